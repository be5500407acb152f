package cn.mibetia.supersdk.openinternal;

import org.json.JSONObject;

/**
 * A Super SDK server answer: {"code":0,"msg":"","data":{...}}; subclasses read their data.
 */
public class Response {

	/**
	 * @param data the answer's "data" object, or an empty one
	 */
	protected void parse(JSONObject data) {
	}
}
