/*
 * Part of the server stand-in: the Mid cloud server (registration and load steps), the Mid center
 * server (token exchange, order ids, saved game info) and the account server's frozen-account
 * check. Every answer is made from what the request carries.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class MidServers extends StandInHandler {
    private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
    private final List<String> steps = new ArrayList<String>();
    private final Map<String, String> usersByToken = new HashMap<String, String>();
    private final Map<String, Map<String, String>> gameInfo = new LinkedHashMap<String, Map<String, String>>();
    private final Set<String> frozen = new HashSet<String>();
    private final Map<String, String> charges = new HashMap<String, String>();
    private int nextUser = 10001;
    private int nextOrder = 1;

    @Override
    protected synchronized Object answer(String path, Map<String, String> params, String body) {
        if (path.equals("/cloud/API/register")) {
            registrations.add(params);
            return result(0, "registered", null);
        } else if (path.equals("/cloud/API/loadsdkstep")) {
            steps.add(params.get("Step"));
            return result(0, "ok", null);
        } else if (path.equals("/center/API/verifySdkUser")) {
            return verifySdkUser(params);
        } else if (path.equals("/center/API/generateOrderId")) {
            return generateOrderId(params);
        } else if (path.equals("/center/API/saveUserGameInfo")) {
            if (params.get("UserId") == null || params.get("PlayerId") == null) {
                return result(-1, "UserId and PlayerId are required", null);
            }
            gameInfo.put(params.get("UserId") + "/" + params.get("PlayerId"), params);
            return result(0, "saved", null);
        } else if (path.equals("/server/sealedUser/show")) {
            String account = params.get("UserId");
            if (frozen.contains(account)) {
                return result(-1803, "account frozen", null);
            }
            return result(0, "ok", null);
        }
        return null;
    }

    private Object verifySdkUser(Map<String, String> params) {
        String loginInfo = params.get("LoginInfo");
        String token = null;
        if (loginInfo != null) {
            JsonObject json = JsonParser.parseString(loginInfo).getAsJsonObject();
            if (json.has("token")) {
                token = json.get("token").getAsString();
            }
        }
        if (token == null || token.isEmpty()) {
            return result(-101, "channel token is missing", null);
        }
        boolean isNew = !usersByToken.containsKey(token);
        if (isNew) {
            usersByToken.put(token, String.valueOf(nextUser++));
        }
        String userId = usersByToken.get(token);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("Token", userId + ":" + UUID.nameUUIDFromBytes(token.getBytes()));
        data.put("NewUser", isNew);
        data.put("ExtraData", "{\"access_token\":\"at-" + userId + "\"}");
        return result(0, "", data);
    }

    private Object generateOrderId(Map<String, String> params) {
        if (params.get("UserId") == null || params.get("ChargeMoney") == null) {
            return result(-1, "UserId and ChargeMoney are required", null);
        }
        Map<String, String> info = gameInfo.get(params.get("UserId") + "/" + params.get("PlayerId"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("ChangeType", 0);
        data.put("Discount", 1.0);
        String orderId = "M" + params.get("AppId") + "-" + (nextOrder++);
        charges.put(orderId, params.get("ChargeMoney"));
        data.put("OrderId", orderId);
        data.put("SdkUserId", params.get("UserId"));
        data.put("UserGameInfo", info == null ? "" : GSON.toJson(info));
        return result(0, "ok", data);
    }

    static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("Code", code);
        result.put("Message", message);
        if (data != null) {
            result.put("Data", data);
        }
        return result;
    }

    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<Map<String, String>>(registrations);
    }

    public synchronized List<String> steps() {
        return new ArrayList<String>(steps);
    }

    public synchronized Map<String, String> gameInfo(String userId, String playerId) {
        return gameInfo.get(userId + "/" + playerId);
    }

    public synchronized void freeze(String accountId) {
        frozen.add(accountId);
    }

    /**
     * The channel token an access token was given for, or null.
     */
    public synchronized String channelToken(String accessToken) {
        for (Map.Entry<String, String> entry : usersByToken.entrySet()) {
            if (("at-" + entry.getValue()).equals(accessToken)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The amount (yuan) an order id was made for, or null.
     */
    public synchronized String chargeMoney(String orderId) {
        return charges.get(orderId);
    }
}
