package cn.mibetia.supersdk.open;

/**
 * A logged-in account. The channel fills openid, username and token; after union login the Super
 * SDK server adds the timestamp and the sign the game's server can check.
 */
public class SuperLogin {
	private String openid;
	private String username;
	private long timestamp;
	private String sign;
	private boolean isLogin;
	private Object extra;
	private String token;

	public SuperLogin(String openid, String username, long timestamp, String sign,
			boolean isLogin, Object extra, String token) {
		this.openid = openid;
		this.username = username;
		this.timestamp = timestamp;
		this.sign = sign;
		this.isLogin = isLogin;
		this.extra = extra;
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getUsername() {
		return username;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getToken() {
		return token;
	}
}
