/*
 * Stand-in routes of the CW platform server's pay part and of the card and web payment services
 * behind it (not part of this project; billing is not rebuilt): pay orders numbered and recorded with
 * their amount and type for a logged-in session, card submissions checked against the cards a test
 * registers (none by default, so every card is refused), the Alipay / Tenpay pay page, which answers
 * unpaid unless a test sets webPayPaid, and its callback address, card results reported, the
 * account's orders listed, and the manual-charge page. Wire format (defined by
 * com.cw.platform.logic.AccountLogic and com.cw.platform.pay): see each route. See StandInServer.
 */
package standin;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CwPayRoutes {

    /** card submission statuses (the client's PayCodeTips explains the refusals) */
    static final int CARD_ACCEPTED = 200;
    static final int CARD_UNKNOWN = 201;
    static final int CARD_WRONG_FACE = 202;
    static final int CARD_USED = 203;
    static final int NO_ORDER = 204;
    static final int ORDER_PAID = 205;

    static final String UNPAID = "未支付";
    static final String PAID = "已支付";

    /** a pay order as the server records it */
    public static final class Order {
        public final String orderId;
        public final String orderNo;
        public final String userId;
        public final int payType;
        public final int amount;
        public final String subject;
        public final String customInfo;
        public final String serverId;
        final String time;
        public volatile String status = UNPAID;
        /** what the client reported for this order (card payments), or null */
        public volatile String reported;

        Order(int n, StandInServer.Request r, int payType, int amount) {
            orderId = String.valueOf(n);
            orderNo = "CW" + n;
            userId = r.param("userid");
            this.payType = payType;
            this.amount = amount;
            subject = r.param("subject");
            customInfo = r.param("custominfo");
            serverId = r.param("serverid");
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    /** a pre-paid card the card services know */
    static final class Card {
        final String password;
        final int faceValue;
        boolean used;

        Card(String password, int faceValue) {
            this.password = password;
            this.faceValue = faceValue;
        }
    }

    /** orders by order number, in order */
    static final Map<String, Order> ORDERS = Collections.synchronizedMap(new LinkedHashMap<String, Order>());
    static final Map<String, Card> CARDS = Collections.synchronizedMap(new HashMap<String, Card>());
    /** the web pay page pays (success) instead of answering unpaid (cancel); only tests set it */
    public static volatile boolean webPayPaid;
    private static int nextOrder;

    private CwPayRoutes() {
    }

    /** lets the card services know a card (tests only) */
    public static void addCard(String cardNo, String password, int faceValue) {
        CARDS.put(cardNo, new Card(password, faceValue));
    }

    /** the order made last, or null */
    public static Order lastOrder() {
        synchronized (ORDERS) {
            Order last = null;
            for (Order o : ORDERS.values()) {
                last = o;
            }
            return last;
        }
    }

    static Order orderById(String orderId) {
        synchronized (ORDERS) {
            for (Order o : ORDERS.values()) {
                if (o.orderId.equals(orderId)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** the account of the request's session when it matches the request's user id, else null */
    static CwRoutes.Account user(StandInServer.Request r) {
        CwRoutes.Account a = CwRoutes.accountOfSession(r.param("sessionid"));
        return a != null && a.userId.equals(r.param("userid")) ? a : null;
    }

    /** checks a card against the order and takes it: 200, or the refusal status */
    static synchronized int takeCard(String orderNo, String cardNo, String password) {
        Order o = ORDERS.get(orderNo);
        if (o == null) {
            return NO_ORDER;
        }
        if (!UNPAID.equals(o.status)) {
            return ORDER_PAID;
        }
        Card c = CARDS.get(cardNo);
        if (c == null || !c.password.equals(password)) {
            return CARD_UNKNOWN;
        }
        if (c.used) {
            return CARD_USED;
        }
        if (c.faceValue != o.amount) {
            return CARD_WRONG_FACE;
        }
        c.used = true;
        o.status = PAID;
        return CARD_ACCEPTED;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static void register(StandInServer server) {
        synchronized (CwPayRoutes.class) {
            ORDERS.clear();
            CARDS.clear();
            webPayPaid = false;
            nextOrder = 1000;
        }
        final String base = server.baseUrl();

        // createPayOrder: userid, sessionid, paytype (PayType id), subject, appid, amount (yuan), cardno,
        // cardpwd, custominfo, serverid -> data {orderid, orderno, partner, url, param, method, callback}
        server.route("/cw/pay/order", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) throws Exception {
                if (user(r) == null) {
                    return CwRoutes.fail(CwRoutes.ERR_SESSION, "请先登录");
                }
                if (!CwRoutes.APP_ID.equals(r.param("appid"))) {
                    return CwRoutes.fail(CwRoutes.ERR_AUTH, "应用标识错误");
                }
                int type;
                int amount;
                try {
                    type = Integer.parseInt(r.param("paytype"));
                    amount = Integer.parseInt(r.param("amount"));
                } catch (NumberFormatException e) {
                    return CwRoutes.fail(CwRoutes.ERR_BAD_REQUEST, "充值金额错误");
                }
                boolean card = type >= 3 && type <= 9;
                if (amount <= 0 || type < 1 || type > 15) {
                    return CwRoutes.fail(CwRoutes.ERR_BAD_REQUEST, "充值金额错误");
                }
                if (card && (r.param("cardno").isEmpty() || r.param("cardpwd").isEmpty())) {
                    return CwRoutes.fail(CwRoutes.ERR_BAD_REQUEST, "请输入卡号和密码");
                }
                Order o;
                synchronized (CwPayRoutes.class) {
                    o = new Order(++nextOrder, r, type, amount);
                    ORDERS.put(o.orderNo, o);
                }
                String partner = "";
                String url = "";
                String param = "orderno=" + enc(o.orderNo) + "&amount=" + amount;
                String method = "post";
                if (card) {
                    partner = type == 8 ? "yeepay" : type % 2 == 0 ? "whyeepay" : "shenzhoufu";
                    url = base + ("shenzhoufu".equals(partner) ? "/cw/pay/card" : "/cw/pay/yeepay");
                    param += "&cardno=" + enc(r.param("cardno")) + "&cardpwd=" + enc(r.param("cardpwd"));
                } else if (type <= 2 || type == 10 || type == 11) {
                    url = base + "/cw/pay/page";
                    method = type <= 2 ? "post" : "get";
                }
                return CwRoutes.ok("{" + CwRoutes.field("orderid", o.orderId) + "," + CwRoutes.field("orderno", o.orderNo)
                        + "," + CwRoutes.field("partner", partner) + "," + CwRoutes.field("url", url) + ","
                        + CwRoutes.field("param", param) + "," + CwRoutes.field("method", method) + ","
                        + CwRoutes.field("callback", base + "/cw/pay/callback") + "}");
            }
        });

        // card service (shenzhoufu): orderno, cardno, cardpwd -> the status number
        server.route("/cw/pay/card", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                return String.valueOf(takeCard(r.param("orderno"), r.param("cardno"), r.param("cardpwd")));
            }
        });

        // card service (yeepay): orderno, cardno, cardpwd -> {"code":status,"orderid":..,"msg":..}
        server.route("/cw/pay/yeepay", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                int code = takeCard(r.param("orderno"), r.param("cardno"), r.param("cardpwd"));
                Order o = ORDERS.get(r.param("orderno"));
                return "{\"code\":" + code + "," + CwRoutes.field("orderid", o == null ? "" : o.orderId) + ","
                        + CwRoutes.field("msg", code == CARD_ACCEPTED ? "受理成功" : "提交失败") + "}";
            }
        });

        // web pay page (Alipay / Tenpay): orderno -> a page that goes on to the callback address with
        // result=success (only when a test set webPayPaid) or result=cancel
        server.route("/cw/pay/page", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) throws Exception {
                Order o = ORDERS.get(r.param("orderno"));
                if (o == null) {
                    return "<html><body>定单不存在</body></html>";
                }
                String result = "cancel";
                if (webPayPaid && UNPAID.equals(o.status)) {
                    o.status = PAID;
                    result = "success";
                }
                String next = base + "/cw/pay/callback?orderno=" + enc(o.orderNo) + "&result=" + result;
                return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head><body>定单 "
                        + o.orderNo + "，金额 " + o.amount + " 元</body></html>";
            }
        });

        // where the pay page sends the browser back to: orderno, result -> the order's status
        server.route("/cw/pay/callback", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                Order o = ORDERS.get(r.param("orderno"));
                return "<html><body>" + (o == null ? "定单不存在" : o.orderNo + " " + o.status) + "</body></html>";
            }
        });

        // reportPayResult: userid, sessionid, appid, orderid, result
        server.route("/cw/pay/report", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                Order o = orderById(r.param("orderid"));
                if (user(r) == null) {
                    return CwRoutes.fail(CwRoutes.ERR_SESSION, "请先登录");
                }
                if (o == null || !o.userId.equals(r.param("userid"))) {
                    return CwRoutes.fail(CwRoutes.ERR_BAD_REQUEST, "定单不存在");
                }
                o.reported = r.param("result");
                return CwRoutes.ok(null);
            }
        });

        // getPayRecords: userid, sessionid -> data {records: [{orderno, amount, paytype, status, time}]}
        server.route("/cw/pay/records", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                if (user(r) == null) {
                    return CwRoutes.fail(CwRoutes.ERR_SESSION, "请先登录");
                }
                List<String> list = new ArrayList<String>();
                synchronized (ORDERS) {
                    for (Order o : ORDERS.values()) {
                        if (o.userId.equals(r.param("userid"))) {
                            list.add("{" + CwRoutes.field("orderno", o.orderNo) + ",\"amount\":" + o.amount
                                    + ",\"paytype\":" + o.payType + "," + CwRoutes.field("status", o.status) + ","
                                    + CwRoutes.field("time", o.time) + "}");
                        }
                    }
                }
                StringBuilder b = new StringBuilder();
                for (String s : list) {
                    b.append(b.length() == 0 ? "" : ",").append(s);
                }
                return CwRoutes.ok("{\"records\":[" + b + "]}");
            }
        });

        // the manual-charge page named in the pay configuration
        server.route("/cw/pay/manual", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                return "<html><body>人工充值：请把充值金额和游戏账号告诉客服 4000-000-000</body></html>";
            }
        });
    }
}
