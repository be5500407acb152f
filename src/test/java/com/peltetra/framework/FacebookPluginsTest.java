/*
 * Exercises the Facebook login, share, friends, user-info and analytics plugins through
 * ExampleActivity's call interface, checking both the responses the game receives and the events
 * AppEventsLogger records. Before each test, the server is running, the current AccessToken is
 * user 5001, the RSDK singleton has been released, and a fresh host has already answered code 19.
 * Answers are read in order through response(), which pumps the main looper and scans the response
 * list from mark. It moves mark past each match, so a later wait for the same code gets the next
 * response rather than the one already read.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyverex.androidrsdk.AndroidRSDKService;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.galnenix.ewan.ExampleActivity;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import testsupport.StandIn;

/** The Facebook plugins (over FacebookWrapper and the Facebook SDK stand-in) through the example host. */
@RunWith(RobolectricTestRunner.class)
public class FacebookPluginsTest {
    private StandInServer server;
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity host;
    /**
     * Index from which the next response wait scans; it is reset to 0 whenever a new host or
     * response list is used.
     */
    private int mark;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "5001", "5002", "5003", "5004"));
        RSDK.getInstance().release(); // what an earlier test class left set up
        start();
    }

    @After
    public void tearDown() {
        // Some tests destroy the host themselves, so it is torn down only if it is still alive.
        if (!host.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        host = controller.get();
        mark = 0;
        // Every freshly started host must first report init (code 19) with data "null".
        assertEquals("null", response(19));
    }

    @Test
    public void initReportedOnceAndAgainWhenTheGameStartsAgain() throws Exception {
        // Pumps further so that a second init report, if any, would arrive before the count.
        idle();
        assertEquals(1, count(host.responses, "19 "));
        controller.pause().stop().destroy();
        // Counted before the restart so that the next check proves the restart adds exactly one
        // activation event.
        int activations = count(AppEventsLogger.getRecordedEvents(), "fb_mobile_activate_app");
        start();
        assertEquals(activations + 1, count(AppEventsLogger.getRecordedEvents(), "fb_mobile_activate_app"));
        login();
        idle();
        // The restarted host answers the login once.
        assertEquals(1, count(host.responses, "13 "));
    }

    @Test
    public void aGameThatLogsInWhenToldTheSdkIsReadyGetsThisLogin() throws Exception {
        controller.pause().stop().destroy();
        final List<String> got = new ArrayList<String>();
        // A one-element array, so the anonymous listener can write to it.
        final int[] analyticsAtInit = {-1};
        final JSONObject facebook = new JSONObject("{\"login_pluginid\":\"110002\"}");
        ActionListener game = new ActionListener() {
            @Override
            public void callback(int code, String data) {
                got.add(code + " " + data);
                // Logs in from inside the init callback; the analytics count read at this point
                // shows both analytics plugins were already loaded when init was reported.
                if (code == 19) {
                    analyticsAtInit[0] = RSDKAnalytics.getInstance().getPluginId().size();
                    GameAPI.callApiWithRetToGame(GameAPI.LOGIN, facebook);
                }
            }
        };
        AndroidRSDKService service = new AndroidRSDKService();
        GameAPI.setService(service, game);
        // A plain Activity hosts the service, so this path runs without ExampleActivity.
        service.setup(Robolectric.buildActivity(Activity.class).setup().get(), game);
        // The responses now go to got, a new list, so scanning starts from its beginning.
        mark = 0;
        JSONObject data = new JSONObject(response(got, 13)).getJSONObject("data");
        assertEquals(2, analyticsAtInit[0]);
        assertTrue(data.getString("pid").matches("\\d+"));
        assertEquals("user5001@facebook.example", data.getString("ext2"));
        service.destroy();
    }

    @Test
    public void loginExchangesTheFacebookTokenAndGivesTheEmail() throws Exception {
        JSONObject data = login();
        assertTrue(data.getString("pid").matches("\\d+"));
        assertEquals("facebook_", data.getString("pidPre"));
        assertEquals("2", data.getString("userType"));
        assertEquals("5001", data.getString("ext1"));
        assertEquals("user5001@facebook.example", data.getString("ext2"));
        // another Facebook user after a logout gets their own email
        host.call("LOGOUT", null);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-2", "6001"));
        data = login();
        assertEquals("6001", data.getString("ext1"));
        assertEquals("user6001@facebook.example", data.getString("ext2"));
        // the email request fails (a token Graph rejects): no email, not the last user's
        AccessToken.setCurrentAccessToken(new AccessToken("", "6001"));
        // The email is read through reflection on the host's private service field. It must be
        // empty rather than the previous user's 6001 address.
        java.lang.reflect.Field service = ExampleActivity.class.getDeclaredField("service");
        service.setAccessible(true);
        assertEquals("", ((AndroidRSDKService) service.get(host)).getFbUserEmail());
    }

    @Test
    public void bindAccountAnswersTheFacebookUserId() throws Exception {
        login();
        host.call("BIND_ACCOUNT", new JSONObject("{\"callbackHandler\":7}"));
        JSONObject bind = new JSONObject(response(22));
        assertEquals("5001", bind.getString("userid"));
        assertEquals(7, bind.getInt("callbackHandler"));
        // no handler given: the last one is echoed
        host.call("BIND_ACCOUNT", new JSONObject("{}"));
        assertEquals(7, new JSONObject(response(22)).getInt("callbackHandler"));
        // the Graph request fails (a token it rejects): still answered, with no user id
        AccessToken.setCurrentAccessToken(new AccessToken("", "5001"));
        host.call("BIND_ACCOUNT", new JSONObject("{\"callbackHandler\":8}"));
        bind = new JSONObject(response(22));
        assertEquals("", bind.getString("userid"));
        assertEquals(8, bind.getInt("callbackHandler"));
    }

    @Test
    public void logoutThenLoginWithoutTokenIsCancelledOnceLoadEnded() throws Exception {
        login();
        host.call("LOGOUT", null);
        assertNull(AccessToken.getCurrentAccessToken());
        host.call("LOGIN", new JSONObject("{\"login_pluginid\":\"110002\"}"));
        // No token is available, so this login is not answered yet; the only code-13 response in
        // the whole list is the first login's.
        idle();
        assertEquals(1, count(host.responses, "13 "));
        host.call("LOAD_END", null);
        host.call("LOGIN", new JSONObject("{\"login_pluginid\":\"110002\"}"));
        // Once loading has ended, the tokenless login is answered with code 1.
        assertEquals(1, new JSONObject(response(13)).getInt("code"));
    }

    @Test
    public void shareAndInviteReportSuccess() throws Exception {
        host.call("POST_FEED", new JSONObject("{\"share_pluginid\":\"110002\",\"name\":\"t\",\"link\":\"http://a.example/\","
                + "\"callbackHandler\":4}"));
        // The callbackHandler from the request is echoed in the share answer.
        assertEquals("{\"success\":1,\"callbackHandler\":4}", response(23));
        // no data: the only share plugin shares with no preset fields
        host.call("POST_FEED", null);
        assertEquals("{\"success\":1,\"callbackHandler\":0}", response(23));
        // data that is not JSON is a failed share, which the game does not hear of
        HashMap<String, String> notJson = new HashMap<String, String>();
        notJson.put("data", "not json");
        // Goes straight to the share singleton rather than through host.call, so it can pass a map
        // whose data is not JSON.
        RSDKShare.getInstance().share("110002", notJson);
        idle();
        // Only responses after mark are counted, so earlier share answers do not count.
        assertEquals(0, count(host.responses.subList(mark, host.responses.size()), "23 "));
        host.call("INVITE_FRIEND", new JSONObject("{\"message\":\"come\"}"));
        // The invite answer carries code 0 under response code 9017.
        assertEquals(0, new JSONObject(response(9017)).getInt("code"));
    }

    @Test
    public void friendsPagedThroughTheServerAndMyInfo() throws Exception {
        host.call("GET_FRIEND", new JSONObject("{\"fields\":\"id,name,picture\",\"defaultIcon\":\"d.png\"}"));
        JSONArray friends = new JSONArray(response(26));
        assertEquals(3, friends.length());
        // The third friend is 5004, so friends beyond the first page are included.
        assertEquals("5004", friends.getJSONObject(2).getString("id"));
        assertEquals("User 5004", friends.getJSONObject(2).getString("name"));

        // The parms value is itself a JSON string nested inside JSON, hence the escaped quotes;
        // type "1" also yields the friend list under code 26.
        host.call("SHOW_CUSTOM_PANEL", new JSONObject("{\"parms\":\"{\\\"type\\\":\\\"1\\\"}\"}"));
        assertEquals(3, new JSONArray(response(26)).length());

        host.call("GET_MY_INFO", new JSONObject("{\"fields\":\"id,name,picture\"}"));
        JSONObject me = new JSONObject(response(29));
        assertEquals("5001", me.getString("id"));
        // The picture URL points at the test server for user 5001.
        assertEquals(server.baseUrl() + "/facebook/5001/picture.jpg", me.getString("picture"));
    }

    @Test
    public void graphErrorGivesEmptyAnswers() throws Exception {
        // Requesting the birthday field makes the Graph request fail; the game still gets an
        // answer, "{}" for info and "[]" for friends.
        host.call("GET_MY_INFO", new JSONObject("{\"fields\":\"id,birthday\"}"));
        assertEquals("{}", response(29));
        host.call("GET_FRIEND", new JSONObject("{\"fields\":\"id,birthday\"}"));
        assertEquals("[]", response(26));
    }

    @Test
    public void analyticsEventsReachAppEvents() throws Exception {
        // Recorded events are not cleared between tests here, so only events from this index on
        // are checked.
        int start = AppEventsLogger.getRecordedEvents().size();
        host.call("GAME_LOGIN_CALLBACK", new JSONObject("{\"pid\":\"1\",\"gameid\":\"g1\",\"isnew\":\"1\"}"));
        host.call("NOVICE_GUIDE_END", null);
        // The purchase event goes through a new service directly rather than through host.call.
        new AndroidRSDKService().purchaseEvent(new StoreItem(new JSONObject(
                "{\"id\":\"gem60\",\"price\":6.5,\"goldnum\":\"60\",\"currency\":\"USD\"}")), "P1");
        List<JSONObject> events = AppEventsLogger.getRecordedEvents();
        events = events.subList(start, events.size());
        assertEquals(3, events.size());
        assertEquals("fb_mobile_complete_registration", events.get(0).getString("_eventName"));
        assertEquals("client", events.get(0).getString("fb_registration_method"));
        assertEquals("fb_mobile_tutorial_completion", events.get(1).getString("_eventName"));
        assertEquals("fb_mobile_purchase", events.get(2).getString("_eventName"));
        assertEquals(6.5, events.get(2).getDouble("_valueToSum"), 0);
        // The goldnum of 60 becomes the content type "60_Diamond".
        assertEquals("60_Diamond", events.get(2).getString("fb_content_type"));
        assertEquals("USD", events.get(2).getString("fb_currency"));
    }

    private JSONObject login() throws Exception {
        host.call("LOGIN", new JSONObject("{\"login_pluginid\":\"110002\"}"));
        JSONObject answer = new JSONObject(response(13));
        assertEquals(0, answer.getInt("code"));
        return answer.getJSONObject("data");
    }

    /** Waits (up to 5 s) for the next response with that code and returns its data. */
    private String response(int code) throws InterruptedException {
        return response(host.responses, code);
    }

    private String response(List<String> responses, int code) throws InterruptedException {
        String prefix = code + " ";
        // 250 rounds of 20 ms each, about five seconds in all, before the wait fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Starts at mark, so responses that were already returned are never matched again.
            for (int k = mark; k < responses.size(); k++) {
                if (responses.get(k).startsWith(prefix)) {
                    mark = k + 1;
                    return responses.get(k).substring(prefix.length());
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no response " + code + " in " + responses);
    }

    private static int count(List<?> items, String prefix) {
        int n = 0;
        for (Object o : items) {
            // Recorded JSON events are matched by their _eventName, and other items by their
            // string form.
            String s = o instanceof JSONObject ? ((JSONObject) o).optString("_eventName") : o.toString();
            n += s.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /**
     * About 200 ms of pumping the looper, so that asynchronous callbacks can arrive before a
     * count.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
