/*
 * Part of the server stand-in: the anti-addiction server. A player's identity comes from the
 * real-name info received (by the ID number's birth date: adult 2, minor 1, none: tourist 0); it
 * counts the online minutes reported and applies the tourist and minor play and payment limits.
 */
package standin;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AntiAddictionServer extends StandInHandler {
    private static final int TOURIST_MINUTES = 60;
    private static final int MINOR_MINUTES = 60;
    private static final String MINOR_TIP = "未成年人每日游戏时长不超过60分钟";
    private final Map<String, Object> config = new LinkedHashMap<String, Object>();
    private final Map<String, String> idNumbers = new HashMap<String, String>();
    private final Map<String, Integer> minutes = new HashMap<String, Integer>();
    private final Map<String, Float> charged = new HashMap<String, Float>();
    private final Set<String> online = new HashSet<String>();

    public AntiAddictionServer() {
        config.put("realNameStatus", 2);
        config.put("touristLimitHandle", 1);
        config.put("touristLimitTip", "游客体验时长有限且不可充值，请完成实名登记");
        for (String key : new String[]{"enableTouristOnlineTip", "enableUnderageOnlineTip",
                "enableGlobalTouristOnline", "enableGlobalUnderageOnline",
                "enableGlobalTouristCharge", "enableGlobalUnderageCharge"}) {
            config.put(key, 1);
        }
    }

    @Override
    protected synchronized Object answer(String path, Map<String, String> params, String body) {
        String uid = params.get("sourceUid");
        String idNumber = params.get("idNumber");
        if (path.equals("/aa/init")) {
            if (age(idNumber) >= 0) {
                idNumbers.put(uid, idNumber);
            }
            online.add(uid);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("identityStatus", identity(uid));
            data.put("onlineTimeResult", identity(uid) == 2 ? null : onlineTime(uid, 0));
            data.put("businessConfig", config);
            data.put("globalRuleConfigTO", map("underageLimitTip", MINOR_TIP));
            return result(200, "success", data);
        } else if (path.equals("/aa/submitRealName")) {
            String name = params.get("name");
            if (name == null || name.isEmpty() || age(idNumber) < 0) {
                return result(400, "实名信息无效", null);
            }
            idNumbers.put(uid, idNumber);
            return result(200, "success", verdict(1, identity(uid), "实名认证成功"));
        } else if (path.equals("/aa/onlineTime")) {
            return result(200, "success", onlineTime(uid, Integer.parseInt(params.get("onlineMinutes"))));
        } else if (path.equals("/aa/preCharge")) {
            return result(200, "success", preCharge(uid, Float.parseFloat(params.get("amount"))));
        } else if (path.equals("/aa/reportCharge")) {
            String key = uid + "/" + LocalDate.now().withDayOfMonth(1);
            Float sum = charged.get(key);
            charged.put(key, (sum == null ? 0 : sum) + Float.parseFloat(params.get("amount")));
            return result(200, "success", new LinkedHashMap<String, Object>());
        } else if (path.equals("/aa/logout")) {
            online.remove(uid);
            return result(200, "success", null);
        }
        return null;
    }

    private Map<String, Object> onlineTime(String uid, int added) {
        int identity = identity(uid);
        if (identity == 2) {
            return verdict(1, 2, "");
        }
        String key = identity == 1 ? uid + "/" + LocalDate.now() : uid;
        Integer played = minutes.get(key);
        played = (played == null ? 0 : played) + added;
        minutes.put(key, played);
        int remain = Math.max(0, (identity == 1 ? MINOR_MINUTES : TOURIST_MINUTES) - played);
        String tip = remain > 0 ? "" : identity == 1 ? MINOR_TIP : (String) config.get("touristLimitTip");
        Map<String, Object> result = verdict(remain > 0 ? 1 : 0, identity, tip);
        result.put("remainOnLineTimeMinutes", remain);
        return result;
    }

    private Map<String, Object> preCharge(String uid, float amount) {
        int identity = identity(uid);
        if (identity == 0) {
            return verdict(0, 0, "游客不可充值，请完成实名登记");
        } else if (identity == 2) {
            return verdict(1, 2, "");
        }
        int age = age(idNumbers.get(uid));
        Float sum = charged.get(uid + "/" + LocalDate.now().withDayOfMonth(1));
        float month = (sum == null ? 0 : sum) + amount;
        if (age < 8) {
            return verdict(0, 1, "未满8周岁的用户不能充值");
        } else if (age < 16 && (amount > 50 || month > 200)) {
            return verdict(0, 1, "未满16周岁的用户单次充值不超过50元，每月累计不超过200元");
        } else if (age >= 16 && (amount > 100 || month > 400)) {
            return verdict(0, 1, "未满18周岁的用户单次充值不超过100元，每月累计不超过400元");
        }
        return verdict(1, 1, "");
    }

    private int identity(String uid) {
        String idNumber = idNumbers.get(uid);
        return idNumber == null ? 0 : age(idNumber) >= 18 ? 2 : 1;
    }

    /**
     * The age of the holder of an 18-character ID number, or -1 when the number is not valid.
     */
    private static int age(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dX]")
                || checkDigit(idNumber) != idNumber.charAt(17)) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    public static char checkDigit(String idNumber) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11);
    }

    /**
     * A valid ID number for a player of the given age.
     */
    public static String idNumber(int age) {
        String first = "110101" + LocalDate.now().minusYears(age).minusDays(1)
                .format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        return first + checkDigit(first);
    }

    private static Map<String, Object> verdict(int verify, int identity, String tip) {
        Map<String, Object> result = map("verify", verify);
        result.put("identityStatus", identity);
        result.put("tip", tip);
        return result;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = map("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    public synchronized Set<String> online() {
        return new HashSet<String>(online);
    }
}
