/*
 * Reports a share as succeeded, failed with a message, or cancelled.
 */
package cn.mibetia.supersdk.open;

public interface SuperShareListener {
	void onSuccess();

	void onFail(String msg);

	void onCancel();
}
