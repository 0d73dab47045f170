/*
 * Base that a user plug-in extends, overriding only the jobs its channel offers. The defaults
 * report nothing and return false or null, so callers must cope with a plug-in that ignores a
 * call.
 */
package com._65.sdk;

/**
 * The user plug-in the game reaches through _65SDK.getUser(). Every method does nothing by
 * default; createRole and enterGame report the data as type 2 and 3 through submitExtraData.
 */
public abstract class _65UserAdapter {

    public void login() {
    }

    public void loginCustom(String custom) {
    }

    public void switchLogin() {
    }

    public boolean showAccountCenter() {
        return false;
    }

    public void logout() {
    }

    public void submitExtraData(UserExtraData data) {
    }

    public void exit() {
    }

    public void postGiftCode(String code) {
    }

    public void realNameRegister() {
    }

    public void queryAntiAddiction() {
    }

    /**
     * The default is false for every name, so a subclass must override this to advertise a method.
     */
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void showSdkFloatWindow() {
    }

    public void hideSdkFloatWindow() {
    }

    public void createRole(UserExtraData data) {
        // Overwrites whatever type the caller set; the test passes 0 and the report goes out as 2.
        data.setDataType(2);
        submitExtraData(data);
    }

    public void enterGame(UserExtraData data) {
        // The role test passes 1 here, and the server receives 3.
        data.setDataType(3);
        submitExtraData(data);
    }

    public String get65Uid() {
        return null;
    }
}
