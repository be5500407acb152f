/*
 * Reads the order number from the server's order answer; it is empty when the field is absent.
 */
package cn.mibetia.supersdk.openinternal;

import org.json.JSONObject;

public class ResponseOrder extends Response {
	private String ordernum;

	@Override
	protected void parse(JSONObject data) {
		ordernum = data.optString("ordernum");
	}

	public String getOrdernum() {
		return ordernum;
	}
}
