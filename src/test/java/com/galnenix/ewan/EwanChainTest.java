package com.galnenix.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cw.platform.activity.PayCenterActivity;
import com.cw.platform.activity.PlLoginActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.login.LoginView;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.view.FloatMenuView;
import com.facebook.appevents.AppEventsLogger;
import com.peltetra.framework.EwanWrapper;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.mibetia.supersdk.file.SdkLogFile;
import standin.CwRoutes;
import standin.StandInServer;
import testsupport.StandIn;

/** The Ewan plugins' jobs from the example host down to the CW screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EwanChainTest {
    private static final String EWAN = "{\"login_pluginid\":\"100016\"}";
    private static final String ITEM = "{\"id\":\"gem60\",\"name\":\"元宝\",\"price\":6,\"goldnum\":\"60\","
            + "\"currency\":\"CNY\",\"gameid\":\"r1\",\"username\":\"勇者\",\"zoneid\":\"1\",\"userlv\":\"3\"}";
    private static int accounts;

    private StandInServer server;
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity host;
    private int seen;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        SdkLogFile.instance = null;
        Field ewan = EwanWrapper.class.getDeclaredField("mInstance");
        ewan.setAccessible(true);
        ewan.set(null, null);
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        host = controller.get();
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
        assertTrue(login.getString("pid").matches("1\\d{5}"));
        assertEquals("ewan_", login.getString("pidPre"));
        assertEquals("1", login.getString("userType"));
        assertEquals(server.baseUrl() + "/rsdk/lua/ewan/", login.getString("ext4"));
        assertEquals("1057", host.call("CHANNEL_ID", null));
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void cancelledLoginReachesTheGameOnlyAfterLoadEnd() throws Exception {
        host.call("LOGIN", new JSONObject(EWAN));
        CwPlatform.getInstance().getCancelLogListener().callback(103);
        settle();
        assertEquals(1, host.responses.size());
        host.call("LOAD_END", null);
        host.call("LOGIN", new JSONObject(EWAN));
        CwPlatform.getInstance().getCancelLogListener().callback(103);
        assertEquals(1, new JSONObject(await("13")).getInt("code"));
    }

    @Test
    public void purchaseOrdersThenPaysInTheCwPayCentre() throws Exception {
        login();
        host.call("PURCHASE", new JSONObject(ITEM));
        Intent payCentre = awaitStarted(PayCenterActivity.class);
        assertEquals(6, payCentre.getIntExtra(PayCenterActivity.CHARGE_KEY, 0));
        assertEquals("100100000001", payCentre.getStringExtra(PayCenterActivity.CUSTOM_INFO_KEY));
        CwPlatform.getInstance().getPayResultListener().callback(106);
        settle();
        JSONObject pay = lastEvent("fb_mobile_purchase");
        assertEquals(6.0, pay.getDouble("_valueToSum"), 0);
        assertEquals("gem60", pay.getString("fb_content_id"));
    }

    @Test
    public void purchaseBeforeLoginLogsInFirst() throws Exception {
        register("buyer" + (++accounts));
        host.call("PURCHASE", new JSONObject(ITEM));
        signIn("buyer" + accounts);
        awaitStarted(PayCenterActivity.class);
    }

    @Test
    public void gameLoginCallbackOfANewUserCollectsRegistrationAndLogin() throws Exception {
        login();
        host.call("GAME_LOGIN_CALLBACK", new JSONObject("{\"pid\":\"" + EwanWrapper.getInstance().getUserID()
                + "\",\"gameid\":\"r1\",\"username\":\"勇者\",\"userlv\":\"1\",\"zoneid\":\"1\",\"zonename\":\"一区\",\"isnew\":\"1\"}"));
        await("collected data", new Callable<Boolean>() {
            public Boolean call() {
                return CwRoutes.collectedGameData().size() >= 2;
            }
        });
        List<Map<String, String>> data = CwRoutes.collectedGameData();
        System.out.println(data);
        assertEquals("勇者", data.get(data.size() - 1).get("rolename"));
        host.call("USER_LV_UP", new JSONObject("{\"gameid\":\"r1\",\"userlv\":\"2\"}"));
        host.call("NOVICE_GUIDE_END", null);
        settle();
        lastEvent("fb_mobile_tutorial_completion");
    }

    @Test
    public void platformLogoutAndGameLogoutReachTheGameAs9013() throws Exception {
        login();
        CwPlatform.getInstance().getLogoutListener().callback(0);
        await("9013");
        login();
        host.call("LOGOUT", null);
        await("9013");
        assertEquals(View.GONE, floatView().getVisibility());
    }

    @Test
    public void exitShowsTheGamesDialogAndExitDownTheSdks() throws Exception {
        login();
        host.call("EXIT_DOWN", null);
        settle();
        host.call("EXIT", null);
        await("9998");
        assertTrue(host.isFinishing());
    }

    @Test
    public void floatHiddenOnPauseShownOnResume() throws Exception {
        login();
        controller.pause();
        settle();
        assertEquals(View.GONE, floatView().getVisibility());
        controller.resume();
        settle();
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void payForProductAndGetPayOrderIdBranches() throws Exception {
        final List<String> results = new ArrayList<String>();
        RSDKIAP.getInstance().setListener(new RSDKListener() {
            public void onCallBack(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        login();
        Map<String, String> info = new HashMap<String, String>();
        info.put("Product_Id", "gem60");
        RSDKIAP.getInstance().payForProduct("100016", info);
        settle();
        assertEquals("4 something is null", results.get(results.size() - 1));
        info.put("Product_Name", "元宝");
        info.put("Product_Price", "6");
        info.put("Product_Count", "1");
        info.put("Role_Id", "");
        info.put("Role_Name", "勇者");
        info.put("Server_Id", "1");
        RSDKIAP.getInstance().payForProduct("100016", info);
        settle();
        assertEquals("1 status error", results.get(results.size() - 1));
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RSDKIAP.getInstance().payForProduct("100016", info);
        settle();
        assertEquals("3 Network not available!", results.get(results.size() - 1));
    }

    // ---- helpers

    private JSONObject login() throws Exception {
        String name = "player" + (++accounts);
        register(name);
        host.call("LOGIN", new JSONObject(EWAN));
        signIn(name);
        return new JSONObject(await("13")).getJSONObject("data");
    }

    private void register(String name) throws Exception {
        final boolean[] done = new boolean[1];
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
        LoginView view = find(screen.getWindow().getDecorView(), LoginView.class);
        view.getAccountEt().setText(name);
        view.getPwdEt().setText("secret1");
        view.getLoginBtn().performClick();
    }

    private Intent awaitStarted(Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        await(screen.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(host).getNextStartedActivity();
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
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("waited for " + what, done.call());
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static JSONObject lastEvent(String name) {
        List<JSONObject> events = AppEventsLogger.getRecordedEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).optString("_eventName"))) {
                return events.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + events);
    }

    private View floatView() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            if (v instanceof FloatMenuView) {
                return v;
            }
        }
        throw new AssertionError("no float");
    }

    private static <T extends View> T find(View root, Class<T> type) {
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
