package cn.mibetia.supersdk.openinternal;

import org.json.JSONObject;

/**
 * The Super SDK server's init answer: the channel's (union) app id and key, the notice, the
 * account-conversion flag and the newest version of the game.
 */
public class ResponseInit extends Response {
	private String unionappid;
	private String unionappkey;
	private int noticeFlag;
	private String noticeContent;
	private int switchAccountFlag;
	private int version;
	private String updateUrl;
	private String updateContent;
	private boolean forceUpdate;

	@Override
	protected void parse(JSONObject data) {
		unionappid = data.optString("unionappid");
		unionappkey = data.optString("unionappkey");
		noticeFlag = data.optInt("noticeflag");
		noticeContent = data.optString("noticecontent");
		switchAccountFlag = data.optInt("switchflag");
		version = data.optInt("version");
		updateUrl = data.optString("updateurl");
		updateContent = data.optString("updatecontent");
		forceUpdate = data.optInt("updateforce") == 1;
	}

	public String getUnionappid() {
		return unionappid;
	}

	public String getUnionappkey() {
		return unionappkey;
	}

	/**
	 * 3: the notice replaces the login (NoticeActivity).
	 */
	public int getNoticeFlag() {
		return noticeFlag;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	/**
	 * Not 0: logged-in accounts must be converted to platform accounts.
	 */
	public int getSwitchAccountFlag() {
		return switchAccountFlag;
	}

	public void setSwitchAccountFlag(int switchAccountFlag) {
		this.switchAccountFlag = switchAccountFlag;
	}

	public int getVersion() {
		return version;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
