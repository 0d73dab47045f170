/*
 * Adapts the user interface to the youquSDK singleton. The constructor initializes that singleton
 * with the given activity and the shared SDK params. Login, submitExtraData, exit and the
 * float-window calls go to youquSDK first and then to the base class, while logout, switchLogin
 * and queryAntiAddiction go only to youquSDK. submitExtraData first attaches the current token and
 * uid to the data as a JSON string.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.Arrays;
import com.xuyang.sdk.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the user interface to youquSDK. Only the names in supportedMethods are reported as
 * supported.
 */
public class XYUser extends _65UserAdapter {
    Activity context;
    /**
     * isSupportMethod checks names against this list, so an override counts as supported only
     * after its name is added here.
     */
    private String[] supportedMethods = {
            "login",
            "submitExtraData",
            "switchLogin",
            "createRole",
            "exit"};

    public XYUser(Activity context) {
        this.context = context;
        youquSDK.getInstance().initSDK(context, _65SDK.getInstance().getSDKParams());

    }


    @Override
    public void login() {
        youquSDK.getInstance().login(context);
        super.login();
    }

    @Override
    public void logout() {
        youquSDK.getInstance().logout(context);
    }

    @Override
    public void switchLogin() {
        youquSDK.getInstance().switchLogin();

    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // Token and uid are read from UserModel at call time. If a put throws, the partly built
        // object is still attached below.
        JSONObject channelResult = new JSONObject();
        try {
            channelResult.put("65_token", UserModel.getInstance().getToken());
            channelResult.put("65_uid", UserModel.getInstance().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This must be set before youquSDK.submitExtraData runs so that call receives it.
        data.setChannal_result(channelResult.toString());
        youquSDK.getInstance().submitExtraData(data);
        super.submitExtraData(data);
    }

    @Override
    public void exit() {
        youquSDK.getInstance().exit();
        super.exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void showSdkFloatWindow() {
        youquSDK.getInstance().showSdkFloatWindow();
        super.showSdkFloatWindow();
    }

    @Override
    public void hideSdkFloatWindow() {
        youquSDK.getInstance().hideSdkFloatWindow();
        super.hideSdkFloatWindow();
    }

    @Override
    public void queryAntiAddiction() {
        youquSDK.getInstance().onAntiAddiction();
    }

    @Override
    public String get65Uid() {
        return "";
    }
}
