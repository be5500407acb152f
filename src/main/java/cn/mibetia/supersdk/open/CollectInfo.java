/*
 * Carries one role report whose fields are set only by the constructor and read through getters.
 */
package cn.mibetia.supersdk.open;

/**
 * Role data the game reports (SuperCollectRoleData gives the data type).
 */
public class CollectInfo {
	/**
	 * 1 for a role login and 2 for a created role, as given by
	 * SuperCollectRoleData.getCollectRoleDataType.
	 */
	private int dataType;
	private String serverid;
	private String servername;
	private String roleId;
	private String rolename;
	private int roleLevel;
	private String extend;

	public CollectInfo(int dataType, String serverid, String servername, String roleId,
			String rolename, int roleLevel, String extend) {
		this.dataType = dataType;
		this.serverid = serverid;
		this.servername = servername;
		this.roleId = roleId;
		this.rolename = rolename;
		this.roleLevel = roleLevel;
		this.extend = extend;
	}

	public int getDataType() {
		return dataType;
	}

	public String getServerid() {
		return serverid;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRolename() {
		return rolename;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getExtend() {
		return extend;
	}
}
