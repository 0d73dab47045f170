/*
 * Runs the whole game side once against a local SdkServer. It logs in, submits entered-game role
 * data, pays, switches to another account and exits, then prints what the channel object and the
 * server recorded. Its static helpers idleUntil, params and account are shared with
 * ChannelJobsTest.
 */
package com._65.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com._65.server.SdkServer;
import com.gameshai.sdk.m.GameshaiMsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game's part, under Robolectric: init, login, role data, pay, switch account and exit, each
 * result printed as the listener gets it. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Runs the main thread until the condition holds, as answers from the server come in. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10000 ms. Each pass runs every task queued on the paused main looper,
        // where ReqTask delivers answers, then tests the condition; the 10 ms sleep gives the
        // worker thread time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails the test rather than letting it hang when no answer comes.
        throw new AssertionError("no answer within 10 s");
    }

    /**
     * Points the two URLs at the server's /login and /role paths and always names the same pay
     * plug-in; the map is a new HashMap, so callers may change entries.
     */
    static Map<String, String> params(SdkServer server, String userPlugin) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("AppKey", "example-app-key");
        params.put("loginUrl", server.url("/login"));
        params.put("roleUrl", server.url("/role"));
        params.put("UserPlugin", userPlugin);
        params.put("PayPlugin", "com._65.sdk.youquPay");
        return params;
    }

    /**
     * Account read by the channel object: the uid is "channel-" plus the token, e.g. token-d gives
     * channel-token-d, while isAuth and authAge decide the anti-addiction result.
     */
    static Bundle account(String token, boolean isAuth, int authAge) {
        Bundle account = new Bundle();
        account.putString("token", token);
        account.putString("uid", "channel-" + token);
        account.putBoolean("isAuth", isAuth);
        account.putInt("authAge", authAge);
        return account;
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        _65SDK sdk = _65SDK.getInstance();
        sdk.init(activity, new SDKParams(params(server, "com._65.sdk.youquUser")),
                (code, msg) -> System.out.println("listener: " + code + " " + msg));

        // A verified account aged 20, so the login's age check passes as an adult.
        GameshaiMsdk.getInstance().setAccount(account("player-token", true, 20));
        sdk.getUser().login();
        // Waits on the uid because the check's answer stores it just before code 4 is sent.
        idleUntil(() -> sdk.getChannelUserId() != null);
        System.out.println("channel user id: " + sdk.getChannelUserId());

        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleID("1001");
        role.setRoleName("Hero");
        role.setRoleLevel("10");
        role.setServerID(1);
        role.setServerName("S1");
        role.setVipLevel("3");
        // Type 3, so the plug-in reports the role as entering the game and uploads it to /role.
        sdk.getUser().submitExtraData(role);
        idleUntil(() -> !server.roles.isEmpty());

        PayParams pay = new PayParams();
        pay.setPrice(6);
        pay.setOrderID("order-1");
        pay.setProductName("60元宝");
        pay.setExtension("ext");
        pay.setRoleLevel(10);
        sdk.getPay().pay(pay);

        // A verified account aged 16, under the 18 the tests treat as adult.
        GameshaiMsdk.getInstance().setAccount(account("other-token", true, 16));
        String before = sdk.getChannelUserId();
        sdk.getUser().switchLogin();
        // The uid changes only once the new account's check has answered.
        idleUntil(() -> !before.equals(sdk.getChannelUserId()));
        System.out.println("channel user id after switch: " + sdk.getChannelUserId());
        // Expected to finish the activity and kill the process, which Robolectric only records.
        sdk.getUser().exit();
        System.out.println("activity finishing: " + activity.isFinishing()
                + ", process killed: " + ShadowProcess.wasKilled(android.os.Process.myPid()));

        System.out.println("channel SDK got: " + GameshaiMsdk.getInstance().calls);
        System.out.println("server logins: " + server.logins);
        System.out.println("server roles: " + server.roles);
        // Stops the server, which the test started itself, so no port stays held after the run.
        server.stop();
    }
}
