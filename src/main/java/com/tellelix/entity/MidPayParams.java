/*
 * The game's payment request: order and product, price as a float, purchase count, and the role
 * and server it is for.
 */
package com.tellelix.entity;

public class MidPayParams {
    public String userId;
    public String orderId;
    public float price;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int roleVipLevel;
    public int serverId;
    public String serverName;
    public String productId;
    public String productName;
    public String description;
    public int buyCount;
}
