/*
 * Part of the RH channel SDK stand-in (com.rhsdk is not served): an order handed to the cashier.
 */
package com.rhsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayParams {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setAmount(float amount) {
        values.put("amount", amount);
    }

    public void setPrice(float price) {
        values.put("price", price);
    }

    public void setCount(int count) {
        values.put("count", count);
    }

    public void setCoinNum(int coinNum) {
        values.put("coinNum", coinNum);
    }

    public void setProductId(String productId) {
        values.put("productId", productId);
    }

    public void setProductName(String productName) {
        values.put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        values.put("productDesc", productDesc);
    }

    public void setRoleId(String roleId) {
        values.put("roleId", roleId);
    }

    public void setRoleLevel(int roleLevel) {
        values.put("roleLevel", roleLevel);
    }

    public void setRoleName(String roleName) {
        values.put("roleName", roleName);
    }

    public void setServerId(String serverId) {
        values.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        values.put("serverName", serverName);
    }

    public void setVip(String vip) {
        values.put("vip", vip);
    }

    public void setCpOrderId(String cpOrderId) {
        values.put("cpOrderId", cpOrderId);
    }

    public void setExtension(String extension) {
        values.put("extension", extension);
    }

    public String getCpOrderId() {
        return (String) values.get("cpOrderId");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
