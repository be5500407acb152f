/*
 * Helpers shared by the account-screen tests for driving CW screens under Robolectric. await and
 * awaitToast poll by running pending main-looper work and then sleeping, which lets callbacks from
 * server calls arrive. next brings up the screen an activity started, and content and find locate
 * views on it. register and bindPhone prepare accounts through AccountLogic and wait for their
 * callbacks. listenForLogin keeps whatever the platform's login listener receives in the static
 * login field.
 */
package com.cw.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwLoginListener;
import com.cw.platform.open.CwPlatform;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.CwRoutes;

/** Driving the account screens in tests: waiting, the next screen, views by text, toasts. */
final class Screens {
    /** what the game's login listener received */
    static CwLogin login;

    private Screens() {
    }

    static void listenForLogin() {
        // Cleared before the listener is set, so a CwLogin left by an earlier test cannot satisfy
        // a later check.
        login = null;
        CwPlatform.getInstance().setLoginListener(new CwLoginListener() {
            @Override
            public void callback(CwLogin cwLogin) {
                login = cwLogin;
            }
        });
    }

    /**
     * Runs up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds, and
     * stops early once done is true. A last idle and check follow, so a condition met in the final
     * round still passes and an unmet one fails with the given description.
     */
    static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited for " + what, done.call());
    }

    /** waits for a toast with this text */
    static void awaitToast(final String text) throws Exception {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes a later awaitToast for the same text wait for a new toast
        // instead of matching this one.
        ShadowToast.reset();
    }

    /** the screen this activity started (it must be of the class cls), created and resumed */
    static <A extends Activity> A next(Activity from, Class<A> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // following start; the class check fails when the screen started something else.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V content(Activity a) {
        // The first child of android.R.id.content is the view the screen set as its content. V is
        // fixed by the caller's assignment, so a wrong type fails there with a ClassCastException.
        return (V) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** the TextView (button, input) showing this text or hint */
    @SuppressWarnings("unchecked")
    static <V extends TextView> V find(View root, String text) {
        // Depth-first with the parent before its children, so the first match in layout order
        // wins. The hint goes through String.valueOf so a view without a hint needs no null check.
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** registers an account on the stand-in server (which logs it in), then logs out locally */
    static void register(Activity act, String username, String password) throws Exception {
        // A one-slot array lets the anonymous callback set a flag the method can read; onFail
        // leaves it unset, so a failed registration ends in the wait's assertion.
        final boolean[] done = new boolean[1];
        AccountLogic.register(act, username, password, new ResponseCallback() {
            public void onSuccess(BaseResponse response) {
                done[0] = true;
            }

            public void onFail(int errorCode, String msg) {
            }
        });
        await("register " + username, new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** binds the phone to the logged-in account through the server's code */
    static void bindPhone(Activity act, String username, final String phone) throws Exception {
        final boolean[] done = new boolean[1];
        // No callback is passed here. The wait below instead polls CwRoutes until it has recorded
        // a code for this phone, and that code is then used for the bind.
        AccountLogic.sendPhoneCode(act, username, phone, AccountLogic.CODE_TYPE_BIND_PHONE, null);
        await("code", new Callable<Boolean>() {
            public Boolean call() {
                return CwRoutes.lastPhoneCode(phone) != null;
            }
        });
        AccountLogic.bindPhone(act, phone, CwRoutes.lastPhoneCode(phone), new ResponseCallback() {
            public void onSuccess(BaseResponse response) {
                done[0] = true;
            }

            public void onFail(int errorCode, String msg) {
            }
        });
        await("bind", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        // Runs only after the bind callback has fired, clearing GameDataManager's cached data for
        // this context.
        GameDataManager.clearCache(act);
    }
}
