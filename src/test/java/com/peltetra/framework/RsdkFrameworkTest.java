package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnenix.ewan.ExampleActivity;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RsdkFrameworkTest {
    private StandInServer server;
    private ExampleActivity host;

    @Before
    public void setUp() throws Exception {
        // This must come before loadPlugins, because StandIn writes the server address into the
        // settings that the ${rsdk_server} placeholder in the plugin config resolves to.
        server = StandIn.start();
        host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The first entry names a class that does not exist, and the tests expect loading to go on
        // with SampleUserPlugin, whose id is 900001.
        RSDK.getInstance().loadPlugins(host, new JSONObject("{\"user\":["
                + "{\"class\":\"com.peltetra.framework.NoSuchPlugin\"},"
                + "{\"class\":\"com.peltetra.framework.SampleUserPlugin\",\"developer_info\":"
                + "{\"uid\":\"fb-42\",\"login_server\":\"${rsdk_server}/rsdk/rayapi/index.php/rsdklogin\"}}]}"));
    }

    @After
    public void tearDown() {
        RSDK.getInstance().release();
        // badLoginAnswerIsAFailedLogin stops the server itself and sets this field to null, so the
        // server is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pluginsLoadedByNameAndCalledByMethodName() {
        RSDKUser user = RSDKUser.getInstance();
        assertTrue(user.getPluginId().contains("900001"));
        assertEquals(server.baseUrl() + "/rsdk/rayapi/index.php/rsdklogin", SampleUserPlugin.last.devInfo.get("login_server"));
        // Developer info is expected to be empty once loading ends, so a plugin must read it in
        // its constructor, as SampleUserPlugin does.
        assertTrue(Wrapper.getDeveloperInfo().isEmpty());

        assertTrue(user.isFunctionSupported("900001", "bindAccount"));
        // SampleUserPlugin has no public method with that name, and a null plugin id matches no
        // plugin.
        assertFalse(user.isFunctionSupported("900001", "sinaExit"));
        assertFalse(user.isFunctionSupported(null, "bindAccount"));
        user.callFunction("900001", "bindAccount", new RSDKParam("{\"callbackHandler\":3}"));
        // bindAccount received the parameter's JSON text, and customAction returns that text after
        // "custom ".
        assertEquals("custom {\"callbackHandler\":3}", user.callStringFunction("900001", "customAction"));
        // Calling an unsupported function is expected to pass without an exception.
        user.callFunction("900001", "sinaExit");
        // No plugin has id 900002, so the string call gives null.
        assertNull(user.callStringFunction("900002", "customAction"));
    }

    @Test
    public void gameLoginExchangesTheTokenWithTheRsdkServer() throws Exception {
        host.call("LOGIN", new JSONObject("{\"login_pluginid\":\"900001\"}"));
        // waitFor keeps running the main looper until the host has recorded one more response.
        waitFor(host.responses, 1);
        String last = host.responses.get(host.responses.size() - 1);
        // A response is the result code, a space and a JSON body, so substring(3) skips "13 " and
        // leaves the JSON.
        assertTrue(last, last.startsWith("13 "));
        JSONObject data = new JSONObject(last.substring(3)).getJSONObject("data");
        // The test expects a 1 followed by five digits, for example 100042, and userType 3 is the
        // type that SampleUserPlugin.login sends.
        assertTrue(data.getString("pid").matches("1\\d{5}"));
        assertEquals("test_", data.getString("pidPre"));
        assertEquals("3", data.getString("userType"));
        // The framework is expected to have shown the plugin's toolbar at place 1 after the login.
        assertEquals(1, SampleUserPlugin.last.toolBarPlace);
    }

    @Test
    public void badLoginAnswerIsAFailedLogin() {
        final List<Integer> failed = new ArrayList<Integer>();
        // The second argument is the platform token, and here it is left empty so that the
        // server's answer should be a rejection.
        final List<String> answers = post(true, UserWrapper.getAccessTokenInfo("test", "", "", "fb-1", "", "1",
                "", "", "", "", "", "", ""));
        assertNull(UserWrapper.handlerLoginDataFromServer(answers.get(0), new ILoginCallback() {
            @Override
            public void onSuccessed(int ret, String msg) {
            }

            @Override
            public void onFailed(int ret, String msg) {
                failed.add(ret);
            }
        }));
        // 5 is the failure code that reaches onFailed.
        assertEquals(5, (int) failed.get(0));
        // With the server gone the request fails, and post records "error" from onError.
        server.stop();
        server = null;
        assertEquals("error", post(true, UserWrapper.getAccessTokenInfo("test", "t", "", "fb-1", "", "1",
                "", "", "", "", "", "", "")).get(0));
    }

    @Test
    public void orderIdForALoggedInUserOnly() {
        // This login uses a nonempty token, so the server issues a pid that the order can use.
        LoginCallbackDataInfo login = UserWrapper.handlerLoginDataFromServer(post(true,
                UserWrapper.getAccessTokenInfo("test", "t", "", "fb-7", "", "1", "", "", "", "", "", "", "")).get(0));
        Hashtable<String, String> order = IAPWrapper.formatPayRequestData("6", "role1", "s1", login.pid,
                "gold_60", "60 gold", "60", "gold", "1", "0");
        order.put("r_order_url", Wrapper.getSDKParm_r_order_url("test"));
        GetOrderIdCallbackDataInfo info = IAPWrapper.handlerGetOrderIdDataFromServer(post(false, order).get(0));
        assertNotNull(info);
        // The test expects "R" followed by eight digits, for example R00000001.
        assertTrue(info.orderId, info.orderId.matches("R\\d{8}"));

        // A pid that the server never issued is expected to get no order id.
        order.put("pid", "999999");
        assertNull(IAPWrapper.handlerGetOrderIdDataFromServer(post(false, order).get(0)));
    }

    /** Posts a login (or order) request and waits for the answer ("error" when it failed). */
    private List<String> post(boolean login, Hashtable<String, String> params) {
        final List<String> answers = new ArrayList<String>();
        SdkHttpListener listener = new SdkHttpListener() {
            @Override
            public void onResponse(String content) {
                answers.add(content);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        };
        if (login) {
            UserWrapper.getAccessToken(host, params, listener);
        } else {
            IAPWrapper.getPayOrderId(host, params, listener);
        }
        waitFor(answers, 1);
        return answers;
    }

    private static void waitFor(List<?> list, int size) {
        int start = list.size();
        // The loop runs at most 250 rounds of 20 ms, about 5 s, and each round first runs the
        // tasks queued on the main looper so that posted callbacks can add to the list.
        for (int i = 0; i < 250 && list.size() < start + size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt returns early and skips the assertion below, so the caller goes on
                // with whatever has arrived.
                return;
            }
        }
        // The count starts from the list's size on entry, so earlier entries, for example in
        // host.responses, do not satisfy the wait.
        assertTrue("no answer in 5 s", list.size() >= start + size);
    }
}
