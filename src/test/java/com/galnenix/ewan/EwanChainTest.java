/*
 * Runs the Ewan plugins end to end. ExampleActivity takes game commands through host.call(name,
 * json) and records each answer in host.responses as a code, a space and its data. The tests wait
 * for those codes while driving the CW login, pay and user screens against the server from
 * StandIn.start(). Login follows a fixed order: register an account through AccountLogic, send
 * LOGIN, fill in the PlLoginActivity screen, then wait for response 13. EwanWrapper's singleton is
 * cleared by reflection before each test and RSDK is released after it, so each test rebuilds that
 * state through the activity.
 */
package com.galnenix.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.cw.platform.activity.PayCardActivity;
import com.cw.platform.activity.PayCenterActivity;
import com.cw.platform.activity.PlLoginActivity;
import com.cw.platform.adapter.PayItemAdapter;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.login.LoginView;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayType;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.ClickUtils;
import com.cw.platform.util.ResIds;
import com.cw.platform.view.FloatMenuView;
import com.facebook.appevents.AppEventsLogger;
import com.peltetra.framework.EwanWrapper;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.mibetia.supersdk.file.SdkLogFile;
import standin.CwPayRoutes;
import standin.CwRoutes;
import standin.StandInServer;
import testsupport.StandIn;

/** The Ewan plugins' jobs from the example host down to the CW screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EwanChainTest {
    private static final String EWAN_ID = "100016";
    /**
     * The JSON sent with LOGIN, naming the Ewan plugin id as login_pluginid.
     */
    private static final String EWAN = "{\"login_pluginid\":\"" + EWAN_ID + "\"}";
    /**
     * The game's PURCHASE payload: price 6 and goldnum 60, both checked later in the analytics
     * event.
     */
    private static final String ITEM = "{\"id\":\"gem60\",\"name\":\"元宝\",\"price\":6,\"goldnum\":\"60\","
            + "\"currency\":\"CNY\",\"gameid\":\"r1\",\"username\":\"勇者\",\"zoneid\":\"1\",\"userlv\":\"3\"}";
    /**
     * Static, so it keeps counting across tests and each registration in the run gets a new name.
     */
    private static int accounts;

    private StandInServer server;
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity host;
    /**
     * Index in host.responses of the first response the code-waiting await has not consumed. JUnit
     * builds a new test object for each test, so it starts at 0 every time.
     */
    private int seen;
    /**
     * Number of analytics events recorded before this test, so lastEvent only looks at events this
     * test caused.
     */
    private int events;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // SdkLogFile's static instance is cleared so it is created anew for this test.
        SdkLogFile.instance = null;
        resetEwan();
        events = AppEventsLogger.getRecordedEvents().size();
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        host = controller.get();
        // Startup must answer with code 19, and the plugin must report itself inited, before any
        // test sends commands.
        await("19");
        await("Ewan init", new Callable<Boolean>() {
            public Boolean call() {
                return EwanWrapper.getInstance().isInited();
            }
        });
    }

    @After
    public void tearDown() {
        CwPlatform.getInstance().cwRecycleFloat();
        RSDK.getInstance().release();
        server.stop();
    }

    @Test
    public void loginThroughTheCwScreenGivesTheGameTheRsdkUser() throws Exception {
        JSONObject login = login();
        assertEquals(EwanWrapper.getInstance().getUserID(), login.getString("pid"));
        // The pid is a 1 followed by five digits, as in 100123, and equals the wrapper's user id.
        assertTrue(login.getString("pid").matches("1\\d{5}"));
        assertEquals("ewan_", login.getString("pidPre"));
        assertEquals("1", login.getString("userType"));
        // ext4 carries the server's base URL plus the Ewan script path.
        assertEquals(server.baseUrl() + "/rsdk/lua/ewan/", login.getString("ext4"));
        assertEquals("1057", host.call("CHANNEL_ID", null));
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void cancelledLoginReachesTheGameOnlyAfterLoadEnd() throws Exception {
        host.call("LOGIN", new JSONObject(EWAN));
        // Before LOAD_END a cancelled login gives the game no response: the list still holds only
        // startup's 19 with null data.
        CwPlatform.getInstance().getCancelLogListener().callback(103);
        settle();
        assertEquals("[19 null]", host.responses.toString());
        host.call("LOAD_END", null);
        host.call("LOGIN", new JSONObject(EWAN));
        CwPlatform.getInstance().getCancelLogListener().callback(103);
        // After LOAD_END the same cancel reaches the game as response 13 with code 1.
        assertEquals("{\"code\":1}", await("13"));
    }

    @Test
    public void purchasePaysByCardInTheCwPayCentreLogsCompletedPayAndBuysAgain() throws Exception {
        login();
        host.call("PURCHASE", new JSONObject(ITEM));
        Intent payCentre = awaitStarted(PayCenterActivity.class);
        assertEquals(6, payCentre.getIntExtra(PayCenterActivity.CHARGE_KEY, 0));
        assertEquals("100100000001", payCentre.getStringExtra(PayCenterActivity.CUSTOM_INFO_KEY));
        // the player picks the mobile card (6 rounds up to its 10元 face value) and submits a card the server knows
        PayCenterActivity centre = Robolectric.buildActivity(PayCenterActivity.class, payCentre).setup().get();
        // The pay types come from the grid's adapter. The loop clicks each item whose type is
        // cmcc, the way a tap on the grid would.
        PayItemAdapter types = (PayItemAdapter) ((GridView) centre.findViewById(ResIds.IdRes.payGrid)).getAdapter();
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getPayItem(i).getPayType() == PayType.cmcc) {
                centre.onItemClick(null, null, i, i);
            }
        }
        PayCardActivity card = Robolectric.buildActivity(PayCardActivity.class, awaitStarted(PayCardActivity.class))
                .setup().get();
        // The server is given this card number and password with value 10 before the form is
        // filled.
        CwPayRoutes.addCard("6100", "6200", 10);
        ((EditText) card.findViewById(ResIds.IdRes.cardNoInput)).setText("6100");
        ((EditText) card.findViewById(ResIds.IdRes.cardPwdInput)).setText("6200");
        // ClickUtils keeps lastClickTime in a static field shared by the whole run; it is set to 0
        // before the pay button is clicked.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        card.findViewById(ResIds.IdRes.payButton).performClick();
        // Two dialogs follow the click, first the confirmation and then the submission result, and
        // each is accepted with its positive button.
        positive("您将支付10元，购买9元宝");
        positive("提交成功");
        settle();
        // Both pay screens finish once the second dialog is accepted.
        assertTrue(card.isFinishing() && centre.isFinishing());
        JSONObject pay = lastEvent("fb_mobile_purchase");
        // The event sums 6, the game's price, not the card's 10. Its content type is built from
        // goldnum 60.
        assertEquals(6.0, pay.getDouble("_valueToSum"), 0);
        assertEquals("gem60", pay.getString("fb_content_id"));
        assertEquals("60_Diamond", pay.getString("fb_content_type"));
        assertEquals("已支付", CwPayRoutes.lastOrder().status);
        // the payment has ended: the game's next purchase goes through
        host.call("PURCHASE", new JSONObject(ITEM));
        // A new pay centre starting shows that the finished payment no longer blocks the next
        // purchase.
        awaitStarted(PayCenterActivity.class);
    }

    /** waits for the dialog with this title or message, then clicks its positive button */
    private static void positive(final String text) throws Exception {
        await(text, new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                // String.valueOf turns a missing title or message into text, so a dialog that has
                // only one of them can still match on the other.
                return d != null && d.isShowing() && (text.equals(String.valueOf(shadowOf(d).getTitle()))
                        || text.equals(String.valueOf(shadowOf(d).getMessage())));
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the click's follow-up work run before the next step looks for another
        // dialog.
        settle();
    }

    @Test
    public void purchaseBeforeLoginLogsInFirst() throws Exception {
        // signIn below reuses the counter without incrementing it, so the login screen is filled
        // with the account just registered.
        register("ewanbuyer" + (++accounts));
        host.call("PURCHASE", new JSONObject(ITEM));
        signIn("ewanbuyer" + accounts);
        awaitStarted(PayCenterActivity.class);
        assertTrue(EwanWrapper.getInstance().isLogined());
    }

    @Test
    public void gameLoginCallbackCollectsRoleDataAsAnalyticsEwanMapsIt() throws Exception {
        login();
        // Role JSON cut off at userlv's value: each call appends the level, an optional isnew
        // field and the closing brace, so role + "2\"}" gives level 2.
        String role = "{\"pid\":\"" + EwanWrapper.getInstance().getUserID() + "\",\"gameid\":\"r1\",\"username\":\"勇者\","
                + "\"zoneid\":\"1\",\"zonename\":\"一区\",\"userlv\":\"";
        host.call("GAME_LOGIN_CALLBACK", new JSONObject(role + "1\",\"isnew\":\"1\"}"));
        host.call("USER_LV_UP", new JSONObject(role + "2\"}"));
        host.call("NOVICE_GUIDE_END", null);
        host.call("GAME_LOGIN_CALLBACK", new JSONObject(role + "2\",\"isnew\":\"0\"}"));
        // Uploads run on their own threads. The wait needs at least three, and the settle gives
        // any extra upload time to arrive, so the exact list below would catch a fourth.
        await("collected role data", new Callable<Boolean>() {
            public Boolean call() {
                return CwRoutes.collectedGameData().size() >= 3;
            }
        });
        settle();
        List<String> kinds = new ArrayList<String>();
        for (Map<String, String> d : CwRoutes.collectedGameData()) {
            // Each upload is reduced to datatype:rolename:rolelevel:serverid for the comparison.
            kinds.add(d.get("datatype") + ":" + d.get("rolename") + ":" + d.get("rolelevel") + ":" + d.get("serverid"));
        }
        Collections.sort(kinds); // each upload runs on its own thread
        assertEquals("[1:勇者:1:1, 1:勇者:2:1, 2:勇者:1:1]", kinds.toString());
        // lastEvent throws when the event is missing, so these calls act as assertions.
        lastEvent("fb_mobile_tutorial_completion");
        lastEvent("fb_mobile_complete_registration");
    }

    @Test
    public void platformLogoutAndGameLogoutReachTheGameAs9013() throws Exception {
        login();
        // The platform's logout listener and, below, the game's LOGOUT command must each reach the
        // game as response 9013 and leave the wrapper logged out.
        CwPlatform.getInstance().getLogoutListener().callback(0);
        await("9013");
        assertFalse(EwanWrapper.getInstance().isLogined());
        login();
        host.call("LOGOUT", null);
        await("9013");
        assertFalse(EwanWrapper.getInstance().isLogined());
        // The game's logout also clears the CW session id.
        assertEquals("", GameDataManager.getUserData(host).getSessionId());
    }

    @Test
    public void exitDownLeavesTheGameAndExitShowsTheGamesDialog() throws Exception {
        login();
        host.call("EXIT_DOWN", null);
        settle();
        // EXIT_DOWN alone does not finish the host.
        assertFalse(host.isFinishing());
        host.call("EXIT", null);
        await("9998");
        assertTrue(host.isFinishing());
        // The session survives while the activity is finishing and is cleared only once it is
        // destroyed.
        assertFalse("".equals(GameDataManager.getUserData(host).getSessionId()));
        controller.pause().stop().destroy();
        assertEquals("", GameDataManager.getUserData(host).getSessionId());
    }

    @Test
    public void floatHiddenOnPauseShownOnResume() throws Exception {
        login();
        // Pausing must hide the float (GONE) and resuming must show it again; settle runs pending
        // looper work before each check.
        controller.pause();
        settle();
        assertEquals(View.GONE, floatView().getVisibility());
        controller.resume();
        settle();
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void payForProductChecksInitNetworkLoginAndFields() throws Exception {
        List<String> results = listenToPay();
        Map<String, String> info = product("6", "1");
        RSDKIAP.getInstance().payForProduct(EWAN_ID, info);
        // While logged out, payForProduct opens the login screen. Cancelling it gives result 1
        // with an empty message after the prefix.
        awaitStarted(PlLoginActivity.class);
        CwPlatform.getInstance().getCancelLogListener().callback(103);
        assertEquals("1 login fail,msg:", result(results, 1));
        login();
        // The later calls reuse this map without Server_Id. While the network is up the missing
        // field gives 4; with no network the next call gives 3.
        info.remove("Server_Id");
        RSDKIAP.getInstance().payForProduct(EWAN_ID, info);
        assertEquals("4 something is null", result(results, 2));
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RSDKIAP.getInstance().payForProduct(EWAN_ID, info);
        assertEquals("3 Network not available!", result(results, 3));
        // With the wrapper singleton cleared, the same call reports init failure even with no
        // network and a field missing.
        resetEwan();
        RSDKIAP.getInstance().payForProduct(EWAN_ID, info);
        assertEquals("1 init fail", result(results, 4));
    }

    @Test
    public void getPayOrderIdPaysPriceTimesCountOrReportsARefusedOrder() throws Exception {
        List<String> results = listenToPay();
        login();
        // 2.5 times 3 is 7.5, and the pay centre receives 7 as its integer charge.
        RSDKIAP.getInstance().payForProduct(EWAN_ID, product("2.5", "3"));
        assertEquals(7, awaitStarted(PayCenterActivity.class).getIntExtra(PayCenterActivity.CHARGE_KEY, 0));
        // Pay result 105 from the platform reaches the pay listener as code 2 with an empty
        // message.
        CwPlatform.getInstance().getPayResultListener().callback(105);
        assertEquals("2 ", result(results, 1));
        Map<String, String> info = product("6", "1");
        // An empty Role_Id gives code 1 with status error.
        info.put("Role_Id", "");
        RSDKIAP.getInstance().payForProduct(EWAN_ID, info);
        assertEquals("1 status error", result(results, 2));
    }

    // ---- helpers

    private static void resetEwan() throws Exception {
        // Clears EwanWrapper's static mInstance so no wrapper from an earlier test or step stays
        // in place.
        Field ewan = EwanWrapper.class.getDeclaredField("mInstance");
        ewan.setAccessible(true);
        ewan.set(null, null);
    }

    /** the pay plugin's results, in place of the service's listener */
    private static List<String> listenToPay() {
        // Each result is stored as the code, a space, then the message, as in "4 something is
        // null". resetPayState runs after each result, so the next payForProduct starts from a
        // reset pay state.
        final List<String> results = new ArrayList<String>();
        RSDKIAP.getInstance().setListener(new RSDKListener() {
            public void onCallBack(int code, String msg) {
                results.add(code + " " + msg);
                RSDKIAP.getInstance().resetPayState();
            }
        });
        return results;
    }

    private static Map<String, String> product(String price, String count) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("Product_Id", "gem60");
        info.put("Product_Name", "元宝");
        info.put("Product_Price", price);
        info.put("Product_Count", count);
        info.put("Role_Id", "r1");
        info.put("Role_Name", "勇者");
        info.put("Server_Id", "1");
        return info;
    }

    /** waits for the n-th result */
    private static String result(final List<String> results, final int n) throws Exception {
        // n counts from 1, so result(results, 1) waits for the first entry and returns it.
        await("pay result " + n, new Callable<Boolean>() {
            public Boolean call() {
                return results.size() >= n;
            }
        });
        return results.get(n - 1);
    }

    private JSONObject login() throws Exception {
        String name = "ewanplayer" + (++accounts);
        register(name);
        host.call("LOGIN", new JSONObject(EWAN));
        signIn(name);
        // Response 13's data is JSON whose data object holds the login fields the tests check.
        return new JSONObject(await("13")).getJSONObject("data");
    }

    private void register(String name) throws Exception {
        final boolean[] done = new boolean[1];
        // The password matches the one signIn types.
        AccountLogic.register(host, name, "secret1", new ResponseCallback() {
            public void onSuccess(BaseResponse response) {
                done[0] = true;
            }

            public void onFail(int errorCode, String msg) {
            }
        });
        await("register", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    private void signIn(String name) throws Exception {
        Intent intent = awaitStarted(PlLoginActivity.class);
        PlLoginActivity screen = Robolectric.buildActivity(PlLoginActivity.class, intent).setup().get();
        // The LoginView is found by type anywhere under the window's decor view.
        LoginView view = find(screen.getWindow().getDecorView(), LoginView.class);
        view.getAccountEt().setText(name);
        view.getPwdEt().setText("secret1");
        view.getLoginBtn().performClick();
    }

    private Intent awaitStarted(Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        await(screen.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Polls the application's queue of started activities. Each poll takes one intent
                // off it, and the first one found must be for this screen.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** waits for the game's next response with this code (after the last one awaited); answers its data */
    private String await(final String code) throws Exception {
        final String[] data = new String[1];
        await("response " + code + " in " + host.responses, new Callable<Boolean>() {
            public Boolean call() {
                // Scans from seen for the first response starting with the code and a space; its
                // remainder is the data and seen moves past it. With ["19 null", "13 {...}"] and
                // seen 1, await("13") returns "{...}" and sets seen to 2, so a second await("13")
                // waits for a newer 13.
                for (int i = seen; data[0] == null && i < host.responses.size(); i++) {
                    if (host.responses.get(i).startsWith(code + " ")) {
                        data[0] = host.responses.get(i).substring(code.length() + 1);
                        seen = i + 1;
                    }
                }
                return data[0] != null;
            }
        });
        return data[0];
    }

    private static void await(String what, Callable<Boolean> done) throws Exception {
        // Checks done before each round and fails once 200 rounds of idling and 25 ms sleeps,
        // about five seconds, pass without it.
        for (int i = 0; !done.call(); i++) {
            assertTrue("waited for " + what, i < 200);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Ten rounds of idling and 25 ms sleeps, about a quarter second, for work that has no
     * condition to wait on.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** the last analytics event of this name the Facebook plugin logged in this test */
    private JSONObject lastEvent(String name) {
        List<JSONObject> logged = AppEventsLogger.getRecordedEvents();
        // Walks from the newest event back to the count taken in setUp and returns the newest
        // match.
        for (int i = logged.size() - 1; i >= events; i--) {
            if (name.equals(logged.get(i).optString("_eventName"))) {
                return logged.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + logged);
    }

    private View floatView() {
        // Returns the first FloatMenuView attached through the host's window manager.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            if (v instanceof FloatMenuView) {
                return v;
            }
        }
        throw new AssertionError("no float");
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first with the parent before its children; returns null when no view of the type
        // is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
