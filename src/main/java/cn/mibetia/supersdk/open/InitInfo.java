package cn.mibetia.supersdk.open;

/**
 * What the game gives init: its Super SDK app id, sign key and packet id. The SDK attaches the
 * server's init answer (setObject) before the channel's init.
 */
public class InitInfo {
	private String appId;
	private String signKey;
	private String packetid;
	private int debugMode;
	private Object object;

	public InitInfo() {
	}

	public InitInfo(InitInfo info) {
		this.appId = info.appId;
		this.signKey = info.signKey;
		this.packetid = info.packetid;
		this.debugMode = info.debugMode;
		this.object = info.object;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getPacketid() {
		return packetid;
	}

	public void setPacketid(String packetid) {
		this.packetid = packetid;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
