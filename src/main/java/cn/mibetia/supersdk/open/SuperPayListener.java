/*
 * Reports a purchase as completed, failed with a message, or cancelled.
 */
package cn.mibetia.supersdk.open;

public interface SuperPayListener {
	void onComplete();

	void onFail(String msg);

	void onCancel();
}
