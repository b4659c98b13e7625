/*
 * A plain holder for one role snapshot. Each field stays null or zero until its setter runs, and
 * the setters neither check nor convert. ZwControlCenter keeps the last instance it posted, so
 * changing an object after submitting it also changes what readers of ZwControlCenter see.
 */
package com.fenledor.game.sdk;

/**
 * Role data: set by ZenvovoDataManagerImpl, sent by LoginImplAPI, read by GDTSDK.
 */
public class ZwUserExtraData {
    /**
     * ZwControlCenter sends this text as the message of result 42 after a post succeeds.
     */
    private String dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Role level is text here, unlike ZwPayParams, where it is an int.
     */
    private String roleLevel;
    /**
     * An int, so amounts above 2147483647 can't be held.
     */
    private int moneyNum;
    /**
     * A long; this class does not convert or check its unit.
     */
    private long roleCreateTime;
    private String vip;
    /**
     * An int code; this class gives no meaning to its values.
     */
    private int roleGender;
    /**
     * Power is kept as text, not as a number.
     */
    private String power;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    private String professionID;
    private String professionName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }
}
