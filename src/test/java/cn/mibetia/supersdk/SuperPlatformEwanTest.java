/*
 * Drives SuperPlatform through the channel backed by CwPlatform, against the local server that the
 * base class starts through StandIn. Each test calls the SuperPlatform singleton, then waits on
 * the main looper through the base class's await and awaitDialog or its own awaitStarted. It
 * checks the order and text of the events the Game listener records. Server answers are set per
 * app id with SuperRoutes.configure before init. CwPlatform's cancel, logout and pay-result
 * listeners are fired by hand. loginCw is the first step of every test that needs a signed-in
 * player.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cw.platform.activity.PayCenterActivity;
import com.cw.platform.activity.PlLoginActivity;
import com.cw.platform.activity.PlatformActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.login.LoginView;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.QuickRegisterResponse;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.view.FloatMenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import cn.mibetia.supersdk.activity.RegisterActivity;
import cn.mibetia.supersdk.common.SdkConfig;
import cn.mibetia.supersdk.file.AccountHelper;
import cn.mibetia.supersdk.file.SdkLogFile;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.ui.NoticeDialog;
import cn.mibetia.supersdk.ui.TitleBarView;
import cn.mibetia.supersdk.ui.UpdateDialogView;
import standin.CwRoutes;
import standin.SuperRoutes;

/** SuperPlatform over the Ewan channel (the CW platform) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SuperPlatformEwanTest extends SuperSdkTestBase {

    /**
     * The same singleton the base class reaches through SuperPlatform.getInstance() in init and
     * loginQQ, so what those set up is what these calls see.
     */
    private final SuperPlatform sdk = SuperPlatform.getInstance();

    /**
     * JUnit runs this before the base class's stopServer, so the float menu CwPlatform adds after
     * a login is taken down while the server is still running.
     */
    @After
    public void removeFloat() {
        CwPlatform.getInstance().cwRecycleFloat();
    }

    /**
     * Polls up to 250 times at 20 ms (about 5 s) and drains the main looper each round so queued
     * work can start an activity. getNextStartedActivity removes the intent it returns, so a later
     * start(act) will not see it again.
     */
    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            idle();
            Intent intent = shadowOf(act).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        throw new AssertionError("nothing started");
    }

    /** Logs in through the CW login screen; answers the open id. */
    private String loginCw() throws Exception {
        init(APP);
        // The one-slot array lets the anonymous callback set a flag the loop can read. onFail
        // leaves it false, so after a refused registration the loop just runs out and sign-in is
        // still tried.
        final boolean[] registered = new boolean[1];
        AccountLogic.register(act, "player01", "secret1", new ResponseCallback() {
            public void onSuccess(BaseResponse response) { registered[0] = true; }
            public void onFail(int errorCode, String msg) { }
        });
        for (int i = 0; i < 250 && !registered[0]; i++) {
            Thread.sleep(20);
            idle();
        }
        signIn("player01", "secret1");
        // The event reads "login:" plus the open id, and "login:" is six characters, so
        // "login:cw42" gives "cw42".
        return await("login:").substring(6);
    }

    /** The game's login: the player signs in on the CW login screen. */
    private void signIn(String username, String password) {
        // login starts PlLoginActivity from act, and start builds it from that intent. The first
        // visible LoginView found depth-first holds the account and password fields.
        sdk.login(act, game);
        PlLoginActivity screen = start(act);
        LoginView view = views(screen.getWindow().getDecorView(), LoginView.class).get(0);
        view.getAccountEt().setText(username);
        view.getPwdEt().setText(password);
        // click drains the looper once, but the login answer needs the server, so callers still
        // await the "login:" event.
        click(view.getLoginBtn());
    }

    /**
     * Searches the windows recorded by Robolectric's window manager shadow, because the float menu
     * is looked up as a window of act, not inside any activity layout.
     */
    private View floatView() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews()) {
            if (v instanceof FloatMenuView) {
                return v;
            }
        }
        throw new AssertionError("no float");
    }

    /**
     * In the pay test, a price of 6 reaches the pay centre as the int charge 6.
     */
    private PayInfo payInfo(float price) {
        PayInfo info = new PayInfo();
        info.setPrice(price);
        info.setServerId("1");
        info.setProductName("元宝");
        info.setProductNumber(60);
        return info;
    }

    @Test
    public void initRunsServerAndCwInitThenAnswersAtOnce() throws Exception {
        // The first init waits for both the server and the CW set-up, shown by the app id
        // GameDataManager now holds.
        init(APP);
        assertEquals(CwRoutes.APP_ID, com.cw.platform.logic.GameDataManager.getAppConfig().getAppId());
        // Clearing before the second init means exactly one event if init answers again. A single
        // idle, without await's polling, shows that the repeat is answered within one pass of the
        // looper.
        events.clear();
        sdk.init(act, info(APP), game);
        idle();
        assertEquals("[init]", events.toString());
    }

    @Test
    public void serverFailureReachesOnFailAsMessageAndCode() throws Exception {
        // With an empty app id the init fails, and onFail gets the server's message followed by
        // its code in brackets.
        sdk.init(act, info(""), game);
        assertEquals("fail:参数错误(1001)", await("fail:"));
        // A login after a failed init produces no event at all, not even a failure.
        events.clear();
        sdk.login(act, game);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // Version 2 counts as newer, so init shows the update dialog before it answers.
        SuperRoutes.configure(APP, "version", "2");
        // new char[30] is thirty NUL characters, and each is replaced by a newline and a line of
        // text. The content therefore runs to 31 lines, long enough to need scrolling.
        String content = "新版本" + new String(new char[30]).replace("\0", "\n修复与改进");
        SuperRoutes.configure(APP, "updatecontent", content);
        sdk.init(act, info(APP), game);
        Dialog dialog = awaitDialog(Dialog.class, null);
        UpdateDialogView view = views(dialog.getWindow().getDecorView(), UpdateDialogView.class).get(0);
        assertEquals(content, view.getUpdateContentTv().getText().toString());
        // a long text scrolls between the title and the buttons, over neither
        View text = (View) view.getUpdateContentTv().getParent();
        View title = views(view, TitleBarView.class).get(0);
        View buttons = (View) view.getRightBtn().getParent();
        // The message lists the four edges, so a failure shows which bound was crossed. The
        // positive-height check makes sure the text area was not squeezed to nothing.
        assertTrue(text.getTop() + " " + title.getBottom() + " " + text.getBottom() + " " + buttons.getTop(),
                text.getTop() >= title.getBottom() && text.getBottom() <= buttons.getTop() && text.getHeight() > 0);
        // init is held back while the dialog is up and is reported only after the right-hand
        // button is clicked.
        assertTrue(events.isEmpty());
        click(view.getRightBtn());
        assertEquals("init", await("init"));
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsAndStaysInForce() throws Exception {
        SuperRoutes.configure(APP, "version", "2");
        // updateforce 1 hides the right-hand button, leaving only the centre button to start the
        // download.
        SuperRoutes.configure(APP, "updateforce", "1");
        SuperRoutes.configure(APP, "package", "PK-new-package");
        sdk.init(act, info(APP), game);
        Dialog dialog = awaitDialog(Dialog.class, null);
        UpdateDialogView view = views(dialog.getWindow().getDecorView(), UpdateDialogView.class).get(0);
        assertEquals(View.GONE, view.getRightBtn().getVisibility());
        // The centre button downloads and then starts an install intent. The asserts check its APK
        // MIME type, a content: URI with a read grant, and that reading the URI gives back exactly
        // the configured bytes.
        click(view.getCenterBtn());
        Intent install = awaitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("PK-new-package",
                new String(act.getContentResolver().openInputStream(install.getData()).readAllBytes()));
        assertEquals(100, view.getDownloadBar().getProgress());
        // On resume a new dialog instance is shown, since awaitDialog skips the earlier one. The
        // forced update comes back after resuming, and init is never reported.
        sdk.onResume(act);
        assertTrue(awaitDialog(Dialog.class, dialog).isShowing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void loginThroughTheCwScreenThenCancelAndPlatformLogout() throws Exception {
        // The open id starts with "cw" and is stored by AccountHelper, and the float menu is
        // visible once signed in.
        String openId = loginCw();
        assertTrue(openId.startsWith("cw"));
        assertEquals(openId, AccountHelper.getOpenId(act));
        assertEquals(View.VISIBLE, floatView().getVisibility());

        sdk.login(act, game);
        // Code 103 on the cancel listener maps to onLoginCancel. Code 0 on the logout listener
        // maps to onNoticeGameToSwitchAccount and clears the stored open id.
        CwPlatform.getInstance().getCancelLogListener().callback(103);
        assertEquals("loginCancel", await("loginCancel"));
        CwPlatform.getInstance().getLogoutListener().callback(0);
        assertEquals("switch", await("switch"));
        assertEquals("", AccountHelper.getOpenId(act));
    }

    @Test
    public void everyGuestIsAskedToConvertAndAConvertedOneSignsInAfterARestart() throws Exception {
        // switchflag 1 makes the server ask every quick-register guest to convert.
        SuperRoutes.configure(APP, "switchflag", "1");
        init(APP);
        String first = convertNewGuest("convert01", null);
        // Passing the latest dialog makes the second conversion wait for its own notice instead of
        // accepting the first one's.
        convertNewGuest("convert02", ShadowDialog.getLatestDialog());

        // a new start: the server still asks for conversion, and answers that this account needs none
        SdkLogFile.instance = null;
        act = Robolectric.buildActivity(Activity.class).setup().get();
        init(APP);
        events.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        // The converted name signs in at once with the same open id as before. No RegisterActivity
        // is started, and either no new dialog appears or the newest one is not a NoticeDialog.
        signIn("convert01", "secret1");
        assertEquals("login:" + first, await("login:"));
        assertEquals(first, AccountHelper.getOpenId(act));
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        assertTrue("asked to convert again", ShadowDialog.getLatestDialog() == before
                || !(ShadowDialog.getLatestDialog() instanceof NoticeDialog));
    }

    /** A new quick-register guest signs in, is asked to convert, and takes the name: answers its open id. */
    private String convertNewGuest(String name, Dialog previous) throws Exception {
        // quickRegister creates a guest and returns its username, password and open id. The loop
        // waits up to 5 s for that.
        final QuickRegisterResponse[] guest = new QuickRegisterResponse[1];
        AccountLogic.quickRegister(act, new ResponseCallback() {
            public void onSuccess(BaseResponse response) { guest[0] = (QuickRegisterResponse) response; }
            public void onFail(int errorCode, String msg) { }
        });
        for (int i = 0; i < 250 && guest[0] == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Cleared here so that the single login event after conversion can be counted.
        events.clear();
        signIn(guest[0].getUsername(), guest[0].getPassword());
        // The notice asks the guest to convert, and the login is withheld until then, which is why
        // events must still be empty.
        Dialog notice = awaitDialog(NoticeDialog.class, previous);
        assertTrue(events.isEmpty());
        // Clicking the 确定 button opens RegisterActivity, which carries the guest's open id in its
        // OPENID_TAG extra.
        click(withText(notice.getWindow().getDecorView(), Button.class, "确定"));
        RegisterActivity register = start(act);
        assertEquals(guest[0].getOpenId(), register.getIntent().getStringExtra(RegisterActivity.OPENID_TAG));
        List<EditText> fields = views(register.getWindow().getDecorView(), EditText.class);
        // The first two visible fields, in depth-first order, take the new name and the password.
        fields.get(0).setText(name);
        fields.get(1).setText("secret1");
        click(withText(register.getWindow().getDecorView(), Button.class, "注册并登录"));
        // The converted account signs in under the guest's original open id. That login is the
        // only event since the clear, and the register screen finishes.
        assertEquals("login:" + guest[0].getOpenId(), await("login:"));
        assertEquals(1, events.size());
        assertTrue(register.isFinishing());
        return guest[0].getOpenId();
    }

    @Test
    public void payOrdersFromTheServerThenOpensThePayCentre() throws Exception {
        loginCw();
        // pay opens PayCenterActivity. Its custom info is the app id followed by 00000001
        // ("900100000001"), and the float price arrives as the int charge.
        sdk.pay(act, payInfo(6), game);
        Intent payCentre = awaitStarted();
        assertEquals(PayCenterActivity.class.getName(), payCentre.getComponent().getClassName());
        assertEquals(APP + "00000001", payCentre.getStringExtra(PayCenterActivity.CUSTOM_INFO_KEY));
        assertEquals(6, payCentre.getIntExtra(PayCenterActivity.CHARGE_KEY, 0));
        // Pay results are fired by hand: 106 maps to onComplete ("paid") and 105 to onCancel
        // ("payCancel").
        CwPlatform.getInstance().getPayResultListener().callback(106);
        assertEquals("paid", await("paid"));

        // A second pay opens the pay centre again, so a finished payment does not block the next
        // one.
        sdk.pay(act, payInfo(6), game);
        assertEquals(PayCenterActivity.class.getName(), awaitStarted().getComponent().getClassName());
        CwPlatform.getInstance().getPayResultListener().callback(105);
        assertEquals("payCancel", await("payCancel"));
    }

    @Test
    public void payCode1008ShowsTheServerMessageFirst() throws Exception {
        loginCw();
        // With a pay notice configured, an AlertDialog comes first and onFail waits for its
        // positive button. The failure then carries code 1008, and its text differs from the
        // configured notice.
        SuperRoutes.configure(APP, "paynotice", "充值维护中");
        sdk.pay(act, payInfo(6), game);
        AlertDialog dialog = awaitDialog(AlertDialog.class, null);
        assertFalse(events.toString().contains("fail"));
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("fail:暂时无法充值(1008)", await("fail:"));
    }

    @Test
    public void otherEwanJobs() throws Exception {
        loginCw();
        sdk.collectData(act, new CollectInfo(1, "1", "一区", "r1", "勇者", 30, ""));
        sdk.enterPlatform(act);
        // enterPlatform starts PlatformActivity without any looper work, so the intent is read
        // with no waiting.
        assertEquals(PlatformActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sdk.isHasPlatform() && sdk.isHasSwitchAccount());
        assertEquals(1057, sdk.getTpUid());

        View floatView = floatView();
        // onPause hides the float menu and onResume shows it again. Each idle lets queued looper
        // work finish before the check.
        sdk.onPause(act);
        idle();
        assertEquals(View.GONE, floatView.getVisibility());
        sdk.onResume(act);
        idle();
        assertEquals(View.VISIBLE, floatView.getVisibility());

        sdk.logout(act, game);
        sdk.switchAccount(act);
        await("switch");
        // The exit-dialog event only has to appear somewhere in events, not last, so contains is
        // used.
        assertTrue(events.contains("exitDialog"));
        // Polls up to 100 times at 20 ms without draining the looper, waiting for the server to
        // record the role data sent by collectData.
        for (int i = 0; i < 100 && CwRoutes.collectedGameData().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("勇者", CwRoutes.collectedGameData().get(0).get("rolename"));
        sdk.exit(act);
        idle();
        assertEquals("", com.cw.platform.logic.GameDataManager.getUserData(act).getSessionId());
    }

    @Test
    public void actionLogNamesTheActionsNeverCalledOnlyInRunMode1055() throws Exception {
        // Storage is marked mounted and run mode set to 1055 before any call, so each action below
        // is logged.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkLogFile.setShouldClearOnWrite(true);
        SdkConfig.runMode = 1055;
        sdk.onCreate(act);
        sdk.onResume(act);
        sdk.isHasPlatform();
        sdk.enterShareBoardView(act, 1, "hi", null);
        sdk.registerShareShake(act, 1, "hi", null);
        sdk.unregisterShareShake(act);
        sdk.entryThirdNearbyUser(act, null);
        // Nine actions are called: onCreate, onResume, isHasPlatform, the four share and nearby
        // calls, and both isHas checks, of which || runs the second only while the first is false.
        // Of 28 tracked actions, 28 − 9 = 19 are reported as never called.
        assertFalse(sdk.isHasShareBoard() || sdk.isHasThirdNearbyUser());
        ArrayList<String> missing = SdkLogFile.getMissingActions(SdkLogFile.readRecords(act));
        assertEquals(28 - 9, missing.size());
        assertTrue(missing.contains(SdkLogFile.ACTION_IS_HAS_SWITCH_ACCOUNT));
        assertTrue(missing.contains(SdkLogFile.ACTION_LOGIN));
        assertFalse(missing.contains(SdkLogFile.ACTION_IS_HAS_PLATFORM));
        assertFalse(missing.contains(SdkLogFile.ACTION_ENTER_SHARE_BOARD));

        SdkLogFile.clear();
        // After clearing, run mode 0 turns recording off, so onPause leaves no record.
        SdkConfig.runMode = 0;
        sdk.onPause(act);
        assertTrue(SdkLogFile.readRecords(act).isEmpty());
    }
}
