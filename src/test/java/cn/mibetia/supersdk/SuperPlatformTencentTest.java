/*
 * Tests the channel chosen by channel("tencent"): its chooser screen with two sign-in buttons, the
 * notice that can replace login, and role binding by phone code, none of which use the CW login
 * screen. Tests sign in with the base class's loginQQ or open the chooser themselves. They then
 * press buttons found by index or text and wait on events, dialogs or toast counts through the
 * main looper. Server answers such as the notice flag are set with SuperRoutes.configure before
 * init.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.file.AccountHelper;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.ui.NoticeDialog;
import cn.mibetia.supersdk.ui.RoleBindDialog;
import standin.SuperRoutes;

/** The Tencent channel's QQ / WeChat chooser and the flows that need no CW screen. */
@RunWith(RobolectricTestRunner.class)
public class SuperPlatformTencentTest extends SuperSdkTestBase {

    private final SuperPlatform sdk = SuperPlatform.getInstance();

    /**
     * Clears events so the caller sees only this login's result, then builds the chooser activity
     * that login opened. The channel and init must already be set.
     */
    private Activity chooser() throws InterruptedException {
        events.clear();
        sdk.login(act, game);
        return start(act);
    }

    @Test
    public void chooserSignsInWithQQOrWeChatAndBackCancels() throws Exception {
        // loginQQ presses the first button and gets an open id prefixed "qq_". The second visible
        // button gives one prefixed "wx_" and closes the chooser.
        String qq = loginQQ();
        assertTrue(qq.startsWith("qq_"));
        assertEquals(qq, AccountHelper.getOpenId(act));

        Activity chooser = chooser();
        click(views(chooser.getWindow().getDecorView(), Button.class).get(1));
        assertTrue(chooser.isFinishing());
        assertTrue(await("login:").startsWith("login:wx_"));

        chooser = chooser();
        // Back on the chooser reports loginCancel.
        chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("loginCancel", await("loginCancel"));
    }

    @Test
    public void chooserWithoutItsResourcesCancels() throws Exception {
        channel("tencent");
        init(APP);
        // Setting the static layout id to -1 leaves the chooser no layout to load, and it must
        // then finish at once and report loginCancel.
        LoadResources.layout.ewan_supersdk_tx_payment_dialog = -1;
        try {
            Activity chooser = chooser();
            assertTrue(chooser.isFinishing());
            assertEquals("loginCancel", await("loginCancel"));
        } finally {
            // The field is static, so finally sets it back to 0. Otherwise later tests in the same
            // process would still see -1.
            LoadResources.layout.ewan_supersdk_tx_payment_dialog = 0;
        }
    }

    @Test
    public void noticeFlag3OpensTheNoticeInsteadOfTheLogin() throws Exception {
        // noticeflag 3 makes the first chooser button open NoticeActivity with the configured
        // notice instead of signing in.
        SuperRoutes.configure(APP, "noticeflag", "3");
        SuperRoutes.configure(APP, "noticecontent", "停服维护");
        channel("tencent");
        init(APP);
        click(views(chooser().getWindow().getDecorView(), Button.class).get(0));
        NoticeActivity notice = null;
        for (int i = 0; i < 250 && notice == null; i++) {
            Thread.sleep(20);
            idle();
            // peekNextStartedActivity only looks, so the loop can wait for the start before
            // start(act) takes the intent.
            if (shadowOf(act).peekNextStartedActivity() != null) {
                notice = start(act);
            }
        }
        Dialog dialog = awaitDialog(NoticeDialog.class, null);
        // withText throws when no view has that text, so this line alone checks the notice
        // content.
        withText(dialog.getWindow().getDecorView(), TextView.class, "停服维护");
        click(withText(dialog.getWindow().getDecorView(), Button.class, "确定"));
        // Confirming finishes the notice activity and reports nothing to the game.
        assertTrue(notice.isFinishing());
        assertTrue(events.isEmpty());
    }

    private Dialog bindDialog(SuperRoleBindInfo role) throws InterruptedException {
        // Remembers the dialog already shown, so awaitDialog waits for the new RoleBindDialog
        // instead of returning an older one.
        Dialog previous = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sdk.bindRole(act, role, game);
        return awaitDialog(RoleBindDialog.class, previous);
    }

    private void getCode(Dialog dialog, String phone) throws InterruptedException {
        List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
        // The phone field is second from last. In the first-time dialog it is index 0, with the
        // code at index 1. In the rebind dialog's three fields it is index 1.
        fields.get(fields.size() - 2).setText(phone);
        // The code request is answered with a toast, so the wait ends when the toast count rises,
        // or after 5 s.
        int toasts = ShadowToast.shownToastCount();
        click(withText(dialog.getWindow().getDecorView(), Button.class, "获取验证码"));
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void bindRoleWithAPhoneCodeThenCheckAndRebind() throws Exception {
        loginQQ();
        SuperRoleBindInfo role = new SuperRoleBindInfo("1", "r1", "勇者");
        Dialog dialog = bindDialog(role);
        getCode(dialog, "13800000001");
        click(withText(dialog.getWindow().getDecorView(), Button.class, "绑定"));
        assertEquals("bindSuccess", await("bindSuccess"));

        // r1 was just bound, so it is reported bound. r2 never was, so it is reported unbound.
        sdk.checkBindValid(act, role, game);
        assertEquals("bound", await("bound"));
        sdk.checkBindValid(act, new SuperRoleBindInfo("1", "r2", "法师"), game);
        assertEquals("unbound", await("unbound"));

        dialog = bindDialog(role);
        List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
        // A rebind shows three fields: the old phone first, then the new phone and its code.
        assertEquals(3, fields.size());
        fields.get(0).setText("13800000001");
        getCode(dialog, "13800000002");
        click(withText(dialog.getWindow().getDecorView(), Button.class, "绑定"));
        assertEquals("bindSuccess", await("bindSuccess"));
    }

    @Test
    public void wrongCodeKeepsTheBindScreenAndFailedQueryCancels() throws Exception {
        loginQQ();
        Dialog dialog = bindDialog(new SuperRoleBindInfo("1", "r1", "勇者"));
        getCode(dialog, "13800000001");
        // A rejected code gives a toast and leaves the dialog open; only closing the dialog
        // reports bindCancel.
        views(dialog.getWindow().getDecorView(), EditText.class).get(1).setText("000000x");
        int toasts = ShadowToast.shownToastCount();
        click(withText(dialog.getWindow().getDecorView(), Button.class, "绑定"));
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        click(withText(dialog.getWindow().getDecorView(), Button.class, "关闭"));
        assertEquals("bindCancel", await("bindCancel"));

        events.clear();
        // With an empty role id, bindRole ends in bindCancel with no click, and checkBindValid
        // fails with the server's message.
        sdk.bindRole(act, new SuperRoleBindInfo("1", "", "无名"), game);
        assertEquals("bindCancel", await("bindCancel"));
        sdk.checkBindValid(act, new SuperRoleBindInfo("1", "", "无名"), game);
        assertEquals("queryFailed:角色不存在", await("queryFailed"));
        assertFalse(events.contains("bindSuccess"));
    }
}
