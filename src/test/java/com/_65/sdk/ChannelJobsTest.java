/*
 * Tests each channel job end to end. Every test starts a local SdkServer, builds a Robolectric
 * activity and resets the shared channel object, then calls _65SDK.init with Example's params,
 * collecting each listener result as code, space, message. Server answers are delivered on the
 * main looper, so tests wait with idleUntil, while the channel's own callbacks are fired directly
 * through its callback field. Because _65SDK and the channel object are singletons, setUp must
 * clear their state before each test.
 */
package com._65.sdk;

import static com._65.sdk.Example.account;
import static com._65.sdk.Example.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com._65.server.SdkServer;
import com.gameshai.sdk.m.GameshaiMsdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each job of the plug-in, run as the game runs it: through _65SDK.init and the plug-ins it
 * creates, against the channel SDK stand-in and the _65 server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * A new server per test; its logins and roles lists record the form fields it received.
     */
    private final SdkServer server = new SdkServer();
    /**
     * Every listener result in arrival order, e.g. "1 init success".
     */
    private final List<String> results = new ArrayList<String>();
    /**
     * The same object in every test, hence the reset in setUp.
     */
    private final GameshaiMsdk channel = GameshaiMsdk.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // calls records each method the plug-ins invoked, as the name, a space and its arguments;
        // no account and unpaid are the baseline each test starts from.
        channel.calls.clear();
        channel.setAccount(null);
        channel.setPaid(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Overrides AppKey in Example's params. Calling this twice in one test rebuilds the plug-ins
     * under the same _65SDK instance, and both inits report into the same results list.
     */
    private _65SDK init(String userPlugin, String appKey) {
        Map<String, String> params = Example.params(server, userPlugin);
        params.put("AppKey", appKey);
        _65SDK.getInstance().init(activity, new SDKParams(params), (code, msg) -> results.add(code + " " + msg));
        return _65SDK.getInstance();
    }

    /**
     * Logs in a verified adult account and waits for the first code 4; by then results hold init's
     * result, the age result and the check's answer.
     */
    private _65SDK loggedIn(String userPlugin, String token) throws InterruptedException {
        _65SDK sdk = init(userPlugin, "app-key");
        channel.setAccount(account(token, true, 18));
        sdk.getUser().login();
        idleUntil(() -> results.stream().anyMatch(result -> result.startsWith("4 ")));
        return sdk;
    }

    /**
     * serverID is fixed at 7, which the pay test expects to see as server_id=7.
     */
    private static UserExtraData role(int dataType, String roleID, String roleName, String level, String serverName) {
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        data.setRoleID(roleID);
        data.setRoleName(roleName);
        data.setRoleLevel(level);
        data.setServerID(7);
        data.setServerName(serverName);
        return data;
    }

    /**
     * Searches from the end so the newest call of that method wins; the trailing space stops a
     * name that merely starts with the method name from matching.
     */
    private String lastCall(String method) {
        for (int i = channel.calls.size() - 1; i >= 0; i--) {
            if (channel.calls.get(i).startsWith(method + " ")) {
                return channel.calls.get(i);
            }
        }
        throw new AssertionError("no " + method + " in " + channel.calls);
    }

    @Test
    public void initReportsSuccessOrFailureForAnEmptyAppKey() {
        init("com._65.sdk.youquUser", "app-key");
        init("com._65.sdk.youquUser", "");
        assertEquals(Arrays.asList("1 init success", "2 init failed"), results);
    }

    @Test
    public void loginChecksTheTokenWithTheServerAndTakesItsUid() throws Exception {
        _65SDK sdk = loggedIn("com._65.sdk.youquUser", "token-a");

        // The login check's extension is JSON holding the channel token plus pid 1001 and gid
        // 2002.
        JSONObject extension = new JSONObject(server.logins.get(0).get("extension"));
        assertEquals("token-a", extension.getString("access_token"));
        assertEquals("1001", extension.getString("pid"));
        assertEquals("2002", extension.getString("gid"));
        // Index 0 is init's result; index 1 is the age result, code 40 for age 18.
        assertEquals("40 已成年", results.get(1));
        // substring(2) drops the one-digit code and its space, leaving the server's JSON answer.
        String answer = results.get(2).substring(2);
        assertEquals(new JSONObject(answer).getString("uid"), sdk.getChannelUserId());
    }

    @Test
    public void loginReportsAntiAddictionCancelAndFailures() throws Exception {
        _65SDK sdk = init("com._65.sdk.youquUser", "app-key");
        // Age 17 is expected to give code 41; the wait counts three results: init, age and the
        // check's answer.
        channel.setAccount(account("token-b", true, 17));
        sdk.getUser().login();
        idleUntil(() -> results.size() == 3);
        assertEquals("41 未成年", results.get(1));

        results.clear();
        // An empty, unverified account is expected to give 47 first, and then 5 once the server
        // refuses the check.
        channel.setAccount(account("", false, 0));
        sdk.getUser().login();
        idleUntil(() -> results.size() == 2);
        assertEquals("47 未实名", results.get(0));
        assertTrue("refused check: " + results, results.get(1).startsWith("5 "));

        results.clear();
        channel.setAccount(null);
        sdk.getUser().login();
        // Fires the channel's failure callback directly, so both results arrive without waiting.
        channel.callback.onLoginFail("network");
        assertEquals(Arrays.asList("71 loign cancel", "5 loign failed"), results);
    }

    @Test
    public void switchAccountChecksTheNewTokenOrReportsFailure() throws Exception {
        _65SDK sdk = loggedIn("com._65.sdk.youquUser", "token-a");
        // Kept so the test can show that the switch stores a different uid.
        String previous = sdk.getChannelUserId();
        results.clear();
        channel.setAccount(account("token-c", true, 30));
        sdk.getUser().switchLogin();
        // Two results: the switch code 35, then the check's answer under a one-digit code.
        idleUntil(() -> results.size() == 2);
        assertEquals("35 switch success", results.get(0));
        // Index 1, because index 0 holds the earlier login's check.
        assertEquals("token-c", new JSONObject(server.logins.get(1).get("extension")).getString("access_token"));
        assertEquals(new JSONObject(results.get(1).substring(2)).getString("uid"), sdk.getChannelUserId());
        assertNotEquals(previous, sdk.getChannelUserId());

        channel.setAccount(null);
        // With no account, the switch is expected to fail with 36 synchronously, so no wait is
        // needed.
        sdk.getUser().switchLogin();
        assertEquals("36 switch failed", results.get(2));
    }

    @Test
    public void roleDataFromXYUserReachesServerAndChannel() throws Exception {
        _65SDK sdk = loggedIn("com._65.sdk.XYUser", "token-d");
        // Type 1 is passed in and is expected to be uploaded as 3.
        sdk.getUser().enterGame(role(1, "r1", "Hero", "10", "S7"));
        idleUntil(() -> server.roles.size() == 1);

        Map<String, String> upload = server.roles.get(0);
        assertEquals("3", upload.get("dataType"));
        assertEquals("r1", upload.get("roleID"));
        // The channel's JSON is expected to carry the token and uid; account() derives the uid as
        // "channel-" plus the token.
        JSONObject channalResult = new JSONObject(upload.get("channal_result"));
        assertEquals("token-d", channalResult.getString("65_token"));
        assertEquals("channel-token-d", channalResult.getString("65_uid"));
        assertTrue(lastCall("roleEnterGame").contains("role_id=r1"));

        // Type 4 is expected to reach the channel at once as a level-up.
        sdk.getUser().submitExtraData(role(4, "r1", "Hero", "11", "S7"));
        assertTrue(lastCall("roleLevelUp").contains("role_level=11"));
        sdk.getUser().login(); // its answer comes after the role uploads' answers
        // Two code-4 results: the first login's and this one's.
        idleUntil(() -> results.stream().filter(result -> result.startsWith("4 ")).count() == 2);
        // 5 = init, age and check from loggedIn, plus age and check from the second login.
        assertEquals("the role uploads give no login result", 5, results.size());
    }

    @Test
    public void createdRoleGetsPlaceholdersAndDelayedReportsWithLatestInfos() throws Exception {
        _65SDK sdk = init("com._65.sdk.youquUser", "app-key");
        // The empty ID, name and server are expected to be replaced by generated placeholders
        // before the report reaches the channel.
        sdk.getUser().createRole(role(0, "", "", "1", ""));
        String created = lastCall("roleCreate");
        // The regex allows 9000 to 9999 or 10000 to 19999, so the placeholder ID lies in
        // 9000..19999.
        assertTrue(created, created.matches(".*role_id=(9\\d{3}|1\\d{4}),.*"));
        // The placeholder name is guest followed by one lower-case letter.
        assertTrue(created, created.matches(".*role_name=guest[a-z],.*"));
        // The placeholder server name is one upper-case letter followed by guest, at the end of
        // the call text.
        assertTrue(created, created.matches(".*server_name=[A-Z]guest}"));

        sdk.getUser().submitExtraData(role(4, "r2", "Mage", "5", "S7"));
        // Cleared so the counts below see only the delayed reports.
        channel.calls.clear();
        // Advances the main looper's clock by two minutes; one delayed enter-game report is
        // expected, carrying level 5 from the latest data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, channel.calls.size());
        assertTrue(lastCall("roleEnterGame").contains("role_level=5"));
        // Three more minutes, five in all: a delayed level-up report is expected, carrying the
        // latest name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(2, channel.calls.size());
        assertTrue(lastCall("roleLevelUp").contains("role_name=Mage"));
    }

    @Test
    public void payThroughYouquPayFillsTheOrderAndReportsTheResult() throws Exception {
        _65SDK sdk = loggedIn("com._65.sdk.youquUser", "token-e");
        // Role data the pay plug-in is expected to copy into the order, since PayParams here has
        // no role ID or name.
        sdk.getUser().submitExtraData(role(3, "r3", "Archer", "20", "S7"));
        PayParams pay = new PayParams();
        pay.setPrice(30);
        pay.setOrderID("o-1");
        pay.setProductDesc("300 gems");
        pay.setExtension("ext");
        pay.setRoleLevel(20);
        results.clear();

        // With the paid flag false, this pay is expected to report 11.
        sdk.getPay().pay(pay);
        String order = lastCall("userPay");
        // order_ext is the stored uid, two underscores and the extension; the role fields come
        // from the last submitted role.
        assertTrue(order, order.contains("money=30, order_ext=" + sdk.getChannelUserId() + "__ext, "
                + "order_name=300 gems, order_no=o-1, role_id=r3, role_level=20, role_name=Archer, "
                + "server_id=7, server_name=S7"));
        // A null description is expected to fall back to a fixed order name.
        pay.setProductDesc(null);
        channel.setPaid(true);
        sdk.getPay().pay(pay);
        assertTrue(lastCall("userPay").contains("order_name=元宝"));
        // The channel's failure callback is expected to report 33.
        channel.callback.onPayFail("pay_cancel");
        assertEquals(Arrays.asList("11 pay failed", "10 pay sucess", "33 pay failed"), results);
    }

    @Test
    public void exitFinishesTheActivityAndKillsTheProcess() {
        init("com._65.sdk.youquUser", "app-key").getUser().exit();
        // Both checks rely on Robolectric recording the finish and the kill instead of ending the
        // test process.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lifecycleEventsReachTheChannel() {
        _65SDK sdk = init("com._65.sdk.youquUser", "app-key");
        // Drops the calls made during init, so only the forwarded events are counted.
        channel.calls.clear();
        sdk.onCreate(null, activity);
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onActivityResult(1, 2, new Intent(), activity);
        sdk.onNewIntent(new Intent(), activity);
        sdk.onConfigurationChanged(new Configuration(), activity);
        sdk.onBackPressed(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onDestroy(activity);
        // Nine of the eleven events are expected; onCreate and onBackPressed do not reach the
        // channel.
        assertEquals(Arrays.asList("onStart", "onResume", "onActivityResult", "onNewIntent",
                "onConfigurationChanged", "onPause", "onStop", "onRestart", "onDestroy"), channel.calls);
    }

    @Test
    public void supportedMethods() {
        // This user plug-in is expected to support createRole but not logout, and the pay plug-in
        // to support pay.
        _65SDK sdk = init("com._65.sdk.XYUser", "app-key");
        assertTrue(sdk.getUser().isSupportMethod("createRole"));
        assertFalse(sdk.getUser().isSupportMethod("logout"));
        assertTrue(sdk.getPay().isSupportMethod("pay"));
    }
}
