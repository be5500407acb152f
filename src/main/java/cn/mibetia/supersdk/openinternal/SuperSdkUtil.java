/*
 * Builds form parameter maps and posts them to the Super SDK server. Most calls start from params,
 * which puts first the appId last saved by active or init; if neither has run, "appid" goes out
 * empty. userParams adds the stored open id and the kept login's token, and roleParams adds the
 * role's server and role ids. request parses the JSON answer into the given Response only when its
 * code is 0. requestLogin wraps request for the login routes and stores the login the server
 * returns.
 */
package cn.mibetia.supersdk.openinternal;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import cn.mibetia.supersdk.channel.ManifestInfo;
import cn.mibetia.supersdk.file.AccountHelper;
import cn.mibetia.supersdk.file.SdkLogFile;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.response.PhoneCodeResponse;
import cn.mibetia.supersdk.response.RoleBindResponse;
import cn.mibetia.supersdk.util.ErrorCodeUtil;
import cn.mibetia.supersdk.util.PreferenceHelper;

/**
 * Requests to the Super SDK server, whose address is the manifest meta-data "supersdk_server".
 * Each runs on a worker thread and answers its Callback there.
 */
public class SuperSdkUtil {
	private static final String TAG = "SuperSdkUtil";
	private static final String SERVER_KEY = "supersdk_server";

	/**
	 * Shared by every request's "appid"; it is null until active or init sets it.
	 */
	private static String appId;
	/**
	 * The current account's login. setLogin sets it and each successful requestLogin replaces it;
	 * userParams sends its token.
	 */
	private static SuperLogin login;

	/**
	 * The channel's login, kept for the requests made on the account's behalf.
	 */
	public static void setLogin(Activity act, SuperLogin superLogin) {
		login = superLogin;
	}

	/**
	 * Sends the channel id from SdkLogFile.getTpUid together with the channel login's open id,
	 * user name and token. On success the server's login, carrying a timestamp and a sign,
	 * replaces the kept one.
	 */
	public static void unionLogin(Activity act, SuperLogin channelLogin, final SuperUnionLoginListener listener) {
		Map<String, String> params = params();
		params.put("channel", String.valueOf(SdkLogFile.getInstance().getTpUid()));
		params.put("openid", channelLogin.getOpenid());
		params.put("username", channelLogin.getUsername());
		params.put("token", channelLogin.getToken());
		requestLogin(act, "/supersdk/union/login", params, listener);
	}

	/**
	 * Registers a platform account for an open id whose conversion the server has started.
	 */
	public static void registerAccount(Context ctx, String openId, String username, String password,
			SuperUnionLoginListener listener) {
		Map<String, String> params = params();
		params.put("openid", openId);
		params.put("username", username);
		params.put("password", password);
		// Goes through requestLogin like the union login, so a registered account becomes the kept
		// login in the same way.
		requestLogin(ctx, "/supersdk/account/register", params, listener);
	}

	public static void active(Context ctx, InitInfo info, Callback callback) {
		appId = info.getAppId();
		Map<String, String> params = params();
		params.put("packetid", info.getPacketid());
		params.put("device", getDeviceId(ctx));
		request(ctx, "/supersdk/active", params, new Response(), callback);
	}

	public static void init(Context ctx, InitInfo info, Callback callback) {
		appId = info.getAppId();
		Map<String, String> params = params();
		params.put("packetid", info.getPacketid());
		request(ctx, "/supersdk/init", params, new ResponseInit(), callback);
	}

	public static void order(Context ctx, PayInfo info, Callback callback) {
		// An order placed before any login sends an empty token, and an empty open id if none was
		// saved.
		Map<String, String> params = userParams(ctx);
		params.put("serverid", info.getServerId());
		// The float price goes out as Java prints it: 6.0f as "6.0", 0.1f as "0.1".
		params.put("price", String.valueOf(info.getPrice()));
		params.put("productname", info.getProductName());
		params.put("productnumber", String.valueOf(info.getProductNumber()));
		params.put("custominfo", info.getCutsomInfo());
		request(ctx, "/supersdk/order", params, new ResponseOrder(), callback);
	}

	public static void convertAccount(Context ctx, String openId, Callback callback) {
		Map<String, String> params = params();
		params.put("openid", openId);
		request(ctx, "/supersdk/account/convert", params, new Response(), callback);
	}

	public static void queryRoleBind(Context ctx, SuperRoleBindInfo info, Callback callback) {
		request(ctx, "/supersdk/role/query", roleParams(ctx, info), new RoleBindResponse(), callback);
	}

	public static void phoneCode(Context ctx, String phone, Callback callback) {
		Map<String, String> params = params();
		params.put("phone", phone);
		request(ctx, "/supersdk/phone/code", params, new PhoneCodeResponse(), callback);
	}

	public static void roleBind(Context ctx, SuperRoleBindInfo info, String oldPhone, String phone,
			String code, Callback callback) {
		Map<String, String> params = roleParams(ctx, info);
		params.put("rolename", info.getRoleName());
		params.put("oldphone", oldPhone);
		params.put("phone", phone);
		params.put("code", code);
		request(ctx, "/supersdk/role/bind", params, new Response(), callback);
	}

	/**
	 * An id kept for this installation.
	 */
	public static String getDeviceId(Context ctx) {
		// Generated once as a random UUID and stored, so later calls read the same id back.
		PreferenceHelper prefs = PreferenceHelper.getInstance(ctx);
		String id = prefs.getString("device_id", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			prefs.putString("device_id", id);
		}
		return id;
	}

	private static Map<String, String> params() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appid", appId);
		return params;
	}

	private static Map<String, String> userParams(Context ctx) {
		Map<String, String> params = params();
		params.put("openid", AccountHelper.getOpenId(ctx));
		params.put("token", login == null ? "" : login.getToken());
		return params;
	}

	private static Map<String, String> roleParams(Context ctx, SuperRoleBindInfo info) {
		Map<String, String> params = userParams(ctx);
		params.put("serverid", info.getServerId());
		params.put("roleid", info.getRoleId());
		return params;
	}

	private static void requestLogin(Context ctx, String path, Map<String, String> params,
			final SuperUnionLoginListener listener) {
		final LoginResponse response = new LoginResponse();
		request(ctx, path, params, response, new Callback() {
			@Override
			public void onSuccess(Response r) {
				// The new login is stored before the listener is told, so a request the listener
				// starts already carries its token.
				login = response.login;
				listener.onSuccess(response.login);
			}

			@Override
			public void onFail(int errorCode, String msg) {
				listener.onFail(msg + "(" + errorCode + ")");
			}
		});
	}

	public static void request(final Context ctx, final String path, final Map<String, String> params,
			final Response response, final Callback callback) {
		// Each request gets a fresh thread, and the callbacks run on it, so any UI work inside
		// them has to be posted to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as a failure. An exception thrown before the answer is read keeps code -1
				// and ErrorCodeUtil's message for -1.
				int code = -1;
				String msg = ErrorCodeUtil.getErrorMsg(-1);
				try {
					// The server address is read from the manifest on every request. If the
					// meta-data is missing, the URL starts with "null", fails to open and ends as
					// code -1.
					JSONObject json = new JSONObject(post(ManifestInfo.getMetaValue(ctx, SERVER_KEY) + path, params));
					code = json.optInt("code", -1);
					msg = json.optString("msg");
					if (code == 0) {
						JSONObject data = json.optJSONObject("data");
						// A code-0 answer without a data object still calls parse, with an empty
						// object, so subclasses need no null check.
						response.parse(data == null ? new JSONObject() : data);
					}
				} catch (Exception e) {
					LogUtil.i(TAG, path + " failed: " + e);
					// This also catches exceptions thrown by parse, which turns a code-0 answer
					// into a failure.
					code = -1;
				}
				if (code == 0) {
					callback.onSuccess(response);
				} else {
					callback.onFail(code, msg);
				}
			}
		}).start();
	}

	private static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Keys are written raw and only values are URL-encoded; a null value becomes empty,
			// e.g. "appid=&openid=abc".
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// getInputStream throws for HTTP error statuses, so those also end as code -1.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return new String(buf.toByteArray(), "UTF-8");
	}

	private static class LoginResponse extends Response {
		SuperLogin login;

		@Override
		protected void parse(JSONObject data) {
			// Every successful login answer yields a login marked as logged in. Absent fields
			// become empty strings, and a missing timestamp becomes 0.
			login = new SuperLogin(data.optString("openid"), data.optString("username"),
					data.optLong("timestamp"), data.optString("sign"), true, null, data.optString("token"));
		}
	}
}
