/*
 * A plain holder for one order's fields. The setters do no checking, so each field stays null or
 * zero until set. Nothing here links the fields to each other; the values are only as consistent
 * as the caller makes them.
 */
package com.fenledor.game.sdk;

/**
 * One order: set by ZenvovoChargerImpl, sent by PayImplApi, read by GDTSDK.
 */
public class ZwPayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Price is a float, so a value such as 0.1 is stored inexactly, and its text form depends on
     * how the sender formats it.
     */
    private float price;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Role level is an int here, while ZwUserExtraData keeps it as text.
     */
    private int roleLevel;
    private String vip;
    /**
     * Null until set; ZwPlatform keeps the server's order_id in its own field rather than writing
     * it back here.
     */
    private String orderID;
    /**
     * Free text; this class neither reads nor checks it.
     */
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCoinNum() {
        return coinNum;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
