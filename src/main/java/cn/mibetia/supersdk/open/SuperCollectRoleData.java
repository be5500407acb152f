package cn.mibetia.supersdk.open;

public enum SuperCollectRoleData {
	loginRole, createRole;

	/**
	 * The data type CollectInfo carries: 1 role login, 2 role created.
	 */
	public static int getCollectRoleDataType(SuperCollectRoleData data) {
		return data == createRole ? 2 : 1;
	}
}
