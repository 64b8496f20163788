/*
 * Plain bean of text fields with getters and setters; AppInfo.payParam holds the current one.
 * Nothing here validates, converts or defaults a value.
 */
package com.cyvatix.sdk.inner.base;

/**
 * One purchase as the game describes it; price is the amount in yuan as text.
 */
public class PayParam {
    /**
     * userName and uid are fields of their own with no link to LoginResult or ExtraData; a value
     * set elsewhere does not appear here until it is copied in.
     */
    private String userName;
    private String uid;
    /**
     * Kept exactly as given: "6" and "6.00" both stay as they are. A caller that needs a number
     * must parse it and handle text that is not a number.
     */
    private String price;
    private String goodsName;
    private String goodsID;
    private String roleID;
    private String roleName;
    /**
     * roleLevel and serverId are named differently from ExtraData's roleLV and serverID, so
     * copying role data between the two must map each field by hand.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * cpOrder and extendstr pass through this class untouched.
     */
    private String cpOrder;
    private String extendstr;
    /**
     * payUrl has no default and stays null until setPayUrl runs.
     */
    private String payUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public void setExtendstr(String extendstr) {
        this.extendstr = extendstr;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
