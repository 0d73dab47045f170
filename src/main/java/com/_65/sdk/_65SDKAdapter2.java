/*
 * Template for a channel adapter. The public initSDK reads the server's login and role URLs, then
 * calls parseSDKParams and the subclass's initSDK(Activity), in that order. The abstract methods
 * are the channel jobs, and subRoleMsg is the shared role upload.
 */
package com._65.sdk;

import android.app.Activity;
import android.util.Log;

import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.ReqTask;

import java.util.HashMap;

/**
 * Base of a channel adapter: keeps the _65 server's addresses from the params, then lets the
 * channel read its own params and start its SDK.
 */
public abstract class _65SDKAdapter2 {
    protected String loginUrl;
    protected String roleUrl;

    public void initSDK(Activity activity, SDKParams params) {
        // Either URL is null when its key is absent from the params.
        loginUrl = params.getString("loginUrl");
        roleUrl = params.getString("roleUrl");
        parseSDKParams(params);
        // Runs last, so the channel starts only after the URLs and the channel's own params are in
        // place.
        initSDK(activity);
    }

    protected abstract void parseSDKParams(SDKParams props);

    protected abstract void initSDK(Activity activity);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchLogin();

    public abstract void pay(Activity activity, PayParams data);

    public abstract void exit();

    public abstract void onAntiAddiction();

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();

    public abstract void submitExtraData(UserExtraData data);

    /**
     * Uploads the role data to the _65 server; its answer is only logged.
     */
    protected void subRoleMsg(UserExtraData data) {
        // Every field goes out as a string, nulls included, and ReqTask sends a null value as an
        // empty one.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dataType", String.valueOf(data.getDataType()));
        params.put("roleID", data.getRoleID());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("serverID", String.valueOf(data.getServerID()));
        params.put("serverName", data.getServerName());
        params.put("vipLevel", data.getVipLevel());
        params.put("channal_result", data.getChannal_result());
        // Overriding onResult replaces the default login handling, so a role upload's answer never
        // reaches onLoginResult. execute returns at once while the post runs on a worker thread.
        new ReqTask(new AsynTaskDelegateBase() {
            @Override
            public void onResult(String answer) {
                Log.d("SdkDebug", "subRoleMsg " + answer);
            }
        }, params, roleUrl).execute();
    }
}
