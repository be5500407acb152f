/*
 * Holds what every SuperPlatform test shares. Before each test it starts a fresh local server
 * through StandIn and builds a new Robolectric activity; after each test it stops the server and
 * resets run mode. Game is the one listener passed for every callback: it checks each arrives on
 * the main thread and appends a short string to events, so tests assert on the order and text of
 * results. Replies come from background work, so the waiting helpers drain the main looper and
 * poll in 20 ms steps for up to 5 s. views, withText, click and start find and drive the screens
 * the SDK opens.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.mibetia.supersdk.common.SdkConfig;
import cn.mibetia.supersdk.file.SdkLogFile;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import standin.StandInServer;
import testsupport.StandIn;

/** The game's side: one listener for every Super SDK callback, recorded in order. */
abstract class SuperSdkTestBase {
    /**
     * The app id the tests configure the server for and pass to init.
     */
    static final String APP = "9001";

    StandInServer server;
    Activity act;
    /**
     * Filled in callback order by Game and read by await. Tests clear it to isolate one step.
     */
    final List<String> events = new ArrayList<String>();
    final Game game = new Game();

    class Game implements SuperInitListener, SuperLoginListener, SuperPayListener, SuperLogoutListener,
            SuperRoleBindListener, SuperQueryRoleBindDataListener {
        /**
         * Fails the test if any callback comes off the main thread, then records it.
         */
        private void on(String event) {
            assertTrue(event + " off the UI thread", Looper.myLooper() == Looper.getMainLooper());
            events.add(event);
        }
        public void onSuccess() { on("init"); }
        public void onFail(String msg) { on("fail:" + msg); }
        /**
         * Events are a prefix plus detail, such as "login:" plus the open id, so await can match
         * by prefix.
         */
        public void onLoginSuccess(SuperLogin login) { on("login:" + login.getOpenid()); }
        public void onLoginFail(String msg) { on("loginFail:" + msg); }
        public void onLoginCancel() { on("loginCancel"); }
        public void onNoticeGameToSwitchAccount() { on("switch"); }
        public void onSwitchAccountSuccess(SuperLogin login) { on("switched:" + login.getOpenid()); }
        public void onComplete() { on("paid"); }
        public void onCancel() { on("payCancel"); }
        public void onGamePopExitDialog() { on("exitDialog"); }
        public void onGameExit() { on("exit"); }
        public void bindSuccess() { on("bindSuccess"); }
        public void bindCancel() { on("bindCancel"); }
        public void roleBinded() { on("bound"); }
        public void roleUnbind() { on("unbound"); }
        public void queryFailed(String msg) { on("queryFailed:" + msg); }
    }

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Clears the static log file instance a previous test may have left set.
        SdkLogFile.instance = null;
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        // runMode is static, so a test that sets it would otherwise carry it into the next test.
        SdkConfig.runMode = 0;
    }

    /**
     * Writes the supersdk_channel metadata value through the package manager shadow. Tests call it
     * before init.
     */
    static void channel(String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName())
                .applicationInfo.metaData.putString("supersdk_channel", name);
    }

    static InitInfo info(String appId) {
        InitInfo info = new InitInfo();
        info.setAppId(appId);
        info.setPacketid("1");
        return info;
    }

    static void idle() {
        // Runs every task queued on the main looper. Callbacks posted there from background
        // threads arrive only through this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (5 s at most) until the game's last event starts with the prefix; answers it. */
    String await(String prefix) throws InterruptedException {
        // Idles before each check and sleeps 20 ms between checks, for 250 rounds or about 5 s.
        // Only the last event is compared, so with events [login:cw1, switch] a wait for "login:"
        // times out.
        for (int i = 0; i < 250; i++) {
            idle();
            if (!events.isEmpty() && events.get(events.size() - 1).startsWith(prefix)) {
                return events.get(events.size() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + events);
    }

    /** Waits for a shown dialog of the type (not a progress dialog), other than the previous one. */
    <T extends Dialog> T awaitDialog(Class<T> type, Dialog previous) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle();
            // Only the most recent dialog is examined. Progress dialogs and the previous instance
            // are skipped, so a dialog that is simply still open is not returned twice.
            Dialog d = ShadowDialog.getLatestDialog();
            if (type.isInstance(d) && !(d instanceof ProgressDialog) && d != previous && d.isShowing()) {
                return type.cast(d);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    void init(String appId) throws InterruptedException {
        SuperPlatform.getInstance().init(act, info(appId), game);
        // The last event must be exactly "init", not just start with it.
        assertEquals("init", await("init"));
    }

    /** Signs in with the Tencent channel's QQ button: answers the open id. */
    String loginQQ() throws InterruptedException {
        // Selects the chooser channel, initialises, and presses the chooser's first visible
        // button. The open id is the text after the six-character "login:".
        channel("tencent");
        init(APP);
        SuperPlatform.getInstance().login(act, game);
        Activity chooser = start(act);
        click(views(chooser.getWindow().getDecorView(), Button.class).get(0));
        return await("login:").substring(6);
    }

    /** Builds the activity the given one started last. */
    static <T extends Activity> T start(Activity from) {
        // Takes and removes the next started intent, loads its component class, and builds the
        // activity with that same intent, so extras reach getIntent(). setup runs create through
        // resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void click(View v) {
        // performClick returns false when the view has no click listener, so this also checks the
        // button is wired. The idle then runs what the click queued.
        assertTrue(v.performClick());
        idle();
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        // Walks depth-first, parent before children. A view is kept only if its own visibility is
        // VISIBLE, but children of a hidden group are still visited. The indexes tests use follow
        // this order.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    static <T extends TextView> T withText(View root, Class<T> type, String text) {
        for (T v : views(root, type)) {
            // Returns the first view in that order whose text equals the string exactly; no match
            // fails the test.
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }
}
