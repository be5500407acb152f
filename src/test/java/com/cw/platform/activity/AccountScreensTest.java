/*
 * Drives the account screens opened by CwPlatform.cwLoginView against the local server started
 * before each test: login, registration, quick registration, password recovery by phone code,
 * third-party authorisation and the back key. setUp blanks the saved account, password and
 * provider logins, turns password saving on and resets toasts, so each test starts from the same
 * stored state. Tests that log in more than once set Screens.login back to null in between.
 * Screens are reached with next(activity, class), given the screen that started them, and server
 * responses are polled through await() rather than assumed.
 */
package com.cw.platform.activity;

import static com.cw.platform.activity.Screens.await;
import static com.cw.platform.activity.Screens.awaitToast;
import static com.cw.platform.activity.Screens.content;
import static com.cw.platform.activity.Screens.find;
import static com.cw.platform.activity.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.cw.platform.logic.GameDataManager;
import com.cw.platform.login.LoginView;
import com.cw.platform.login.RegisterView;
import com.cw.platform.login.ResetPwdView;
import com.cw.platform.model.IAround;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.CwRoutes;
import standin.StandInServer;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;

/** The account screens from CwPlatform.cwLoginView against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private StandInServer server;
    private Activity host;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The key store is installed before the preferences are used, because the password is
        // written with saveSecret and read with getSecret in these tests.
        FakeAndroidKeyStore.install();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GameDataManager.clearCache(host);
        prefs = PreferenceHelper.getInstance(host);
        // The four keys are emptied so that no remembered login or provider authorisation carries
        // over from a previous test.
        for (String key : new String[]{"username", "password", "login_iaround", "login_weibo"}) {
            prefs.saveString(key, "");
        }
        // Password saving is on, which the first test relies on to find the password filled in on
        // the next login screen.
        prefs.saveBoolean("isSave", true);
        Screens.listenForLogin();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PlLoginActivity openLogin() {
        CwPlatform.getInstance().cwLoginView(host);
        return next(host, PlLoginActivity.class);
    }

    /**
     * Polls until a login has been reported, then requires it to be for this username, so a login
     * reported for another account fails here.
     */
    private void awaitLogin(final String username) throws Exception {
        await("login of " + username, new Callable<Boolean>() {
            public Boolean call() {
                return Screens.login != null;
            }
        });
        assertEquals(username, Screens.login.getUsername());
    }

    /** waits for an alert dialog that is not the progress dialog shown while a request runs */
    private static void awaitResultDialog(String what) throws Exception {
        // ProgressDialog extends AlertDialog, so without the instanceof check the wait would end
        // on the progress dialog itself.
        await(what, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
            }
        });
    }

    private static void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the latest alert after the click keeps the next awaitResultDialog from ending
        // on this already handled dialog.
        ShadowAlertDialog.reset();
    }

    private void login(PlLoginActivity act, String user, String pwd) {
        LoginView v = content(act);
        v.getAccountEt().setText(user);
        v.getPwdEt().setText(pwd);
        v.getLoginBtn().performClick();
    }

    @Test
    public void loginReachesTheListenerAndRemembersThePassword() throws Exception {
        Screens.register(host, "player01", "secret01");
        // The cache is cleared again after registering, so the login below starts with no cached
        // user.
        GameDataManager.clearCache(host);
        PlLoginActivity act = openLogin();
        login(act, "player01", "secret01");
        awaitLogin("player01");
        assertTrue(act.isFinishing());
        assertEquals("player01", GameDataManager.getUserData(host).getUsername());
        // kept encrypted, and filled in on the next login screen
        assertFalse(prefs.getString("password", "").contains("secret01"));
        LoginView next = content(Robolectric.buildActivity(PlLoginActivity.class).setup().get());
        assertEquals("secret01", next.getPwdEt().getText().toString());
    }

    @Test
    public void loginRulesAndAWrongPassword() throws Exception {
        Screens.register(host, "player02", "secret02");
        GameDataManager.clearCache(host);
        // A saved password is put in place first, so the end of the test can show that a wrong
        // password erases it.
        prefs.saveSecret("password", "secret02");
        PlLoginActivity act = openLogin();
        // Each row is an account, a password and the expected toast. The rows cover an empty
        // account, a 4-character account, an empty password, a 3-character password and a password
        // containing Chinese characters.
        String[][] refused = {{"", "secret02", "账号不能为空."}, {"play", "secret02", "账号不能小于6位."},
            {"player02", "", "密码不能为空."}, {"player02", "sec", "密码不能小于6位."},
            {"player02", "秘密secret", "密码格式错误."}};
        for (String[] r : refused) {
            login(act, r[0], r[1]);
            awaitToast(r[2]);
        }
        login(act, "player02", "wrong-pwd");
        awaitToast("账号或密码错误");
        // After the server's refusal, the password field and the saved password are both emptied
        // and no login is reported.
        assertEquals("", ((LoginView) content(act)).getPwdEt().getText().toString());
        assertEquals("", prefs.getString("password", "x"));
        assertNull(Screens.login);
    }

    @Test
    public void registerWithItsRulesThenLogin() throws Exception {
        PlLoginActivity login = openLogin();
        ((LoginView) content(login)).getRegisterBtn().performClick();
        PlRegisterActivity act = next(login, PlRegisterActivity.class);
        RegisterView v = content(act);
        v.getAccountEt().setText("player03");
        v.getPwdEt().setText("secret03");
        // secret30 differs from secret03, so the repeat-password check refuses the form with a
        // toast.
        v.getRepwdEt().setText("secret30");
        v.getLoginBtn().performClick();
        awaitToast("重复密码不一致.");
        v.getRepwdEt().setText("secret03");
        v.getLoginBtn().performClick();
        awaitLogin("player03");
        assertTrue(act.isFinishing());

        // Screens.login is reset so the second registration is judged alone. Registering the same
        // name again on a new screen must be refused with no login.
        Screens.login = null;
        RegisterView v2 = content(Robolectric.buildActivity(PlRegisterActivity.class).setup().get());
        v2.getAccountEt().setText("player03");
        v2.getPwdEt().setText("secret03");
        v2.getRepwdEt().setText("secret03");
        v2.getLoginBtn().performClick();
        awaitToast("账号已存在");
        assertNull(Screens.login);
    }

    @Test
    public void quickRegisterShowsTheNewAccountThenLogsIn() throws Exception {
        PlRegisterActivity act = Robolectric.buildActivity(PlRegisterActivity.class).setup().get();
        ((RegisterView) content(act)).getRegisterBtn().performClick();
        // The register button is clicked with no fields filled in. The dialog must show the
        // account that was saved to the preferences.
        awaitResultDialog("the new account");
        String username = prefs.getString("username", "");
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The default "-" stops a missing saved password from passing trivially, since every
        // string contains "".
        assertTrue(text, text.contains(username) && text.contains(prefs.getSecret("password", "-")));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        awaitLogin(username);
        assertTrue(act.isFinishing());
    }

    @Test
    public void forgottenPasswordByPhoneCodeThenReset() throws Exception {
        Screens.register(host, "player04", "secret04");
        // The account gets a bound phone, which the recovery flow checks the entered number
        // against.
        Screens.bindPhone(host, "player04", "13800000004");
        prefs.saveString("username", "player04");
        prefs.saveSecret("password", "secret04");
        PlLoginActivity login = openLogin();
        ((LoginView) content(login)).getForgetPwdTv().performClick();
        PlForgetPwdActivity forget = next(login, PlForgetPwdActivity.class);
        View root = content(forget);
        find(root, "请输入账号绑定的手机号").setText("13900000000");
        find(root, "获取验证码").performClick();
        awaitToast("该手机未绑定此账号");
        find(root, "请输入账号绑定的手机号").setText("13800000004");
        View getCode = find(root, "获取验证码");
        // The enabled button's current drawable is kept so it can be compared once the countdown
        // starts.
        Drawable enabledLook = getCode.getBackground().getCurrent();
        getCode.performClick();
        awaitToast("验证码已发送,请注意查收短信.");
        // disabled during the countdown, and it looks so
        assertNotSame(enabledLook, getCode.getBackground().getCurrent());
        // Whatever code was last issued, this picks a different one: "11111" when the last was
        // "00000", otherwise "00000". The next step must therefore be refused.
        find(root, "请输入验证码").setText("00000".equals(CwRoutes.lastPhoneCode("13800000004")) ? "11111" : "00000");
        find(root, "下一步").performClick();
        awaitToast("验证码错误");
        // The code last issued for that phone, read from the server's routes, lets the next step
        // through and closes the forget screen.
        find(root, "请输入验证码").setText(CwRoutes.lastPhoneCode("13800000004"));
        find(root, "下一步").performClick();
        await("reset screen", new Callable<Boolean>() {
            public Boolean call() {
                return forget.isFinishing();
            }
        });

        PlResetPwdActivity reset = next(forget, PlResetPwdActivity.class);
        ResetPwdView v = content(reset);
        v.getNewPwdEt().setText("newpass4");
        v.getRenewPwdEt().setText("newpass5");
        v.getFinishBtn().performClick();
        awaitToast("输入密码不一致");
        v.getRenewPwdEt().setText("newpass4");
        v.getFinishBtn().performClick();
        awaitResultDialog("reset");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the reset clears the saved password, so the old password is not filled in
        // again. The new password then logs in on the login screen started from the reset screen.
        assertEquals("", prefs.getString("password", "x"));
        login(next(reset, PlLoginActivity.class), "player04", "newpass4");
        awaitLogin("player04");
    }

    /** authorises on the provider's screen opened from the login screen, back on a new login screen */
    private PlLoginActivity authorise(PlLoginActivity login, View icon, Class<? extends Activity> screen,
            String account, String pwd) throws Exception {
        // The icon click opens the provider's screen from the login screen. The password field is
        // found by its hint, and the account is typed into the root's second child.
        icon.performClick();
        final Activity auth = next(login, screen);
        View root = content(auth);
        find(root, "请输入密码").setText(pwd);
        ((android.widget.EditText) ((android.view.ViewGroup) root).getChildAt(1)).setText(account);
        find(root, "授权并登录").performClick();
        // The provider screen finishes once authorisation is answered. A new login screen is then
        // started from it, not from the first login screen.
        await("authorisation", new Callable<Boolean>() {
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        return next(auth, PlLoginActivity.class);
    }

    @Test
    public void qqAndWeiboLoginAndARefusedAuthorisation() throws Exception {
        final int[] init = new int[1];
        // Init must report 200 before the login screen opens, since the QQ icon is then expected
        // to be visible.
        CwPlatform.getInstance().initSDK(host, CwRoutes.APP_ID, CwRoutes.APP_KEY, 0, "1", new CwCallbackListener() {
            public void callback(int code) {
                init[0] = code;
            }
        });
        await("init", new Callable<Boolean>() {
            public Boolean call() {
                return init[0] == 200;
            }
        });
        PlLoginActivity login = openLogin();
        assertEquals(View.VISIBLE, ((LoginView) content(login)).getQqIv().getVisibility());
        authorise(login, ((LoginView) content(login)).getQqIv(), QQActivity.class, "qquser", "qqpass");
        awaitLogin("qq_10001");

        Screens.login = null;
        login = openLogin();
        PlLoginActivity back = authorise(login, ((LoginView) content(login)).getWeiboIv(), WeiboActivity.class,
                "wbuser", "wbpass");
        awaitLogin("weibo_10002");
        assertTrue(back.isFinishing());

        Screens.login = null;
        // Blanking the saved Weibo login sends the icon to authorisation again, where the wrong
        // password gets a toast and no login.
        prefs.saveString("login_weibo", "");
        login = openLogin();
        authorise(login, ((LoginView) content(login)).getWeiboIv(), WeiboActivity.class, "wbuser", "wrong");
        awaitToast("新浪授权失败,请重新尝试.");
        assertNull(Screens.login);
    }

    @Test
    public void iAroundLoginFirstThenWithTheSavedAuthorisation() throws Exception {
        PlLoginActivity login = openLogin();
        authorise(login, ((LoginView) content(login)).getIaroundIv(), IAroundActivity.class, "iauser", "iapass");
        awaitLogin("iaround_10001");
        String saved = prefs.getString("login_iaround", "");
        // The saved value parses back into an IAround whose open id matches the number in the
        // reported username.
        assertEquals("10001", new IAround(saved).getOpenId());

        // saved and fresh: the dialog, then a direct login
        Screens.login = null;
        login = openLogin();
        ((LoginView) content(login)).getIaroundIv().performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        awaitLogin("iaround_10001");

        // saved but expiring: straight to the authorisation screen, where a wrong password is refused
        prefs.saveString("login_iaround", saved.replaceAll("\"timestamp\":\\d+", "\"timestamp\":1"));
        Screens.login = null;
        login = openLogin();
        authorise(login, ((LoginView) content(login)).getIaroundIv(), IAroundActivity.class, "iauser", "bad");
        awaitToast("授权失败：账号或密码错误");

        // a token the provider no longer knows: back to the authorisation screen
        prefs.saveString("login_iaround", saved.replaceAll("access_token\":\"\\w+", "access_token\":\"gone"));
        login = openLogin();
        ((LoginView) content(login)).getIaroundIv().performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Copied into a final local so the anonymous Callable can read it.
        final PlLoginActivity l = login;
        await("authorisation screen", new Callable<Boolean>() {
            public Boolean call() {
                return l.isFinishing();
            }
        });
        // With the token refused, the login screen finishes and the authorisation screen is
        // started from it, with no login reported.
        next(login, IAroundActivity.class);
        assertNull(Screens.login);
    }

    @Test
    public void backOnLoginOpensThePlatformAndLeavingItReports103() throws Exception {
        final int[] cancel = new int[1];
        CwPlatform.getInstance().setCancelLogListener(new CwCallbackListener() {
            public void callback(int code) {
                cancel[0] = code;
            }
        });
        PlLoginActivity login = openLogin();
        // The back key on the login screen opens the platform screen. Going on to login from there
        // calls no cancel listener, so the value stays 0.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PlatformActivity platform = next(login, PlatformActivity.class);
        find(content(platform), "登录").performClick();
        next(platform, PlLoginActivity.class);
        assertEquals(0, cancel[0]);

        platform = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        // Back on a platform screen built on its own reports 103 to the cancel listener and closes
        // that screen.
        platform.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(103, cancel[0]);
        assertTrue(platform.isFinishing());
    }
}
