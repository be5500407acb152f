/*
 * Drives ExampleActivity by hand: it splits the -Dcalls property into separate calls and sends
 * each through host.call, printing what comes back or any exception. After setup and after each
 * call, settle pumps the main looper and calls report until a second passes with nothing new. Each
 * report drains started intents, opening each one as a further Robolectric activity, and prints
 * dialogs, toasts and RWebView pages that have not been seen yet. It finds the pages by walking
 * the view tree of every open screen. The screens, seen and toasts fields carry state between
 * reports so that each thing is printed once.
 */
package com.galnenix.ewan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyverex.gameapi.module.RWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.StandIn;

/**
 * Starts the example host under Robolectric with the stand-in server up, makes the game calls given
 * in -Dcalls ("NAME {json}; NAME; ..."; NAME is a GameAPI function, e.g. LOGIN) and prints each
 * response the game receives and each screen that opens. Not part of the test suite (run it by
 * name: see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Every activity opened so far, the host first; each report searches all of their view trees,
     * not just the newest.
     */
    private final List<Activity> screens = new ArrayList<Activity>();
    /**
     * Dialogs and web views already printed, so later reports skip them.
     */
    private final List<Object> seen = new ArrayList<Object>();
    /**
     * Toast count at the last report; a higher count means something new, but only the latest
     * toast's text is printed even if several appeared.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        StandInServer server = StandIn.start();
        System.out.println("[run] stand-in server at " + server.baseUrl());
        System.out.println("[screen] " + ExampleActivity.class.getName());
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity host = controller.get();
        screens.add(host);
        settle();
        for (String call : split(System.getProperty("calls", ""))) {
            int space = call.indexOf(' ');
            String name = space < 0 ? call : call.substring(0, space);
            // For example "LOGIN {\"a\":1}" gives name LOGIN and json {"a":1}; "LOGOUT" gives an
            // empty json, which is sent as null.
            String json = space < 0 ? "" : call.substring(space + 1).trim();
            System.out.println("[call] " + name + (json.isEmpty() ? "" : " " + json));
            try {
                String ret = host.call(name, json.isEmpty() ? null : new JSONObject(json));
                System.out.println("[return] " + ret);
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
            settle();
        }
        // An EXIT call may already have finished the host; otherwise its lifecycle is run down
        // before the server stops.
        if (!host.isFinishing()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Runs the main thread until nothing new has happened for a second (at most 15 s). */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Two deadlines: the loop stops at whichever comes first, one second of quiet or 15 s in
        // all. Every report that finds something moves the quiet deadline a second later, but
        // never past the 15 s end.
        long quiet = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < Math.min(end, quiet)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (report()) {
                quiet = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(50);
        }
    }

    /** Prints the screens, dialogs, toasts and in-app pages that opened since the last look. */
    private boolean report() {
        boolean any = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            any = true;
            // An intent with no component, such as a view action with a URL, cannot be built as an
            // activity, so it is only printed.
            if (next.getComponent() == null) {
                System.out.println("[screen] " + next.getAction() + " " + next.getData());
                continue;
            }
            System.out.println("[screen] " + next.getComponent().getClassName()
                    + (next.getExtras() == null ? "" : " " + next.getExtras().keySet()));
            try {
                // Throwable is caught so that a screen which cannot be created under Robolectric
                // is reported without ending the run.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(cls, next).setup().get());
            } catch (Throwable e) {
                System.out.println("[screen] could not open: " + e);
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!seen.contains(d)) {
                seen.add(d);
                any = true;
                String text = d instanceof AlertDialog
                        ? " " + shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage() : "";
                System.out.println("[dialog] " + d.getClass().getName() + text);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            any = true;
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (Activity a : screens) {
            any |= findPages(a.getWindow().getDecorView());
        }
        return any;
    }

    /**
     * Depth-first search that returns true only if a new RWebView was found; once a web view
     * matches, its children are not searched.
     */
    private boolean findPages(View v) {
        boolean any = false;
        if (v instanceof RWebView && !seen.contains(v)) {
            seen.add(v);
            System.out.println("[screen] in-app page " + ((RWebView) v).getUrl());
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                any |= findPages(((ViewGroup) v).getChildAt(i));
            }
        }
        return any;
    }

    /** Splits the calls at ';' outside JSON braces and strings. */
    private static List<String> split(String calls) {
        List<String> out = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < calls.length(); i++) {
            char c = calls.charAt(i);
            // A quote right after a backslash is escaped and does not toggle quoting, so braces
            // and semicolons inside strings are ignored.
            if (c == '"' && (i == 0 || calls.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ';') {
                if (cur.toString().trim().length() > 0) {
                    out.add(cur.toString().trim());
                }
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        // The last call needs no trailing semicolon.
        if (cur.toString().trim().length() > 0) {
            out.add(cur.toString().trim());
        }
        return out;
    }
}
