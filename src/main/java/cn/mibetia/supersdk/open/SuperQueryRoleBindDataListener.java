/*
 * Reports whether a role is bound or unbound, or that the query failed.
 */
package cn.mibetia.supersdk.open;

public interface SuperQueryRoleBindDataListener {
	void roleBinded();

	void roleUnbind();

	void queryFailed(String msg);
}
