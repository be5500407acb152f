/*
 * Stand-in routes of the QQ / Weibo / iAround sign-in services (not part of this project) and of the
 * CW platform server's account routes that use them or the user centre: third-party login, password
 * change, phone binding, and the update package download. Wire format (defined by
 * com.cw.platform.auth.AuthServer): POST /auth/{provider}/authorize (account, password) answers
 * {"openid","access_token","expires_in"} or {"error","error_description"}; the first sign-in of an
 * account creates it with its password, later ones check it. POST /auth/{provider}/userinfo
 * (openid, access_token) answers {"id","nickname"} or {"error_code":200006,"error"} for a token the
 * service did not grant or that expired. The CW routes follow com.cw.platform.logic.AccountLogic and
 * use CwRoutes' accounts, sessions and phone codes. See StandInServer.
 */
package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CwAuthRoutes {

    static final String[] PROVIDERS = {"iaround", "weibo", "qq"};
    /** a token the service did not grant, or that expired */
    static final int ERR_TOKEN = 200006;
    /** lifetime of a granted token, seconds */
    static final long EXPIRES_IN = 7 * 24 * 3600L;

    /** an account of a sign-in service */
    static final class ProviderAccount {
        String password;
        long id;
    }

    /** a granted token */
    static final class Grant {
        String provider;
        String openId;
        long expiresAt;
    }

    /** sign-in service accounts: provider + ":" + account */
    static final Map<String, ProviderAccount> PROVIDER_ACCOUNTS =
            Collections.synchronizedMap(new HashMap<String, ProviderAccount>());
    /** granted tokens */
    static final Map<String, Grant> GRANTS = Collections.synchronizedMap(new HashMap<String, Grant>());
    private static long nextId;
    /** the update package the download route serves */
    public static byte[] updatePackage = new byte[0];

    private CwAuthRoutes() {
    }

    /** announces a newer client version whose package (of the given size) the download route serves */
    public static synchronized void publishVersion(int versionCode, String versionName, int packageSize) {
        CwRoutes.versionCode = versionCode;
        CwRoutes.versionName = versionName;
        StringBuilder b = new StringBuilder();
        while (b.length() < packageSize) {
            b.append("CW update ").append(versionName).append('\n');
        }
        updatePackage = b.substring(0, packageSize).getBytes();
    }

    /** the account of a valid session whose user id matches, or null */
    private static CwRoutes.Account sessionAccount(StandInServer.Request r) {
        CwRoutes.Account a = CwRoutes.accountOfSession(r.param("sessionid"));
        return a != null && a.userId.equals(r.param("userid")) ? a : null;
    }

    static void register(StandInServer server) {
        synchronized (CwAuthRoutes.class) {
            PROVIDER_ACCOUNTS.clear();
            GRANTS.clear();
            nextId = 10000;
            updatePackage = new byte[0];
        }
        for (final String provider : PROVIDERS) {
            server.route("/auth/" + provider + "/authorize", new StandInServer.Route() {
                @Override
                public String handle(StandInServer.Request r) {
                    String account = r.param("account");
                    String password = r.param("password");
                    if (account.isEmpty() || password.isEmpty()) {
                        return "{" + CwRoutes.field("error", "invalid_request") + ","
                                + CwRoutes.field("error_description", "账号和密码不能为空") + "}";
                    }
                    ProviderAccount a;
                    synchronized (CwAuthRoutes.class) {
                        a = PROVIDER_ACCOUNTS.get(provider + ":" + account);
                        if (a == null) {
                            a = new ProviderAccount();
                            a.password = password;
                            a.id = ++nextId;
                            PROVIDER_ACCOUNTS.put(provider + ":" + account, a);
                        }
                    }
                    if (!a.password.equals(password)) {
                        return "{" + CwRoutes.field("error", "invalid_grant") + ","
                                + CwRoutes.field("error_description", "账号或密码错误") + "}";
                    }
                    Grant g = new Grant();
                    g.provider = provider;
                    g.openId = String.valueOf(a.id);
                    g.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
                    String token = UUID.randomUUID().toString().replace("-", "");
                    GRANTS.put(token, g);
                    return "{" + CwRoutes.field("openid", g.openId) + "," + CwRoutes.field("access_token", token)
                            + ",\"expires_in\":" + EXPIRES_IN + "}";
                }
            });

            server.route("/auth/" + provider + "/userinfo", new StandInServer.Route() {
                @Override
                public String handle(StandInServer.Request r) {
                    Grant g = validGrant(provider, r.param("openid"), r.param("access_token"));
                    if (g == null) {
                        return "{\"error_code\":" + ERR_TOKEN + "," + CwRoutes.field("error", "授权已失效,请重新授权") + "}";
                    }
                    return "{\"id\":" + g.openId + "," + CwRoutes.field("nickname", provider + g.openId) + "}";
                }
            });

            // CW platform: login with a sign-in service's grant; the first login creates the platform account
            server.route("/cw/login/" + provider, new StandInServer.Route() {
                @Override
                public String handle(StandInServer.Request r) {
                    Grant g = validGrant(provider, r.param("openid"), r.param("token"));
                    if (g == null) {
                        return CwRoutes.fail(CwRoutes.ERR_INPUT, "授权已失效,请重新授权");
                    }
                    String username = provider + "_" + g.openId;
                    synchronized (CwRoutes.class) {
                        CwRoutes.Account a = CwRoutes.ACCOUNTS.get(username);
                        if (a == null) {
                            a = CwRoutes.newAccount(username, UUID.randomUUID().toString());
                        }
                        return CwRoutes.loginAnswer(a, null);
                    }
                }
            });
        }

        server.route("/cw/changepwd", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                CwRoutes.Account a = sessionAccount(r);
                if (a == null) {
                    return CwRoutes.fail(CwRoutes.ERR_SESSION, "请先登录");
                }
                if (!a.password.equals(r.param("oldpassword"))) {
                    return CwRoutes.fail(CwRoutes.ERR_INPUT, "旧密码错误");
                }
                if (r.param("password").length() < 6) {
                    return CwRoutes.fail(CwRoutes.ERR_BAD_REQUEST, "新密码不能小于6位");
                }
                a.password = r.param("password");
                return CwRoutes.ok(null);
            }
        });

        server.route("/cw/bindphone", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                CwRoutes.Account a = sessionAccount(r);
                if (a == null) {
                    return CwRoutes.fail(CwRoutes.ERR_SESSION, "请先登录");
                }
                String phone = r.param("phone");
                String key = CwRoutes.CODE_BIND_PHONE + ":" + phone;
                String code = CwRoutes.CODES.get(key);
                if (code == null || !code.equals(r.param("code"))) {
                    return CwRoutes.fail(CwRoutes.ERR_CODE, "验证码错误");
                }
                CwRoutes.CODES.remove(key);
                a.phone = phone;
                return CwRoutes.ok(null);
            }
        });

        server.route("/cw/download", new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) {
                return new String(updatePackage);
            }
        });
    }

    /** the grant of a token this service issued for the openid and that has not expired, or null */
    private static Grant validGrant(String provider, String openId, String token) {
        Grant g = GRANTS.get(token);
        if (g == null || !g.provider.equals(provider) || !g.openId.equals(openId)
                || g.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return g;
    }
}
