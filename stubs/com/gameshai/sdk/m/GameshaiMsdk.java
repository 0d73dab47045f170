// Stand-in for the channel's sign-in and billing SDK, which can't be had here. It answers at once
// on the callback given to doInit: sign-in with the account set by setAccount (the one the player
// signed in with on the channel's screen), pay as unpaid unless a test called setPaid(true). Each
// call it gets is kept in calls: the method's name, then its map where it has one.
package com.gameshai.sdk.m;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.xuyang.sdk.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class GameshaiMsdk {
    private static final GameshaiMsdk instance = new GameshaiMsdk();
    public final List<String> calls = new ArrayList<String>();
    public GameshaiMsdkCallback callback;
    private Bundle account;
    private boolean paid;

    public static GameshaiMsdk getInstance() {
        return instance;
    }

    public void setAccount(Bundle account) {
        this.account = account;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void record(String method, HashMap<String, String> map) {
        calls.add(map == null ? method : method + " " + new TreeMap<String, String>(map));
    }

    public void doInit(Activity activity, String appKey, GameshaiMsdkCallback callback) {
        record("doInit", null);
        this.callback = callback;
        if (TextUtils.isEmpty(appKey)) {
            callback.onInitFail("empty app key");
        } else {
            callback.onInitSuccess();
        }
    }

    public String getPid(Activity activity) {
        return "1001";
    }

    public String getGid(Activity activity) {
        return "2002";
    }

    /**
     * Whether an account is signed in on the channel's screen; if so, it becomes the signed-in user.
     */
    private boolean signIn() {
        if (account == null) {
            return false;
        }
        UserModel.getInstance().set(account.getString("token"), account.getString("uid"));
        return true;
    }

    public void userLogin(Activity activity) {
        record("userLogin", null);
        if (signIn()) {
            callback.onLoginSuccess(account);
        } else {
            callback.onLoginFail("login_cancel");
        }
    }

    public void userSwitch(Activity activity) {
        record("userSwitch", null);
        if (signIn()) {
            callback.onUserSwitchSuccess(account);
        } else {
            callback.onUserSwitchFail("switch_cancel");
        }
    }

    public void userPay(Activity activity, HashMap<String, String> params) {
        record("userPay", params);
        if (paid) {
            Bundle bundle = new Bundle();
            bundle.putString("order_no", params.get("order_no"));
            callback.onPaySuccess(bundle);
        } else {
            callback.onPayFail("unpaid");
        }
    }

    public void doExitGame(Activity activity) {
        record("doExitGame", null);
        callback.onExitGameSuccess();
    }

    public void roleCreate(HashMap<String, String> infos) {
        record("roleCreate", infos);
    }

    public void roleEnterGame(HashMap<String, String> infos) {
        record("roleEnterGame", infos);
    }

    public void roleLevelUp(HashMap<String, String> infos) {
        record("roleLevelUp", infos);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult", null);
    }

    public void onStart() {
        record("onStart", null);
    }

    public void onPause() {
        record("onPause", null);
    }

    public void onResume() {
        record("onResume", null);
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent", null);
    }

    public void onStop() {
        record("onStop", null);
    }

    public void onDestroy() {
        record("onDestroy", null);
    }

    public void onRestart() {
        record("onRestart", null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        record("onConfigurationChanged", null);
    }
}
