/*
 * Stand-in routes of the Super SDK server (activation, init, orders, union login, account
 * conversion onto the CW platform's accounts, role binding, phone codes) and of the QQ / WeChat
 * sign-in the Tencent channel uses (/msdk/login): see StandInServer. The wire format is the
 * client's (SuperSdkUtil): form parameters in, {"code":0,"msg":"","data":{...}} out, any other code
 * an error with its message. State lives in memory, fresh for each started server; the operator's
 * per-app settings are set by code (configure).
 */
package standin;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SuperRoutes {

    /** Channel id of the Tencent channel (SuperThirdSdkTencentMSDK); other ids are CW channels. */
    private static final String TENCENT_CHANNEL = "1101";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static State current = new State();

    private static final class State {
        final Map<String, Map<String, String>> settings = new HashMap<String, Map<String, String>>();
        final Set<String> activations = new HashSet<String>();
        final Set<String> initedApps = new HashSet<String>();
        final Map<String, String> sessions = new HashMap<String, String>();      // openid -> token
        final Map<String, String> msdkOpenIds = new HashMap<String, String>();   // platform|device -> openid
        final Map<String, String> msdkTokens = new HashMap<String, String>();    // openid -> token
        final Map<String, String> conversions = new HashMap<String, String>();   // openid -> "" or username
        final Map<String, String> phoneCodes = new HashMap<String, String>();    // phone -> code
        final Map<String, String> bindings = new HashMap<String, String>();      // app|server|role -> phone
        final Map<String, String> orders = new HashMap<String, String>();        // ordernum -> order
    }

    private SuperRoutes() {
    }

    /**
     * Sets one of an app's settings on the server: "noticeflag"/"noticecontent" (3: the notice
     * replaces the login), "switchflag" (1: accounts must be converted), "version"/"updateurl"/
     * "updatecontent"/"updateforce"/"package" (the newest version of the game, served at
     * updateurl, by default /supersdk/package), "paynotice" (pay closed: orders answer 1008 with
     * this text).
     */
    public static synchronized void configure(String appId, String key, String value) {
        Map<String, String> app = current.settings.get(appId);
        if (app == null) {
            app = new HashMap<String, String>();
            current.settings.put(appId, app);
        }
        app.put(key, value);
    }

    static void register(final StandInServer server) {
        final State s = new State();
        synchronized (SuperRoutes.class) {
            current = s;
        }
        server.route("/supersdk/active", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                if (r.param("appid").isEmpty() || r.param("device").isEmpty()) {
                    return fail(1001, "参数错误");
                }
                synchronized (s) {
                    s.activations.add(r.param("appid") + "|" + r.param("device"));
                }
                return ok();
            }
        });
        server.route("/supersdk/init", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                String appId = r.param("appid");
                if (appId.isEmpty()) {
                    return fail(1001, "参数错误");
                }
                synchronized (s) {
                    s.initedApps.add(appId);
                    return ok("unionappid", CwRoutes.APP_ID, "unionappkey", CwRoutes.APP_KEY,
                            "noticeflag", setting(s, appId, "noticeflag", "0"),
                            "noticecontent", setting(s, appId, "noticecontent", ""),
                            "switchflag", setting(s, appId, "switchflag", "0"),
                            "version", setting(s, appId, "version", "0"),
                            "updateurl", setting(s, appId, "updateurl",
                                    server.baseUrl() + "/supersdk/package?appid=" + appId),
                            "updatecontent", setting(s, appId, "updatecontent", ""),
                            "updateforce", setting(s, appId, "updateforce", "0"));
                }
            }
        });
        server.route("/supersdk/package", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                synchronized (s) {
                    return setting(s, r.param("appid"), "package", "");
                }
            }
        });
        server.route("/msdk/login", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                String platform = r.param("platform");
                if (!("qq".equals(platform) || "wx".equals(platform)) || r.param("device").isEmpty()) {
                    return fail(1001, "参数错误");
                }
                synchronized (s) {
                    String key = platform + "|" + r.param("device");
                    String openId = s.msdkOpenIds.get(key);
                    if (openId == null) {
                        openId = platform + "_" + randomHex(8);
                        s.msdkOpenIds.put(key, openId);
                    }
                    String token = randomHex(16);
                    s.msdkTokens.put(openId, token);
                    return ok("openid", openId, "nickname", ("qq".equals(platform) ? "QQ用户" : "微信用户"),
                            "token", token);
                }
            }
        });
        server.route("/supersdk/union/login", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) throws Exception {
                String openId = r.param("openid");
                String token = r.param("token");
                synchronized (s) {
                    if (!s.initedApps.contains(r.param("appid"))) {
                        return fail(1003, "应用未初始化");
                    }
                    boolean valid = TENCENT_CHANNEL.equals(r.param("channel"))
                            ? !token.isEmpty() && token.equals(s.msdkTokens.get(openId))
                            : cwLoginValid(openId, r.param("username"));
                    if (!valid) {
                        return fail(1004, "登录校验失败");
                    }
                    return login(s, openId, r.param("username"), token);
                }
            }
        });
        server.route("/supersdk/order", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                synchronized (s) {
                    if (!loggedIn(s, r)) {
                        return fail(1004, "用户未登录");
                    }
                    String payNotice = setting(s, r.param("appid"), "paynotice", "");
                    if (!payNotice.isEmpty()) {
                        return fail(1008, payNotice);
                    }
                    float price;
                    try {
                        price = Float.parseFloat(r.param("price"));
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    if (price <= 0) {
                        return fail(1001, "金额错误");
                    }
                    String orderNum = String.format("%s%08d", r.param("appid"), s.orders.size() + 1);
                    s.orders.put(orderNum, r.params.toString());
                    return ok("ordernum", orderNum);
                }
            }
        });
        server.route("/supersdk/account/convert", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                synchronized (s) {
                    String openId = r.param("openid");
                    if (openId.isEmpty() || !s.sessions.containsKey(openId)) {
                        return fail(1004, "用户未登录");
                    }
                    if (!s.conversions.containsKey(openId)) {
                        s.conversions.put(openId, "");
                    } else if (!s.conversions.get(openId).isEmpty()) {
                        return fail(1009, "该帐号无需转换");
                    }
                    return ok();
                }
            }
        });
        server.route("/supersdk/account/register", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) throws Exception {
                synchronized (s) {
                    String openId = r.param("openid");
                    String username = r.param("username");
                    if (!"".equals(s.conversions.get(openId))) {
                        return fail(1009, "该帐号无需转换");
                    }
                    if (username.isEmpty() || r.param("password").length() < 6) {
                        return fail(1001, "用户名不能为空，密码至少6位");
                    }
                    synchronized (CwRoutes.class) {
                        if (CwRoutes.ACCOUNTS.containsKey(username)) {
                            return fail(1006, "用户名已存在");
                        }
                        // the platform account of this open id takes the new name and password; a QQ /
                        // WeChat open id gets its first platform account
                        CwRoutes.Account a = cwAccountOf(openId);
                        if (a == null) {
                            a = CwRoutes.newAccount(username, r.param("password"));
                            a.openId = openId;
                        } else {
                            CwRoutes.ACCOUNTS.remove(a.username);
                            a.username = username;
                            a.password = r.param("password");
                            CwRoutes.ACCOUNTS.put(username, a);
                        }
                    }
                    s.conversions.put(openId, username);
                    return login(s, openId, username, randomHex(16));
                }
            }
        });
        server.route("/supersdk/role/query", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                synchronized (s) {
                    if (!loggedIn(s, r)) {
                        return fail(1004, "用户未登录");
                    }
                    if (r.param("roleid").isEmpty()) {
                        return fail(1001, "角色不存在");
                    }
                    return ok("bound", String.valueOf(s.bindings.containsKey(roleKey(r))));
                }
            }
        });
        server.route("/supersdk/phone/code", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                String phone = r.param("phone");
                if (!phone.matches("1\\d{10}")) {
                    return fail(1001, "手机号码格式错误");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                synchronized (s) {
                    s.phoneCodes.put(phone, code);
                }
                return ok("code", code);
            }
        });
        server.route("/supersdk/role/bind", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                synchronized (s) {
                    if (!loggedIn(s, r)) {
                        return fail(1004, "用户未登录");
                    }
                    String phone = r.param("phone");
                    String code = s.phoneCodes.get(phone);
                    if (code == null || !code.equals(r.param("code"))) {
                        return fail(1005, "验证码错误");
                    }
                    String bound = s.bindings.get(roleKey(r));
                    if (bound != null && !bound.equals(r.param("oldphone"))) {
                        return fail(1007, "原手机号码错误");
                    }
                    s.phoneCodes.remove(phone);
                    s.bindings.put(roleKey(r), phone);
                    return ok();
                }
            }
        });
    }

    /** a union session for the account; the sign lets the game's server check the login */
    private static String login(State s, String openId, String username, String token) throws Exception {
        s.sessions.put(openId, token);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return ok("openid", openId, "username", username, "timestamp", timestamp,
                "sign", md5(openId + timestamp + CwRoutes.APP_KEY), "token", token);
    }

    /** a CW channel login: the CW platform account of this open id has a live session */
    private static boolean cwLoginValid(String openId, String username) {
        CwRoutes.Account a = CwRoutes.ACCOUNTS.get(username);
        return a != null && a.openId.equals(openId) && CwRoutes.SESSIONS.containsValue(a);
    }

    private static CwRoutes.Account cwAccountOf(String openId) {
        synchronized (CwRoutes.ACCOUNTS) {
            for (CwRoutes.Account a : CwRoutes.ACCOUNTS.values()) {
                if (a.openId.equals(openId)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static boolean loggedIn(State s, StandInServer.Request r) {
        String token = s.sessions.get(r.param("openid"));
        return token != null && token.equals(r.param("token"));
    }

    private static String roleKey(StandInServer.Request r) {
        return r.param("appid") + "|" + r.param("serverid") + "|" + r.param("roleid");
    }

    private static String setting(State s, String appId, String key, String def) {
        Map<String, String> app = s.settings.get(appId);
        String v = app == null ? null : app.get(key);
        return v == null ? def : v;
    }

    private static String ok(String... kv) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            data.append(data.length() == 0 ? "" : ",").append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
        }
        return "{\"code\":0,\"msg\":\"\",\"data\":{" + data + "}}";
    }

    private static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String v) {
        return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
