/*
 * Stand-in for the RSDK server (not part of this project): the login token exchange and the order
 * ids, as UserWrapper.getAccessToken and IAPWrapper.getPayOrderId call them. Both take a form with
 * app_key. Login: rsdk_param = JSON of sdkserver_name, token, pid (the platform's user id),
 * user_type, custom_data...; the answer gives the RSDK user id (one per SDK server and platform
 * user, kept in memory), its prefix, the user type, custom_data (the game's Lua address: the one
 * sent, else this server's /rsdk/lua/<sdkserver_name>/) and a new token. Order: the RSDK
 * user id (pid), product_id, price, product_count...; the answer gives a new numbered order id,
 * recorded with the request. Answers: {"code":0,"msg":"ok","data":{...}} or {"code":1,"msg":...}.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class RsdkRoutes {

    static final String LOGIN = "/rsdk/rayapi/index.php/rsdklogin";
    static final String ORDER = "/rsdk/rayapi/index.php/rsdkorder";

    /** RSDK user id by "sdkserver_name:platform uid". */
    private static final Map<String, String> USERS = new LinkedHashMap<String, String>();
    /** Issued token -> RSDK user id. */
    private static final Map<String, String> TOKENS = new LinkedHashMap<String, String>();
    /** Order id -> the request it was issued for. */
    private static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<String, Map<String, String>>();

    private RsdkRoutes() {
    }

    static void register(final StandInServer server) {
        server.route(LOGIN, new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) throws Exception {
                return login(r, server.baseUrl());
            }
        });
        server.route(ORDER, new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) throws Exception {
                return order(r);
            }
        });
    }

    private static synchronized String login(StandInServer.Request r, String baseUrl) throws JSONException {
        if (r.param("app_key").isEmpty()) {
            return fail("no app_key");
        }
        JSONObject p;
        try {
            p = new JSONObject(r.param("rsdk_param"));
        } catch (JSONException e) {
            return fail("rsdk_param is not JSON");
        }
        String sdk = p.optString("sdkserver_name");
        String uid = p.optString("pid");
        if (sdk.isEmpty() || uid.isEmpty() || p.optString("token").isEmpty()) {
            return fail("sdkserver_name, pid and token are required");
        }
        String key = sdk + ":" + uid;
        String userId = USERS.get(key);
        if (userId == null) {
            userId = String.valueOf(100001 + USERS.size());
            USERS.put(key, userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, userId);
        JSONObject data = new JSONObject();
        data.put("pid", userId);
        data.put("pid_prefix", sdk + "_");
        data.put("user_type", p.optString("user_type"));
        // the game's Lua address for the SDK server's users, unless the client sends its own
        String lua = p.optString("custom_data");
        data.put("custom_data", lua.isEmpty() ? baseUrl + "/rsdk/lua/" + sdk + "/" : lua);
        data.put("token", token);
        return ok(data);
    }

    private static synchronized String order(StandInServer.Request r) throws JSONException {
        if (r.param("app_key").isEmpty()) {
            return fail("no app_key");
        }
        if (!USERS.containsValue(r.param("pid"))) {
            return fail("unknown user " + r.param("pid"));
        }
        if (r.param("product_id").isEmpty() || r.param("game_user_id").isEmpty()) {
            return fail("product_id and game_user_id are required");
        }
        try {
            if (Double.parseDouble(r.param("price")) <= 0 || Integer.parseInt(r.param("product_count")) < 1) {
                return fail("bad price or count");
            }
        } catch (NumberFormatException e) {
            return fail("bad price or count");
        }
        String orderId = String.format("R%08d", ORDERS.size() + 1);
        ORDERS.put(orderId, new LinkedHashMap<String, String>(r.params));
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        return ok(data);
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String fail(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg).toString();
    }
}
