/*
 * Immutable value object for the player's role attached to an order; its fields are set once in
 * the constructor.
 */
package com.jalnomex.grannysmith.vivo;

/**
 * The player's role, sent with each order.
 */
public class RoleInfoBean {
    final String roleLevel;
    final String serverName;
    final String vipLevel;
    final String partyName;
    /**
     * roleId and roleName are the only fields VivoSign copies into the pay request; empty ones are
     * dropped from the signature.
     */
    final String roleId;
    final String roleName;
    final String gameName;

    public RoleInfoBean(String roleLevel, String serverName, String vipLevel, String partyName,
                        String roleId, String roleName, String gameName) {
        this.roleLevel = roleLevel;
        this.serverName = serverName;
        this.vipLevel = vipLevel;
        this.partyName = partyName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.gameName = gameName;
    }
}
