/*
 * Wraps the GameshaiMsdk singleton behind the _65SDKAdapter2 contract and turns its callbacks into
 * result codes on the _65SDK singleton. parseSDKParams reads the app key and a URL prefix. initSDK
 * caches the activity, starts the underlying SDK with one callback object for init, login, account
 * switch, pay and exit, and registers a lifecycle forwarder. submitExtraData caches role fields,
 * which pay reuses when a PayParams field is empty, and builds a role info map that a main-thread
 * Handler reads again for delayed reports. Because switchLogin and exit use the cached activity,
 * initSDK has to run before them.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com.gameshai.sdk.m.GameshaiMsdk;
import com.gameshai.sdk.m.GameshaiMsdkCallback;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class youquSDK extends _65SDKAdapter2 {
    /**
     * Both user adapters and youquPay reach the SDK through this one object.
     */
    private static youquSDK instance;
    private String mAppkey;
    private String hostUrl;
    private Activity mActivity;
    /**
     * These role fields are written only by getGameInfo and read by pay as fallbacks and by
     * submitExtraData's info map. They stay null until the first submitExtraData.
     */
    private String mRoleID;
    private String mRolename;
    private String mServerId;
    private String mServerName;
    private String mVipLevel;
    private String mSnailAppid;
    private String mAppId;
    /**
     * Holds the last map built by submitExtraData. The delayed handler messages read this field
     * when they fire, not the map that was current when they were scheduled, so a later submit
     * changes what they report.
     */
    private HashMap<String, String> newInfos;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static youquSDK getInstance() {
        if (instance == null) {
            instance = new youquSDK();
        }
        return instance;
    }

    @Override
    protected void parseSDKParams(SDKParams props) {
        if (props.contains("AppKey")) {
            mAppkey = props.getString("AppKey");
        }
        if (props.contains("activeUrl")) {
            hostUrl = props.getString("activeUrl");
            // Keeps everything up to and including the last slash, so a/b/active becomes a/b/.
            // With no slash, lastIndexOf gives -1 and the result is empty.
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);
        }
    }

    @Override
    protected void initSDK(final Activity activity) {
        mActivity = activity;
        // doInit reads mAppkey as it is at this moment, so the key is null unless parseSDKParams
        // found AppKey earlier.
        GameshaiMsdk.getInstance().doInit(activity, mAppkey, new GameshaiMsdkCallback() {
            @Override
            public void onInitSuccess() {
                _65SDK.getInstance().onInitResult(1, "init success");
            }

            @Override
            public void onInitFail(String msg) {
                Log.e("SdkDebug", "onInitFail" + msg);
                _65SDK.getInstance().onInitResult(2, "init failed");
            }

            @Override
            public void onLoginSuccess(Bundle bundle) {
                // Sends the token, together with the pid and gid that GameshaiMsdk returns for the
                // init activity, to loginUrl through an asynchronous ReqTask. It then reports the
                // age check at once, without waiting for that request.
                String token = bundle
                        .getString("token");
                boolean isAuth = bundle
                        .getBoolean("isAuth");
                int authAge = bundle.getInt("authAge");
                JSONObject data = new JSONObject();
                try {
                    data.put("access_token", token);
                    data.put("pid", GameshaiMsdk.getInstance().getPid(activity));
                    data.put("gid", GameshaiMsdk.getInstance().getGid(activity));
                    new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(data.toString()), loginUrl).execute();
                    // Verified users aged 18 or older report 40, younger verified users report 41
                    // and unverified users report 47. For example, isAuth true with authAge 17
                    // gives 41. A JSONException from the puts skips both the request and this
                    // report.
                    if (isAuth) {
                        if (authAge >= 18) {
                            _65SDK.getInstance().onAntiAddiction(40, "已成年");
                        } else {
                            _65SDK.getInstance().onAntiAddiction(41, "未成年");
                        }
                    } else {
                        _65SDK.getInstance().onAntiAddiction(47, "未实名");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail(String msg) {
                // Only the exact message login_cancel maps to 71. Any other message, null
                // included, maps to 5.
                if ("login_cancel".equals(msg)) {
                    _65SDK.getInstance().onLoginResult(71, "loign cancel");
                } else {
                    _65SDK.getInstance().onLoginResult(5, "loign failed");
                }
            }

            @Override
            public void onUserSwitchSuccess(Bundle bundle) {
                String token = bundle
                        .getString("token");
                boolean isAuth = bundle
                        .getBoolean("isAuth");
                int authAge = bundle.getInt("authAge");
                // Reports success, then checks the new token as login does; its answer sets the new
                // channel user id. The auth values are not reported.
                _65SDK.getInstance().onSwitchAccount(35, "switch success");
                // A JSONException from these puts skips the request, but the success code has
                // already been reported above.
                JSONObject data = new JSONObject();
                try {
                    data.put("access_token", token);
                    data.put("pid", GameshaiMsdk.getInstance().getPid(activity));
                    data.put("gid", GameshaiMsdk.getInstance().getGid(activity));
                    new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(data.toString()), loginUrl).execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserSwitchFail(String msg) {
                // Every switch failure reports 36, whichever message arrives.
                if ("switch_cancel".equals(msg)) {
                    _65SDK.getInstance().onSwitchAccount(36, "switch failed");
                } else {
                    _65SDK.getInstance().onSwitchAccount(36, "switch failed");
                }
            }

            @Override
            public void onLogoutSuccess() {

            }

            @Override
            public void onLogoutFail(String msg) {

            }

            @Override
            public void onPaySuccess(Bundle bundle) {
                _65SDK.getInstance().onPayResult(10, "pay sucess");
            }

            @Override
            public void onPayFail(String msg) {
                // Only pay_cancel maps to 33 and other failures map to 11, while onPaySuccess
                // reports 10 regardless of the bundle.
                if ("pay_cancel".equals(msg)) {
                    _65SDK.getInstance().onPayResult(33, "pay failed");
                } else {
                    _65SDK.getInstance().onPayResult(11, "pay failed");
                }
            }

            @Override
            public void onExitGameSuccess() {
                // Finishes the activity cached by initSDK, then kills this app's own process.
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onExitGameFail() {

            }
        });
        // Forwards lifecycle and activity-result events to GameshaiMsdk. onCreate and
        // onBackPressed forward nothing.
        _65SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                GameshaiMsdk.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onCreate(Bundle savedInstanceState, Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {
                GameshaiMsdk.getInstance().onStart();
            }

            @Override
            public void onPause(Activity activity) {
                GameshaiMsdk.getInstance().onPause();
            }

            @Override
            public void onResume(Activity activity) {
                GameshaiMsdk.getInstance().onResume();
            }

            @Override
            public void onNewIntent(Intent intent, Activity activity) {
                GameshaiMsdk.getInstance().onNewIntent(intent);
            }

            @Override
            public void onStop(Activity activity) {
                GameshaiMsdk.getInstance().onStop();
            }

            @Override
            public void onDestroy(Activity activity) {
                GameshaiMsdk.getInstance().onDestroy();
            }

            @Override
            public void onRestart(Activity activity) {
                GameshaiMsdk.getInstance().onRestart();
            }

            @Override
            public void onBackPressed(Activity activity) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig, Activity activity) {
                GameshaiMsdk.getInstance().onConfigurationChanged(newConfig);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        // The outcome arrives through the login callbacks registered in initSDK, not as a return
        // value.
        GameshaiMsdk.getInstance().userLogin(activity);
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void switchLogin() {
        // Uses the activity cached by initSDK, not one supplied by the caller.
        GameshaiMsdk.getInstance().userSwitch(mActivity);

    }

    @Override
    public void pay(Activity activity, PayParams data) {
        // The order name falls back from product name to product description to a fixed string.
        // For example, an empty name with description X gives X.
        String pName;
        if (!TextUtils.isEmpty(data.getProductName())) {
            pName = data.getProductName();
        } else {
            if (!TextUtils.isEmpty(data.getProductDesc())) {
                pName = data.getProductDesc();
            } else {
                pName = "元宝";
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("money", data.getPrice() + "");
        params.put("order_no", data.getOrderID());
        params.put("order_name", pName);
        // Joins the channel user id and the extension with two underscores, so u1 and abc give
        // u1__abc.
        params.put("order_ext", _65SDK.getInstance().getChannelUserId() + "__" + data.getExtension());
        // Role id, role name, server id and server name each fall back to the value cached by the
        // last submitExtraData, and with none yet the map holds null. Role level always comes from
        // data.
        if (TextUtils.isEmpty(data.getRoleId())) {
            params.put("role_id", mRoleID);
        } else {
            params.put("role_id", data.getRoleId());
        }
        if (TextUtils.isEmpty(data.getRoleName())) {
            params.put("role_name", mRolename);
        } else {
            params.put("role_name", data.getRoleName());
        }
        if (TextUtils.isEmpty(data.getServerId())) {
            params.put("server_id", mServerId);
        } else {
            params.put("server_id", data.getServerId());
        }
        params.put("role_level", data.getRoleLevel() + "");
        if (TextUtils.isEmpty(data.getServerName())) {
            params.put("server_name", mServerName);
        } else {
            params.put("server_name", data.getServerName());
        }
        GameshaiMsdk.getInstance().userPay(activity, params);
    }

    @Override
    public void exit() {
        // The outcome arrives in onExitGameSuccess, which ends the process, and onExitGameFail
        // does nothing.
        GameshaiMsdk.getInstance().doExitGame(mActivity);
    }


    @Override
    public void onAntiAddiction() {

    }

    @Override
    public void showSdkFloatWindow() {

    }

    @Override
    public void hideSdkFloatWindow() {

    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // subRoleMsg runs first, then getGameInfo refreshes the cached role fields that the map
        // below reads.
        subRoleMsg(data);

        getGameInfo(data);

        final HashMap<String, String> infos = new HashMap<String, String>();
        infos.put("server_id", mServerId);
        infos.put("server_name", mServerName);
        infos.put("role_id", mRoleID);
        // Role level is read straight from data. From role_oldname on, every field is a fixed
        // value except role_vip, which uses the cached vip level.
        infos.put("role_level", data.getRoleLevel());
        infos.put("role_name", mRolename);
        infos.put("role_oldname", "无");
        infos.put("role_createtime", "1589874555");
        infos.put("role_gender", "男");
        infos.put("role_vip", mVipLevel);
        infos.put("role_balance", "0");
        infos.put("role_fightvalue", "0");
        infos.put("role_profession", "战士");
        infos.put("role_partyname", "无");
        infos.put("role_extra", "0");
        this.newInfos = infos;
        int dataType = data.getDataType();
        Log.e("SdkDebug", "submitExtraData" + dataType);
        // Type 3 reports entering the game and 4 reports a level-up. Types 1 (select server) and 5
        // (exit game) report nothing. Type 2 and any unknown type report role creation and
        // schedule both delayed follow-ups.
        switch (dataType) {
            case 3: // enter game
                GameshaiMsdk.getInstance().roleEnterGame(infos);
                Log.e("SdkDebug", "submitExtraData  TYPE_ENTER_GAME");
                break;
            case 2: // create role
                GameshaiMsdk.getInstance().roleCreate(infos);
                Log.e("SdkDebug", "submitExtraData  TYPE_CREATE_ROLE");
                // also report enter-game after 2 minutes and level-up after 5 minutes
                mHandler.sendEmptyMessageDelayed(TYPE_entry_game, 1000 * 60 * 2);
                mHandler.sendEmptyMessageDelayed(TYPE_level_up, 1000 * 60 * 5);
                break;
            case 4: // level up
                GameshaiMsdk.getInstance().roleLevelUp(infos);
                Log.e("SdkDebug", "submitExtraData  TYPE_LEVEL_UP");
                break;
            case 1: // select server
            case 5: // exit game
                break;
            default:
                GameshaiMsdk.getInstance().roleCreate(infos);
                Log.e("SdkDebug", "submitExtraData  TYPE_CREATE_ROLE");
                mHandler.sendEmptyMessageDelayed(TYPE_entry_game, 1000 * 60 * 2);
                mHandler.sendEmptyMessageDelayed(TYPE_level_up, 1000 * 60 * 5);
                break;
        }
    }

    /**
     * These are the Message what codes for the two delayed reports that submitExtraData schedules.
     */
    public static final int TYPE_entry_game = 1000;
    public static final int TYPE_level_up = 2000;
    /**
     * Bound to the main looper, so the delayed reports run on the main thread whatever thread
     * called submitExtraData. Any other what value is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_entry_game:
                    Log.e("SdkDebug", "submitExtraData  TYPE_entry_game");
                    GameshaiMsdk.getInstance().roleEnterGame(newInfos);
                    break;
                case TYPE_level_up:
                    Log.e("SdkDebug", "submitExtraData  TYPE_level_up");
                    GameshaiMsdk.getInstance().roleLevelUp(newInfos);
                    break;
            }
        }
    };

    /**
     * Caches role data, filling blanks with random placeholders. An empty role id becomes 9000 to
     * 18999. An empty role name becomes "guest" plus one lowercase letter. An empty server name
     * becomes one uppercase letter plus "guest". An empty vip level becomes 0 to 999.
     */
    public void getGameInfo(UserExtraData data) {
        Random random = new Random();
        if (TextUtils.isEmpty(data.getRoleID())) {
            mRoleID = String.valueOf(random.nextInt(10000) + 9000);
        } else {
            mRoleID = data.getRoleID();
        }

        if (TextUtils.isEmpty(data.getRoleName())) {
            mRolename = "guest" + String.valueOf((char) (random.nextInt(26) + 'a'));
        } else {
            mRolename = data.getRoleName();
        }

        if (TextUtils.isEmpty(data.getServerName())) {
            mServerName = String.valueOf((char) (random.nextInt(26) + 'A')) + "guest";
        } else {
            mServerName = data.getServerName();
        }

        if (TextUtils.isEmpty(String.valueOf(data.getServerID()))) {
            mServerId = String.valueOf(random.nextInt(90) + 10);
        } else {
            mServerId = String.valueOf(data.getServerID());
        }

        if (TextUtils.isEmpty(data.getVipLevel())) {
            mVipLevel = String.valueOf(random.nextInt(1000));
        } else {
            mVipLevel = data.getVipLevel();
        }

    }

}
