/*
 * Places the SDK's views in a Robolectric activity and checks that their resources, art, texts and
 * input limits come through. It then exercises BaseActivity's progress and alert dialogs, its
 * screen switching, the global dialog dismissal and the fast double-click guard. Each test builds
 * its own BaseActivity with screen() and places a view with show(), which fails at once if the
 * view is not on screen. The channel flags are static state; the login test sets them and restores
 * them in a finally block.
 */
package com.cw.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.base.DialogHelper;
import com.cw.platform.login.BindPhoneView;
import com.cw.platform.login.ChangePasswordView;
import com.cw.platform.login.LoginView;
import com.cw.platform.util.ChannelFlags;
import com.cw.platform.util.ClickUtils;
import com.cw.platform.util.ResIds;
import com.cw.platform.view.FloatMenuView;
import com.cw.platform.view.UpdateDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CwUiTest {

    /**
     * setup() runs the activity through create, start and resume, so views placed in it are
     * attached and can report isShown().
     */
    private static BaseActivity screen() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Asserting isShown() here makes the later visibility checks on child views meaningful: a view
     * that never got attached fails at this point, before its children are inspected.
     */
    private static void show(BaseActivity activity, View view) {
        activity.setContentView(view);
        assertTrue(view.isShown());
    }

    private static void assertArt(ImageView iv) {
        assertNotNull(iv.getDrawable());
    }

    @Test
    public void everyDrawableAndStringNameResolves() throws Exception {
        screen();
        // Reads every public field of the two nested classes by reflection. getInt(null) works
        // because the fields are static ints, and a zero means the name found no resource. The
        // class name and field name together form the failure message, so a failure names the
        // missing resource.
        for (Class<?> c : new Class<?>[] {ResIds.DrawableRes.class, ResIds.StringRes.class}) {
            for (Field f : c.getFields()) {
                assertTrue(c.getSimpleName() + "." + f.getName(), f.getInt(null) != 0);
            }
        }
        // The layout and id classes are not walked; one field of each is spot-checked instead.
        assertTrue(ResIds.LayoutRes.baseLayout > 0 && ResIds.LayoutRes.accountInput != 0 && ResIds.IdRes.accountEt != 0);
    }

    @Test
    public void loginViewShowsWithItsArt() {
        // These flags are static, so they are set before the view is built and are reset in
        // finally, where the tests that follow see them cleared even if an assertion fails.
        ChannelFlags.qqEnabled = true;
        ChannelFlags.weiboEnabled = true;
        ChannelFlags.iaroundEnabled = true;
        try {
            BaseActivity activity = screen();
            LoginView view = new LoginView(activity);
            show(activity, view);
            assertTrue(view.getAccountEt().isShown());
            assertEquals("登录", view.getLoginBtn().getText().toString());
            assertEquals("注册", view.getRegisterBtn().getText().toString());
            assertTrue(view.getLoginBtn().getBackground() instanceof StateListDrawable);
            assertTrue(view.getRegisterBtn().getBackground() instanceof StateListDrawable);
            assertNotNull(view.getPwdEt().getBackground());
            // the remember box draws its art, which follows the checked state
            android.graphics.drawable.Drawable checkedArt = view.getAccountCb().getBackground().getCurrent();
            // The current drawable is compared before and after unchecking. A background that
            // ignored the checked state would hand back the same drawable, and this assertion
            // would fail.
            view.getAccountCb().setChecked(false);
            assertFalse(checkedArt == view.getAccountCb().getBackground().getCurrent());
            assertArt(view.getQqIv());
            assertArt(view.getWeiboIv());
            assertArt(view.getIaroundIv());
            assertTrue(view.getQqIv().isShown());
        } finally {
            ChannelFlags.qqEnabled = false;
            ChannelFlags.weiboEnabled = false;
            ChannelFlags.iaroundEnabled = false;
        }
    }

    @Test
    public void userCentreViewsShowWithTheirArtAndLimits() {
        BaseActivity activity = screen();
        ChangePasswordView change = new ChangePasswordView(activity);
        show(activity, change);
        assertTrue(change.getRenewPwdEt().isShown());
        assertEquals("完成", change.getFinishBtn().getText().toString());
        assertNotNull(change.getOldPwdEt().getBackground());

        BindPhoneView bind = new BindPhoneView(activity);
        show(activity, bind);
        assertTrue(bind.getBindBtn().isShown());
        assertTrue(bind.getGetCodeBtn().getBackground() instanceof StateListDrawable);
        assertTrue(bind.getBindBtn().getBackground() instanceof StateListDrawable);
        assertEquals("绑定", bind.getBindBtn().getText().toString());
        assertTrue(bind.getDetailTipTv().getText().length() > 0);
        // A 15-digit input is cut to its first 11 digits, 13800138000, so the field enforces an
        // 11-character limit.
        bind.getPhoneNumEt().setText("138001380001234");
        assertEquals("13800138000", bind.getPhoneNumEt().getText().toString());
    }

    @Test
    public void updateDialogAndFloatMenuShowWithTheirArt() {
        BaseActivity activity = screen();
        UpdateDialogView update = new UpdateDialogView(activity);
        show(activity, update);
        assertTrue(update.getDownloadBar().getProgressDrawable() instanceof LayerDrawable);
        assertTrue(update.getLeftBtn().isShown() && update.getRightBtn().isShown());
        // With the left and right buttons shown, the centre button stays hidden, yet the loop
        // below requires all three to carry pressed-state backgrounds.
        assertFalse(update.getCenterBtn().isShown());
        for (Button b : new Button[] {update.getLeftBtn(), update.getCenterBtn(), update.getRightBtn()}) {
            assertTrue(b.getBackground() instanceof StateListDrawable);
        }

        FloatMenuView menu = new FloatMenuView(activity);
        show(activity, menu);
        assertTrue(menu.getLogoIv().isShown());
        assertArt(menu.getLogoIv());
    }

    @Test
    public void baseActivityDialogsProgressAndClosingAllScreens() {
        BaseActivity first = screen();
        BaseActivity second = screen();

        // A null message is accepted. The progress dialog is taken as the latest dialog and must
        // stop showing after dismissProgress().
        second.showProgress(null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        second.dismissProgress();
        assertFalse(progress.isShowing());

        // one button when the second text is empty, two otherwise
        second.showDialog(false, 0, "提交成功", "msg", "确定", null, "", null);
        // Both buttons exist on the built dialog, since getButton returns them. With an empty
        // second text, the negative button is GONE rather than absent.
        AlertDialog one = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, one.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The seven-argument overload with a non-empty second text, "否", brings the negative
        // button back.
        second.showDialog(0, "t", "m", "是", null, "否", null);
        AlertDialog two = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, two.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // openActivity finishes the calling screen and starts the target. The started intent is
        // read back from the shadow to check its class.
        second.openActivity(second, BaseActivity.class);
        assertTrue(second.isFinishing());
        assertEquals(BaseActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // The first screen was never used after it was created. Its finishing therefore shows that
        // dismissAll reaches screens other than the last one used.
        DialogHelper.dismissAll();
        assertTrue(first.isFinishing());
    }

    @Test
    public void fastDoubleClickIsCaughtOnlyWithinTheInterval() {
        // Advancing 5 seconds first puts the clock past any earlier click. The second call, with
        // no time passed, is caught. After 2 more seconds a click is let through, so the guard's
        // interval is at most 2 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertFalse(ClickUtils.isFastDoubleClick());
        assertTrue(ClickUtils.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertFalse(ClickUtils.isFastDoubleClick());
    }
}
