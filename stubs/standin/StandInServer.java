/*
 * Stand-in for the servers the program talks to (the Mid cloud, center and account servers, the
 * crash server and the anti-addiction server): one JDK HTTP server on 127.0.0.1. start() points
 * the program's server settings at it.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static StandInServer instance;

    private final HttpServer server;
    public final MidServers mid = new MidServers();
    public final CrashServer crash = new CrashServer();
    public final AccountServer account = new AccountServer(mid);
    public final AntiAddictionServer antiAddiction = new AntiAddictionServer();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cloud", mid);
        server.createContext("/center", mid);
        server.createContext("/server/sealedUser/show", mid);
        server.createContext("/server", account);
        server.createContext("/api", crash);
        server.createContext("/aa", antiAddiction);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Starts the server once per class loader and sets the system properties that point the
     * program's hosts at it.
     */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = instance.baseUrl();
            System.setProperty("ApiEndpoint.HOT_CLOUD_HOST", base + "/cloud");
            System.setProperty("ApiEndpoint.SERVER_HOST", base + "/server");
            System.setProperty("ApiEndpoint.CENTER_HOST", base + "/center");
            System.setProperty("ApiEndpoint.CHAT_HOST", base + "/chat");
            System.setProperty("antiaddiction.baseUrl", base + "/aa");
        }
        return instance;
    }

    /**
     * The value for the "CrashHost" key of android.cfg: the crash reports go to http://host/api/.
     */
    public String crashHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + crashHost();
    }
}
