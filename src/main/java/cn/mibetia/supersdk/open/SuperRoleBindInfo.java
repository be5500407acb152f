/*
 * Holds a role's server id, role id and name, all set by the constructor. SuperSdkUtil sends the
 * server and role ids with every role request and adds the name only when binding.
 */
package cn.mibetia.supersdk.open;

/**
 * The game role to bind to a phone number.
 */
public class SuperRoleBindInfo {
	private String serverId;
	private String roleId;
	private String roleName;

	public SuperRoleBindInfo(String serverId, String roleId, String roleName) {
		this.serverId = serverId;
		this.roleId = roleId;
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}
}
