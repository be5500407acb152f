/*
 * Exercises the CW layer directly, without SuperPlatform: CwPlatform init, game data upload,
 * resource release, and AccountLogic register and login, each against a fresh local server from
 * StandIn. Answer serves as both callback types, stores whatever arrives and checks that it
 * arrives on the main thread; its await drains the looper until something is stored. setUp clears
 * GameDataManager's cache so each test starts signed out, which the session id asserts rely on.
 */
package com.cw.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayType;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.ErrorCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.CwRoutes;
import standin.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CwLogicTest {

    private StandInServer server;
    private Activity act;

    /** what a request answered: a model, or an error code and message */
    private static class Answer implements ResponseCallback, CwCallbackListener {
        /**
         * Whichever callback fires sets either response or code with msg. callback(int) sets only
         * code.
         */
        BaseResponse response;
        /**
         * Integer rather than int, so an unset code (null) can be told apart from a real code of
         * 0.
         */
        Integer code;
        String msg;

        @Override
        public void onSuccess(BaseResponse response) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            this.response = response;
        }

        @Override
        public void onFail(int errorCode, String msg) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            this.code = errorCode;
            this.msg = msg;
        }

        @Override
        public void callback(int code) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            this.code = code;
        }

        /**
         * Polls up to 100 times at 50 ms (about 5 s), draining the main looper each round, and
         * stops once either field is set. No answer fails the test.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 100 && response == null && code == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", response != null || code != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        GameDataManager.clearCache(act);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private Answer init(String appKey) throws Exception {
        Answer a = new Answer();
        // The app id comes from CwRoutes; only the app key varies between tests.
        CwPlatform.getInstance().initSDK(act, CwRoutes.APP_ID, appKey, 0, "1", a);
        return a.await();
    }

    private ResponseLogin register(String username) throws Exception {
        Answer a = new Answer();
        // The password is always secret1. The result is null when onFail is what fires, because
        // response is then never set.
        AccountLogic.register(act, username, "secret1", a);
        return (ResponseLogin) a.await().response;
    }

    @Test
    public void initLoadsTheConfigAndAnswers200() throws Exception {
        // 200 means success, after which the app and pay config are loaded, with alipay as the
        // first pay type.
        assertEquals(Integer.valueOf(200), init(CwRoutes.APP_KEY).code);
        assertEquals(CwRoutes.APP_ID, GameDataManager.getAppConfig().getAppId());
        assertEquals("元宝", GameDataManager.getPayConfig(act).getCurrencyName());
        assertEquals(PayType.alipay, PayType.fromInt(GameDataManager.getPayConfig(act).getPayTypes().get(0).getTypeId()));
        assertFalse(GameDataManager.getPayConfig(act).getServicePhone().isEmpty());
    }

    @Test
    public void refusedAppKeyAnswersTheAuthorisationFailure() throws Exception {
        // An app key the server rejects gives code 102.
        assertEquals(Integer.valueOf(102), init("not-the-key").code);
    }

    @Test
    public void collectGameDataReachesTheServer() throws Exception {
        init(CwRoutes.APP_KEY);
        register("player01");
        CwPlatform.getInstance().collectGameData(act, 2, "1", "勇者", "30", "ext");
        // The upload is checked on the server side, polling 100 × 50 ms without draining the
        // looper.
        for (int i = 0; i < 100 && CwRoutes.collectedGameData().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Map<String, String> data = CwRoutes.collectedGameData().get(0);
        assertEquals("勇者", data.get("rolename"));
        assertEquals("30", data.get("rolelevel"));
        assertEquals(CwRoutes.APP_ID, data.get("appid"));
    }

    @Test
    public void releaseResAnswersItsListenerAndForgetsTheLogin() throws Exception {
        // releaseRes runs after register alone, with no init. Any code counts, and the stored
        // session id ends empty.
        register("player01");
        Answer a = new Answer();
        CwPlatform.getInstance().releaseRes(act, a);
        assertNotNull(a.await().code);
        assertEquals("", GameDataManager.getUserData(act).getSessionId());
    }

    @Test
    public void serverErrorAnswersReachOnFailWithTheirCodeAndMessage() throws Exception {
        register("player01");
        // Clearing the cache after register makes the next login start with no session.
        GameDataManager.clearCache(act);

        Answer wrong = new Answer();
        AccountLogic.login(act, "player01", "wrongpwd", "1", 1, wrong);
        // A wrong password gives ERROR_INPUT with a message and stores no session.
        assertEquals(Integer.valueOf(ErrorCodes.ERROR_INPUT), wrong.await().code);
        assertFalse(wrong.msg.isEmpty());
        assertEquals("", GameDataManager.getUserData(act).getSessionId());

        Answer taken = new Answer();
        AccountLogic.register(act, "player01", "secret1", taken);
        // Registering a name already taken gives 1001.
        assertEquals(Integer.valueOf(1001), taken.await().code);

        Answer right = new Answer();
        AccountLogic.login(act, "player01", "secret1", "1", 1, right);
        assertEquals("player01", ((ResponseLogin) right.await().response).getUsername());
    }

    @Test
    public void unreachableServerAnswersTheNetworkError() throws Exception {
        server.stop();
        // Set to null so tearDown does not stop the server a second time.
        server = null;
        Answer login = new Answer();
        AccountLogic.login(act, "player01", "secret1", "1", 1, login);
        // With nothing listening, login reports ERROR_NETWORK and init reports 100.
        assertEquals(Integer.valueOf(AccountLogic.ERROR_NETWORK), login.await().code);
        assertEquals(Integer.valueOf(100), init(CwRoutes.APP_KEY).code);
    }

    @Test
    public void clearCacheLeavesAnEmptyLogin() throws Exception {
        ResponseLogin login = register("player01");
        assertEquals(login.getSessionId(), GameDataManager.getUserData(act).getSessionId());
        assertFalse(login.getSessionId().isEmpty());
        GameDataManager.clearCache(act);
        // clearCache leaves a user data object, not null, with an empty user id.
        assertNotNull(GameDataManager.getUserData(act));
        assertEquals("", GameDataManager.getUserData(act).getUserId());
    }
}
