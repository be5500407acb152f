/*
 * Drives the pay screens opened by CwPlatform.enterPayCenterView against the local server: the pay
 * types listed in exchange and fixed-price modes, card payment, net payment through its pay page
 * and the UnionPay plugin, the manual page and pay records. setUp starts the server, runs init in
 * exchange mode, registers payer01, clears the double-click guard and collects every pay result
 * code in results. Orders are observed server-side through CwPayRoutes.lastOrder(). Every wait
 * idles the main looper, so posted callbacks and dialogs run.
 */
package com.cw.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cw.platform.adapter.PayItemAdapter;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.PayConfig;
import com.cw.platform.model.PayType;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.ResIds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.CwPayRoutes;
import standin.CwRoutes;
import standin.StandInServer;
import testsupport.StandIn;

/** The pay screens from CwPlatform.enterPayCenterView against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    private StandInServer server;
    private Activity host;
    /**
     * Filled by the pay result listener in call order. Tests compare it as a whole list, so a
     * repeated report shows up as an extra entry.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Exchange mode is the default for every test; tests that need fixed prices call init(0)
        // again.
        init(1);
        final ResponseLogin[] login = new ResponseLogin[1];
        // Registration is waited on so that a user is logged in before any pay centre opens.
        // Clearing the cache later brings up the login alert instead.
        com.cw.platform.logic.AccountLogic.register(host, "payer01", "secret01",
                new com.cw.platform.callback.ResponseCallback() {
                    public void onSuccess(com.cw.platform.model.BaseResponse r) {
                        login[0] = (ResponseLogin) r;
                    }

                    public void onFail(int code, String msg) {
                    }
                });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login[0] != null;
            }
        });
        // the double-click guard keeps the last click time across tests, whose clocks start anew
        java.lang.reflect.Field last = com.cw.platform.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        CwPlatform.getInstance().setPayResultListener(new CwCallbackListener() {
            public void callback(int code) {
                results.add(code);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the platform's init: the app and its pay configuration, in exchange mode (1) or at fixed prices (0) */
    private void init(int exchangeFlag) throws Exception {
        // The flag is set on the routes before the request, so the configuration this init fetches
        // carries the chosen mode.
        CwRoutes.exchangeFlag = exchangeFlag;
        final boolean[] done = new boolean[1];
        com.cw.platform.logic.AccountLogic.init(host, CwRoutes.APP_ID, CwRoutes.APP_KEY, "1", 0,
                new com.cw.platform.callback.ResponseCallback() {
                    public void onSuccess(com.cw.platform.model.BaseResponse r) {
                        done[0] = true;
                    }

                    public void onFail(int code, String msg) {
                    }
                });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** a pay configuration of the game's own: every type, alipay at rate 1.5 and the cards at 0.95 */
    private static void config(int exchangeFlag, int minCharge) throws Exception {
        // Built here and saved directly, without the server. min_charge and the alipay rate of 1.5
        // are the values the net screen's checks and hints are asserted against later.
        GameDataManager.savePayConfig(new PayConfig(new JSONObject("{exchange_flag:" + exchangeFlag
                + ",exchange_rate:10,currency_name:'元宝',currency_type:1,min_charge:" + minCharge
                + ",service_phone:'4000',manual_charge_url:'" + "http://127.0.0.1:1/cw/pay/manual'"
                + ",pay_types:[{id:1,name:'支付宝',rate:1.5},{id:3,name:'移动',rate:0.95},{id:5,name:'联通',rate:0.95},"
                + "{id:7,name:'电信',rate:0.95},{id:8,name:'骏网',rate:0.95},{id:10,name:'财付通',rate:1},"
                + "{id:12,name:'银联',rate:1},{id:14,name:'信用卡',rate:1},{id:16,name:'人工',rate:1}]}")));
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Polls at most 100 rounds of 50 ms, about five seconds. Each round idles the main looper,
        // so responses posted back from request threads are handled before the condition is
        // checked again. The final assert checks once more, so a condition met in the last round
        // still passes.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text no
                // longer counts once another toast has replaced it.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static AlertDialog dialog() {
        // Idling first lets a dialog posted to the main looper be shown before the latest one is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    /** clicks a view the way a player does (past the double-click guard) */
    private static void click(Activity a, int id) {
        // The clock is moved on before the click, and the looper is idled afterwards so whatever
        // the click posted runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PayCenterActivity payCentre(int price) {
        return payCentre(price, "{\"custominfo\":\"g-1,g-2\"}");
    }

    private PayCenterActivity payCentre(int price, String customInfo) {
        CwPlatform.getInstance().enterPayCenterView(host, "1", customInfo, price, "宝石");
        // The intent the SDK started from the host is passed on, so the pay centre is built with
        // the arguments given to enterPayCenterView.
        return Robolectric.buildActivity(PayCenterActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    private static List<PayType> listed(PayCenterActivity pc) {
        // The grid's adapter gives the listed order. listed() keeps that order so pick() can turn
        // a type into a grid position.
        PayItemAdapter adapter = (PayItemAdapter) ((GridView) pc.findViewById(ResIds.IdRes.payGrid)).getAdapter();
        List<PayType> types = new ArrayList<PayType>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(adapter.getPayItem(i).getPayType());
        }
        return types;
    }

    /** picks a pay type in the grid; answers the screen it opens (null when none opens) */
    private static Intent pick(PayCenterActivity pc, PayType type) {
        // Only the position matters here; the parent, view and id arguments are null and 0.
        pc.onItemClick(null, null, listed(pc).indexOf(type), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so a second call would not see it
        // again.
        return shadowOf(pc).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails fast when the intent points at a different screen from the one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void waitForOrderStatus(final String status) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                CwPayRoutes.Order o = CwPayRoutes.lastOrder();
                // Requires a report as well as the status, so the checks on reported that follow
                // find it set.
                return o != null && o.reported != null && status.equals(o.status);
            }
        });
    }

    @Test
    public void payCentreListsTypesByModeAndReportsBack() throws Exception {
        init(0);
        PayCenterActivity pc = payCentre(20);
        // fixed price 20: the mobile card has no 20 face value, the unicom and game cards do
        assertEquals(java.util.Arrays.asList(PayType.alipay, PayType.cucc, PayType.ctcc, PayType.jcard,
                PayType.tenpay, PayType.unionpay, PayType.creditcard, PayType.manualcharge), listed(pc));
        assertEquals("20元", text(pc, ResIds.IdRes.priceTv));
        // a net type at the fixed price: confirm, then the order and its pay page
        assertEquals(null, pick(pc, PayType.alipay));
        assertEquals("您将支付20元，购买宝石", message(dialog()));
        confirm();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return CwPayRoutes.lastOrder() != null;
            }
        });
        // The order is created on confirm, and the pay page starts only after the order's
        // response, hence the two waits.
        AliPayActivity page = open(AliPayActivity.class, waitForStart(pc));
        CwPayRoutes.Order order = CwPayRoutes.lastOrder();
        assertEquals(20, order.amount);
        // Of "g-1,g-2" in the custom info JSON, the order carries only the first entry.
        assertEquals("g-1", order.customInfo);
        assertEquals("1", order.serverId);
        assertEquals(order.orderNo, page.getIntent().getStringExtra("orderno"));
        // leaving the pay page before its callback is a cancel, reported once
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // The back key has already finished the page. Clicking its return button as well still
        // leaves a single 105, and backing out of the pay centre adds a second 105.
        Screens.find(page.getWindow().getDecorView(), "返回").performClick();
        assertEquals(java.util.Arrays.asList(105), results);
        click(pc, ResIds.IdRes.backButton);
        assertEquals(java.util.Arrays.asList(105, 105), results);
        // a later visit's plain custom info is what its order carries, not the unused "g-2"
        pick(payCentre(20, "plain-9"), PayType.alipay);
        confirm();
        final CwPayRoutes.Order first = order;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return CwPayRoutes.lastOrder() != first;
            }
        });
        assertEquals("plain-9", CwPayRoutes.lastOrder().customInfo);

        init(1);
        // Exchange mode at price 20 lists nine types, one more than the eight listed at a fixed
        // 20.
        assertEquals(9, listed(payCentre(20)).size());
        init(0);
        // At a fixed 10 the choice flips: the mobile card is listed and the unicom card is not.
        assertEquals(true, listed(payCentre(10)).contains(PayType.cmcc));
        assertEquals(false, listed(payCentre(10)).contains(PayType.cucc));

        // An empty PayConfig has no pay types, so the centre shows an alert instead of listing.
        GameDataManager.savePayConfig(new PayConfig());
        payCentre(10);
        assertEquals("请先配置支付类型!", message(dialog()));
        // Clearing the cache drops the logged-in user, so after a fresh init the centre alerts for
        // login. Every shown dialog is searched because that alert need not be the latest one.
        GameDataManager.clearCache(host);
        init(1);
        payCentre(10);
        assertTrue(ShadowDialog.getShownDialogs().size() > 0);
        boolean loginAlert = false;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            loginAlert |= "请先登录账号再操作.".equals(message((AlertDialog) d));
        }
        assertTrue(loginAlert);
    }

    /**
     * Keeps the first intent taken, because getNextStartedActivity removes it and a later round
     * would return null.
     */
    private static Intent waitForStart(final Activity a) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                if (started[0] == null) {
                    started[0] = shadowOf(a).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void cardPayWithAmountChoice() throws Exception {
        // exchange mode, preset 40: the mobile card picks 50元; 50 x 0.95 = 47.5 shows 47
        PayCardActivity card = open(PayCardActivity.class, pick(payCentre(40), PayType.cmcc));
        assertEquals("50元可兑换47元宝", text(card, ResIds.IdRes.rateText));
        type(card, ResIds.IdRes.cardNoInput, "1111");
        type(card, ResIds.IdRes.cardPwdInput, "2222");
        click(card, ResIds.IdRes.payButton);
        assertEquals("您将支付50元，购买47元宝", message(dialog()));
        confirm();
        waitForToast("支付失败(原因:卡号或密码错误).");
        // The failed card leaves the order unpaid with report 201, and the same screen is then
        // reused with a registered card.
        waitForOrderStatus("未支付");
        assertEquals("201", CwPayRoutes.lastOrder().reported);

        // Registers a card of face value 50 with the routes, so this number and password pay.
        CwPayRoutes.addCard("3333", "4444", 50);
        type(card, ResIds.IdRes.cardNoInput, "3333");
        type(card, ResIds.IdRes.cardPwdInput, "4444");
        click(card, ResIds.IdRes.payButton);
        confirm();
        waitForOrderStatus("已支付");
        assertEquals("200", CwPayRoutes.lastOrder().reported);
        assertEquals(50, CwPayRoutes.lastOrder().amount);
        assertEquals("提交成功", shadowOf(dialog()).getTitle().toString());
        // the card is submitted: OK closes the pay screens and reports completion
        confirm();
        assertTrue(card.isFinishing());
        assertEquals(java.util.Arrays.asList(106), results);
    }

    @Test
    public void cardPayAtFixedPriceAndCardRefusals() throws Exception {
        init(0);
        PayCardWithoutSelectActivity card = open(PayCardWithoutSelectActivity.class, pick(payCentre(30), PayType.jcard));
        assertEquals("300元宝", text(card, ResIds.IdRes.bottomSubject));
        // Two cards are registered: one worth 50, which the fixed price of 30 refuses, and one
        // worth exactly 30.
        CwPayRoutes.addCard("5555", "6666", 50);
        CwPayRoutes.addCard("7777", "8888", 30);
        type(card, ResIds.IdRes.cardNoInput, "5555");
        type(card, ResIds.IdRes.cardPwdInput, "6666");
        click(card, ResIds.IdRes.cardSubmit);
        assertEquals("您将支付30元，购买300元宝", message(dialog()));
        confirm();
        waitForToast("卡面额与支付金额不符");

        type(card, ResIds.IdRes.cardNoInput, "7777");
        type(card, ResIds.IdRes.cardPwdInput, "8888");
        click(card, ResIds.IdRes.cardSubmit);
        confirm();
        waitForOrderStatus("已支付");
        // The report is compared in its URL-encoded form, where %3D stands for '='.
        assertTrue(CwPayRoutes.lastOrder().reported.contains("code%3D200"));
        AlertDialog submitted = dialog();
        assertEquals("提交成功", shadowOf(submitted).getTitle().toString());

        // Submitting the same card again is refused as used. The earlier success dialog is still
        // open, and its OK then reports a single 106.
        click(card, ResIds.IdRes.cardSubmit);
        confirm();
        waitForToast("该充值卡已使用");
        submitted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList(106), results);
    }

    @Test
    public void netPayAmountsPagesAndUnionPay() throws Exception {
        config(1, 10);
        // With this config, exchange mode and a price of 0, the amount is the player's to enter.
        // The hint starts at 5元: 5 × 1.5 = 7.5, shown as 7.
        PayNetActivity net = open(PayNetActivity.class, pick(payCentre(0), PayType.alipay));
        assertEquals("5元可兑换7元宝", text(net, ResIds.IdRes.rateHint));
        click(net, ResIds.IdRes.payButton);
        // Paying with no amount is refused with a toast naming min_charge 10.
        assertEquals("最小充值金额为10元！", ShadowToast.getTextOfLatestToast());
        // A leading zero empties the field rather than keeping "012". Entering "12" then gives 12
        // × 1.5 = 18.
        type(net, ResIds.IdRes.amountInput, "012");
        assertEquals("", text(net, ResIds.IdRes.amountInput));
        type(net, ResIds.IdRes.amountInput, "12");
        assertEquals("12元可兑换18元宝", text(net, ResIds.IdRes.rateHint));
        click(net, ResIds.IdRes.payButton);
        assertEquals("您将支付12元，购买18元宝", message(dialog()));
        confirm();
        AliPayActivity page = open(AliPayActivity.class, waitForStart(net));
        assertEquals(12, CwPayRoutes.lastOrder().amount);
        // the stand-in pay page (as the browser would post it) goes on to the callback: unpaid
        HttpURLConnection c = (HttpURLConnection) new URL(page.getIntent().getStringExtra("url")).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(page.getIntent().getStringExtra("param").getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // The next address sits between "url=" and the first quote followed by '>'. Handing it to
        // the page's WebViewClient plays the browser's navigation, which finishes the page and
        // reports 105.
        String next = html.substring(html.indexOf("url=") + 4, html.indexOf("\">"));
        WebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertTrue(page.isFinishing());
        assertEquals(java.util.Arrays.asList(105), results);

        net = open(PayNetActivity.class, pick(payCentre(50), PayType.unionpay));
        click(net, ResIds.IdRes.payButton);
        confirm();
        final PayNetActivity unionNet = net;
        final Intent[] plugin = new Intent[1];
        // Keeps the first intent taken, as waitForStart does, since reading it removes it from the
        // queue.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                if (plugin[0] == null) {
                    plugin[0] = shadowOf(unionNet).getNextStartedActivity();
                }
                return plugin[0] != null;
            }
        });
        Activity uppay = open(com.unionpay.uppay.PayActivity.class, plugin[0]);
        // The plugin activity is built from its intent, and its result code and intent are
        // delivered back to the pay screen. The resulting cancel toast and a second 105 are then
        // checked.
        shadowOf(net).receiveResult(plugin[0], shadowOf(uppay).getResultCode(), shadowOf(uppay).getResultIntent());
        waitForToast("用户取消了支付");
        assertEquals(CwPayRoutes.lastOrder().orderNo, plugin[0].getStringExtra("orderInfo"));
        assertEquals(java.util.Arrays.asList(105, 105), results);
    }

    private static WebView findWebView(View v) {
        // Searches the view tree depth-first and returns the first WebView in child order, or null
        // when there is none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void manualPayPageAndPayRecords() throws Exception {
        PayCenterActivity pc = payCentre(20);
        PayManualActivity manual = open(PayManualActivity.class, pick(pc, PayType.manualcharge));
        // The manual page must load the manual path on the running server's base URL.
        assertEquals(server.baseUrl() + "/cw/pay/manual",
                shadowOf(findWebView(manual.getWindow().getDecorView())).getLastLoadedUrl());

        CwPayRoutes.addCard("9999", "0000", 50);
        PayCardActivity card = open(PayCardActivity.class, pick(pc, PayType.cmcc));
        type(card, ResIds.IdRes.cardNoInput, "9999");
        type(card, ResIds.IdRes.cardPwdInput, "0000");
        // Picks the third amount choice before paying. The card worth 50 and the record's 50
        // amount match that choice.
        card.findViewById(ResIds.IdRes.amount3).performClick();
        click(card, ResIds.IdRes.payButton);
        confirm();
        waitForOrderStatus("已支付");

        // The record list fills asynchronously, so the wait is for its adapter. Exactly one row,
        // the paid order, is expected after that.
        click(pc, ResIds.IdRes.recordBtn);
        final PayRecordActivity records = open(PayRecordActivity.class, shadowOf(pc).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return findList(records.getWindow().getDecorView()).getAdapter() != null;
            }
        });
        ListView list = findList(records.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        String row = (String) list.getAdapter().getItem(0);
        assertTrue(row, row.contains(CwPayRoutes.lastOrder().orderNo) && row.contains("金额：50元")
                && row.contains("移动充值卡") && row.contains("已支付"));
    }

    private static ListView findList(View v) {
        // The same depth-first search as findWebView, returning the first ListView or null.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
