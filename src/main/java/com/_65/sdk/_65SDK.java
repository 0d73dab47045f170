/*
 * Process-wide singleton that ties the game to one channel. init stores the params and listener
 * and builds the user and pay plug-ins by reflection, from the class names under UserPlugin and
 * PayPlugin. Plug-ins report back through the on...Result methods, which all funnel into the one
 * listener, and they may store the channel user ID here. Activity events from the game go to a
 * callback the plug-in registers, and until one is set they are dropped.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * The game's entry point: init creates the channel's user and pay plug-ins named by the params,
 * the channel reports its results here for the game's listener, and the game's activity hands
 * its events here for the channel.
 */
public class _65SDK implements IActivityCallback {
    /**
     * Created lazily and never reset, so anything init does not overwrite survives from an earlier
     * init.
     */
    private static _65SDK instance;
    private SDKParams sdkParams;
    private I_65SDKListener listener;
    private IActivityCallback activityCallback;
    /**
     * Set when a login check answers; init never clears it, so it keeps the last uid across inits.
     */
    private String channelUserId;
    private _65UserAdapter user;
    private IPay pay;

    public static _65SDK getInstance() {
        if (instance == null) {
            instance = new _65SDK();
        }
        return instance;
    }

    public void init(Activity activity, SDKParams params, I_65SDKListener listener) {
        this.sdkParams = params;
        this.listener = listener;
        // The cast needs a class that extends _65UserAdapter. A failed lookup leaves user null,
        // while a class of the wrong type throws ClassCastException here.
        user = (_65UserAdapter) createPlugin(params.getString("UserPlugin"), activity);
        // Each init builds fresh plug-ins, and both get the same activity.
        pay = (IPay) createPlugin(params.getString("PayPlugin"), activity);
    }

    private Object createPlugin(String className, Activity activity) {
        try {
            // Needs a public constructor with exactly one Activity parameter. Any failure,
            // including one thrown inside that constructor, is logged and gives null.
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("SdkDebug", "cannot create plugin " + className, e);
            return null;
        }
    }

    public _65UserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /**
     * The five result entry points differ only in name, so the code alone tells the game which
     * event it was; the tests expect 1 for init success and 4 for a passed login check.
     */
    public void onInitResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onLoginResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onSwitchAccount(int code, String msg) {
        onResult(code, msg);
    }

    public void onPayResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onAntiAddiction(int code, String msg) {
        onResult(code, msg);
    }

    /**
     * A result that arrives before init, while no listener is set, is dropped without notice.
     */
    private void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Each lifecycle method below forwards to the registered callback when there is one; nothing
     * is buffered, so the calls arrive in the order the game's activity makes them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data, activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState, activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onResume(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent, activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onRestart(activity);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onBackPressed(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig, activity);
        }
    }
}
