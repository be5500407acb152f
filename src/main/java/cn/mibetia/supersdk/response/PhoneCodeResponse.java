package cn.mibetia.supersdk.response;

import org.json.JSONObject;

import cn.mibetia.supersdk.openinternal.Response;

public class PhoneCodeResponse extends Response {
	private String code;

	@Override
	protected void parse(JSONObject data) {
		code = data.optString("code");
	}

	public String getCode() {
		return code;
	}
}
