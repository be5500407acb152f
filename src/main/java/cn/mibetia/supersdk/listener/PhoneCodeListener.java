/*
 * Delivers a phone verification code, or a failure message.
 */
package cn.mibetia.supersdk.listener;

public interface PhoneCodeListener {
	void onCode(String code);

	void onFail(String msg);
}
