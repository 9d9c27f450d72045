/*
 * Parses a purchase description in JSON into an MQRecharge whose public fields mirror the JSON
 * keys.
 */
package com.soldanex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class MQRecharge {
    public String productName;
    public String productId;
    public String orderId;
    public String userId;
    public String roleId;
    public String playerName;
    public int playerLevel;
    public int vipLevel;
    public String serverName;
    public int serverId;
    public double price;
    public int buyNum;
    public int presentNum;
    public int curNum;
    public String notifyUrl;
    public String extData;
    public boolean monthCard;
    public String time;

    /**
     * Each key is copied only when present, so absent keys leave null strings, zero numbers and a
     * false monthCard. Parsing stops at the first JSON error, which is shown as a toast on the
     * MQActivity; fields read before it stay set, and the partly filled object is still returned,
     * never null.
     */
    public static MQRecharge jsonStringToRecharge(String jsonStr) {
        MQUtils.dumpD("recharge src: " + jsonStr);

        MQRecharge rechar = new MQRecharge();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("ProductName")) rechar.productName = jsonObj.getString("ProductName");
            if (jsonObj.has("ProductID")) rechar.productId = jsonObj.getString("ProductID");
            if (jsonObj.has("OrderID")) rechar.orderId = jsonObj.getString("OrderID");
            // getInt throws JSONException when the value cannot be read as a number, which ends
            // parsing at this key.
            if (jsonObj.has("CurNum")) rechar.curNum = jsonObj.getInt("CurNum");
            if (jsonObj.has("BuyNum")) rechar.buyNum = jsonObj.getInt("BuyNum");
            if (jsonObj.has("PresentNum")) rechar.presentNum = jsonObj.getInt("PresentNum");
            // Price is read as a double, e.g. "Price": 6 gives 6.0.
            if (jsonObj.has("Price")) rechar.price = jsonObj.getDouble("Price");
            if (jsonObj.has("ServerID")) rechar.serverId = jsonObj.getInt("ServerID");
            if (jsonObj.has("ServerName")) rechar.serverName = jsonObj.getString("ServerName");
            if (jsonObj.has("RoleID")) rechar.roleId = jsonObj.getString("RoleID");
            if (jsonObj.has("UserID")) rechar.userId = jsonObj.getString("UserID");
            if (jsonObj.has("PlayerLevel")) rechar.playerLevel = jsonObj.getInt("PlayerLevel");
            if (jsonObj.has("PlayerName")) rechar.playerName = jsonObj.getString("PlayerName");
            if (jsonObj.has("PlayerVipLevel")) rechar.vipLevel = jsonObj.getInt("PlayerVipLevel");
            if (jsonObj.has("NotifyUrl")) rechar.notifyUrl = jsonObj.getString("NotifyUrl");
            if (jsonObj.has("ExtData")) rechar.extData = jsonObj.getString("ExtData");

            // Read from the key MothCard: 1 means true and any other integer false, e.g.
            // {"MothCard":0} gives false.
            if (jsonObj.has("MothCard")) {
                int mc = jsonObj.getInt("MothCard");
                rechar.monthCard = mc == 1;
            }

            if (jsonObj.has("Time")) rechar.time= jsonObj.getString("Time");
        } catch (JSONException e) {
            IBase.getInstance().getMQUtils();
            MQUtils.showToast(IBase.getInstance().getMQActivity(), e.toString());
            e.printStackTrace();
        }

        return rechar;
    }
}
