/*
 * Adapts the user interface to the youquSDK singleton. Construction initializes the SDK with the
 * given activity and the shared SDK params. login, switchLogin, submitExtraData and exit go to
 * youquSDK, and most other overrides only defer to the base class. isSupportMethod reports no
 * method as supported and get65Uid returns null.
 */
package com._65.sdk;

import android.app.Activity;

public class youquUser extends _65UserAdapter {
    Activity mActivity;

    public youquUser(Activity activity){
        mActivity = activity;
        // This runs at construction because youquSDK caches this activity in initSDK, and its
        // switchLogin and exit use that cached activity rather than mActivity.
        youquSDK.getInstance().initSDK(mActivity,_65SDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        youquSDK.getInstance().login(mActivity);
    }

    @Override
    public void loginCustom(String custom) {
        super.loginCustom(custom);
    }

    @Override
    public void switchLogin() {
        youquSDK.getInstance().switchLogin();
    }

    @Override
    public boolean showAccountCenter() {
        return super.showAccountCenter();
    }

    @Override
    public void logout() {
        super.logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {

        // Unlike XYUser, this attaches no token or uid before forwarding.
        youquSDK.getInstance().submitExtraData(data);
    }

    @Override
    public void exit() {
        youquSDK.getInstance().exit();
    }


    @Override
    public void postGiftCode(String code) {
        super.postGiftCode(code);
    }

    @Override
    public void realNameRegister() {
        super.realNameRegister();
    }

    @Override
    public void queryAntiAddiction() {
        super.queryAntiAddiction();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void showSdkFloatWindow() {
        super.showSdkFloatWindow();
    }

    @Override
    public void hideSdkFloatWindow() {
        super.hideSdkFloatWindow();
    }

    @Override
    public void createRole(UserExtraData data) {
        super.createRole(data);
    }

    @Override
    public void enterGame(UserExtraData data) {
        super.enterGame(data);
    }

    @Override
    public String get65Uid() {
        return null;
    }
}
