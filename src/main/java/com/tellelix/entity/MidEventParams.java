/*
 * Role and server data for one game event; type selects which event it is, and both times are kept
 * as strings.
 */
package com.tellelix.entity;

/**
 * A game event: type 0 creates a role, 1 enters the game, 2 levels up.
 */
public class MidEventParams {
    public int type;
    public String userId;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int roleVipLevel;
    public int serverId;
    public String serverName;
    public String roleCreateTime;
    public String currentTime;
}
