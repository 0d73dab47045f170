/*
 * Holder of one role report. It goes to a user plug-in's submitExtraData, and subRoleMsg uploads
 * it to the server as form fields under the same names.
 */
package com._65.sdk;

/**
 * The role data the game reports: created (2), entered the game (3) or levelled up (4).
 */
public class UserExtraData {
    /**
     * Kind of report; createRole overwrites it with 2 and enterGame with 3, and the tests submit 4
     * for a level-up.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Kept as text, unlike the int level in PayParams.
     */
    private String roleLevel;
    /**
     * An int, which subRoleMsg turns into text with String.valueOf, e.g. 7 becomes "7".
     */
    private int serverID;
    private String serverName;
    private String vipLevel;
    /**
     * The name must stay as it is because subRoleMsg uses it as the form key; the role test
     * expects JSON text here holding the channel token and uid.
     */
    private String channal_result;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getChannal_result() {
        return channal_result;
    }

    public void setChannal_result(String channal_result) {
        this.channal_result = channal_result;
    }
}
