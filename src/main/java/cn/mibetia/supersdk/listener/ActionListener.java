/*
 * Reports a plain success, or a failure with a message.
 */
package cn.mibetia.supersdk.listener;

public interface ActionListener {
	void onSuccess();

	void onFail(String msg);
}
