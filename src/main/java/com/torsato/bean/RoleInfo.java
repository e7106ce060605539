package com.torsato.bean;

/**
 * The paying role, as the game knows it.
 */
public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String balanceLevelOne;
    private String balanceLevelTwo;
    private String partyName;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setBalanceLevelOne(String balanceLevelOne) {
        this.balanceLevelOne = balanceLevelOne;
    }

    public void setBalanceLevelTwo(String balanceLevelTwo) {
        this.balanceLevelTwo = balanceLevelTwo;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
