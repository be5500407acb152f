package cn.mibetia.supersdk.open;

public interface SuperRoleBindListener {
	void bindSuccess();

	/**
	 * The bind screen was closed, or the role's binding could not be queried.
	 */
	void bindCancel();
}
