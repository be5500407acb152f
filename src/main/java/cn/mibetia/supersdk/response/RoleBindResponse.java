package cn.mibetia.supersdk.response;

import org.json.JSONObject;

import cn.mibetia.supersdk.openinternal.Response;

public class RoleBindResponse extends Response {
	private boolean bound;

	@Override
	protected void parse(JSONObject data) {
		bound = data.optBoolean("bound");
	}

	public boolean isBound() {
		return bound;
	}
}
