/*
 * Part of the server stand-in: the crash server. It keeps every crash and step report it
 * receives.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CrashServer extends StandInHandler {
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    @Override
    protected synchronized Object answer(String path, Map<String, String> params, String body) {
        if (!path.equals("/api/report.ashx") && !path.equals("/api/stepnew.ashx")) {
            return null;
        }
        Map<String, String> report = new LinkedHashMap<String, String>(params);
        report.put("path", path);
        reports.add(report);
        return "{\"result\":\"success\"}";
    }

    /**
     * The reports received so far, each with its fields and the "path" it was posted to.
     */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<Map<String, String>>(reports);
    }
}
