/*
 * Exercises PlatformActivity's user centre, the float menu and the update check done by initSDK
 * against the server from StandIn.start(). Each test starts from a bare host Activity with
 * GameDataManager's cache and the toasts cleared. userCentre registers an account and opens the
 * centre from that host, and Screens' helpers then click through the views and wait for the toasts
 * the screens show. tearDown recycles the float and stops the server, because CwPlatform's
 * instance is shared by all tests.
 */
package com.cw.platform.activity;

import static com.cw.platform.activity.Screens.await;
import static com.cw.platform.activity.Screens.awaitToast;
import static com.cw.platform.activity.Screens.content;
import static com.cw.platform.activity.Screens.find;
import static com.cw.platform.activity.Screens.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.cw.platform.logic.GameDataManager;
import com.cw.platform.login.BindPhoneView;
import com.cw.platform.login.ChangePasswordView;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.view.FloatMenuView;
import com.cw.platform.view.UpdateDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;

import standin.CwAuthRoutes;
import standin.CwRoutes;
import standin.StandInServer;
import testsupport.StandIn;

/** The user centre (PlatformActivity), the float menu and the update dialog on init. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Removes any account a previous test left cached for this context, so each test logs in
        // only its own account.
        GameDataManager.clearCache(host);
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // The float belongs to the shared CwPlatform instance, so a float left shown would carry
        // over into the next test.
        CwPlatform.getInstance().cwRecycleFloat();
        server.stop();
    }

    /** the user centre with a freshly registered account logged in */
    private PlatformActivity userCentre(String username) throws Exception {
        Screens.register(host, username, "secret01");
        // The centre is opened from host, which is what makes its start intent readable through
        // next(host, ...).
        CwPlatform.getInstance().enterCwPlatformView(host);
        return next(host, PlatformActivity.class);
    }

    @Test
    public void changePasswordChecksTheOldOneAndClearsTheSavedOne() throws Exception {
        PlatformActivity act = userCentre("player11");
        // A successful change must empty this stored password. The default "x" in the final check
        // makes a missing key fail as well as a stale value.
        PreferenceHelper.getInstance(host).saveString("password", "secret01");
        find(content(act), "修改密码").performClick();
        // Clicking the change-password button replaces the centre's content view, so the form is
        // read from the content afterwards.
        ChangePasswordView v = content(act);
        v.getOldPwdEt().setText("wrong01");
        v.getNewPwdEt().setText("secret02");
        v.getRenewPwdEt().setText("secret02");
        // The same form is submitted three times: a wrong old password, then a mismatched repeat,
        // then a matching one, each answered by its own toast.
        v.getFinishBtn().performClick();
        awaitToast("旧密码错误");
        v.getOldPwdEt().setText("secret01");
        v.getRenewPwdEt().setText("secret03");
        v.getFinishBtn().performClick();
        awaitToast("输入密码不一致");
        v.getRenewPwdEt().setText("secret02");
        v.getFinishBtn().performClick();
        awaitToast("修改密码成功.");
        assertEquals("", PreferenceHelper.getInstance(host).getString("password", "x"));
        // After a successful change the form is no longer the content view.
        assertTrue(content(act) != v);
    }

    @Test
    public void bindPhoneWithTheCodeTheServerSent() throws Exception {
        PlatformActivity act = userCentre("player12");
        find(content(act), "绑定手机").performClick();
        BindPhoneView v = content(act);
        // A seven-digit number is rejected before any code is requested.
        v.getPhoneNumEt().setText("1380000");
        v.getGetCodeBtn().performClick();
        awaitToast("请输入正确的手机号.");
        v.getPhoneNumEt().setText("13800000012");
        // The background's current drawable is kept so the later check can see the button's look
        // change once it is disabled.
        Drawable enabledLook = v.getGetCodeBtn().getBackground().getCurrent();
        v.getGetCodeBtn().performClick();
        awaitToast("验证码已发送,请注意查收短信.");
        assertFalse(v.getGetCodeBtn().isEnabled());
        assertNotSame(enabledLook, v.getGetCodeBtn().getBackground().getCurrent());
        assertEquals(View.VISIBLE, v.getTickTimeTv().getVisibility());
        String code = CwRoutes.lastPhoneCode("13800000012");
        // Chooses a code that surely differs from the server's: 11111 when the real code is 00000,
        // otherwise 00000.
        v.getCodeNumEt().setText("00000".equals(code) ? "11111" : "00000");
        v.getBindBtn().performClick();
        awaitToast("验证码错误");
        v.getCodeNumEt().setText(code);
        v.getBindBtn().performClick();
        awaitToast("绑定手机成功.");
        assertEquals("13800000012", GameDataManager.getUserData(host).getPhone());
        // The centre's home shows the account and the phone in one TextView, found here by its
        // full two-line text.
        assertTrue(find(content(act), "账号：player12\n手机：13800000012") != null);
    }

    @Test
    public void logoutReachesTheLogoutListener() throws Exception {
        // Stays 0 until the logout listener fires, so a non-zero value proves it was called.
        final int[] code = new int[1];
        CwPlatform.getInstance().setLogoutListener(new CwCallbackListener() {
            public void callback(int c) {
                code[0] = c;
            }
        });
        PlatformActivity act = userCentre("player13");
        // the home's title bar and buttons are laid out where the player can reach them
        for (String text : new String[] {"用户中心", "返回", "修改密码", "绑定手机", "注销登录"}) {
            View v = find(content(act), text);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            View window = v.getRootView();
            // Each view needs a positive size and must lie wholly inside its root view: left and
            // top at 0 or more, right and bottom edges within the root's width and height.
            assertTrue(text, v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
        }
        find(content(act), "注销登录").performClick();
        // Nothing is awaited after the click, so the listener, the cleared session and the
        // finishing screen are all expected to follow synchronously from it.
        assertTrue(code[0] != 0);
        assertEquals("", GameDataManager.getUserData(host).getSessionId());
        assertTrue(act.isFinishing());
    }

    @Test
    public void floatMenuShownHiddenRecycledAndItsLogoOpensTheUserCentre() throws Exception {
        // The shadow window manager lists the views added to the window; the float menu is taken
        // as the last one, the one cwShowFloat just added.
        ShadowWindowManagerImpl wm = Shadow.extract(host.getWindowManager());
        CwPlatform.getInstance().cwShowFloat(host);
        List<View> views = wm.getViews();
        FloatMenuView menu = (FloatMenuView) views.get(views.size() - 1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        CwPlatform.getInstance().cwHideFloat();
        // Hiding only sets the view GONE and keeps it attached; showing again makes this same menu
        // object visible.
        assertEquals(View.GONE, menu.getVisibility());
        CwPlatform.getInstance().cwShowFloat(host);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getLogoIv().performClick();
        // The logo starts PlatformActivity from the host, and next consumes that intent and checks
        // its class.
        next(host, PlatformActivity.class);
        CwPlatform.getInstance().cwRecycleFloat();
        assertFalse(wm.getViews().contains(menu));
    }

    private int init() throws Exception {
        // initSDK's callback code; 0 means the callback has not been called yet.
        final int[] code = new int[1];
        CwPlatform.getInstance().initSDK(host, CwRoutes.APP_ID, CwRoutes.APP_KEY, 0, "1", new CwCallbackListener() {
            public void callback(int c) {
                code[0] = c;
            }
        });
        await("init", new Callable<Boolean>() {
            public Boolean call() {
                return code[0] != 0;
            }
        });
        return code[0];
    }

    @Test
    public void updateDialogOnInitWhenTheServerHasANewerVersion() throws Exception {
        // the installed game is the version the server announces: no dialog
        Shadows.shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .versionCode = 1;
        assertEquals(200, init());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Publishing version 99 puts the server ahead of the installed versionCode 1, so the next
        // init shows the update dialog.
        CwAuthRoutes.publishVersion(99, "9.9", 200000);
        assertEquals(200, init());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content root is the UpdateDialogView, reached the same way as
        // Screens.content.
        final UpdateDialogView v = (UpdateDialogView) ((android.view.ViewGroup) dialog.findViewById(
                android.R.id.content)).getChildAt(0);
        assertTrue(v.getUpdateContentTv().getText().toString().contains("9.9"));
        // The left button starts the download and shows the progress layout. The wait then polls
        // the tip text until it reports completion, and the bar must reach 100.
        v.getLeftBtn().performClick();
        assertEquals(View.VISIBLE, v.getProgressLayout().getVisibility());
        await("download", new Callable<Boolean>() {
            public Boolean call() {
                return "下载完成".equals(v.getTipTv().getText().toString());
            }
        });
        assertEquals(100, v.getDownloadBar().getProgress());
        // The centre button closes the dialog and starts the installer intent checked below.
        v.getCenterBtn().performClick();
        assertFalse(dialog.isShowing());
        Intent install = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer reads the downloaded bytes through the app's content address
        assertEquals("content", install.getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The bytes read back through the content resolver must equal the package the server
        // published.
        assertArrayEquals(CwAuthRoutes.updatePackage,
                host.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }
}
