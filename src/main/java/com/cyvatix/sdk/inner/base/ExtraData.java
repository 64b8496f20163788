/*
 * Plain bean of text fields with getters and setters, and no checks; AppInfo.extraData holds one.
 */
package com.cyvatix.sdk.inner.base;

/**
 * Role data the game fills once a role is chosen.
 */
public class ExtraData {
    /**
     * Every field starts null and stays null until its setter runs. PayParam carries its own role
     * fields (roleLevel, serverId), and nothing here copies values into them.
     */
    private String uid;
    private String userName;
    private String roleID;
    private String roleName;
    /**
     * roleLV and roleCTime are kept as text, so their format is up to the game; nothing in this
     * class parses or checks them.
     */
    private String roleLV;
    private String roleCTime;
    private String serverID;
    private String serverName;
    /**
     * extendstr is free text kept unchanged; no code shown here reads or interprets it.
     */
    private String extendstr;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public void setRoleLV(String roleLV) {
        this.roleLV = roleLV;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public void setExtendstr(String extendstr) {
        this.extendstr = extendstr;
    }
}
