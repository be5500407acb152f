/*
 * Holds an app's id, name and packet id plus the newest version the server reports. It is built
 * either from the ids alone or by parsing the app object of the initialization reply.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 接入平台的应用信息。
 */
public class AppConfig extends BaseResponse {
    private final String appId;
    private final String appName;
    private final String packetId;

    /**
     * Leaves the name empty and the version fields at their initial values: version code 0, with
     * an empty version name and update URL.
     */
    public AppConfig(String appId, String packetId) {
        this.appId = appId;
        this.appName = "";
        this.packetId = packetId;
    }

    /** 服务器上的最新版本（versionCode、名称、下载地址），没有时为 0 */
    private int versionCode;
    private String versionName = "";
    private String updateUrl = "";

    /** 由初始化返回的 app 生成 */
    public AppConfig(JSONObject app, String packetId) {
        // optString and optInt give an empty string or 0 for missing keys, so a reply without
        // version data reads as version code 0.
        this.appId = app.optString("appid");
        this.appName = app.optString("appname");
        this.packetId = packetId;
        this.versionCode = app.optInt("version_code");
        this.versionName = app.optString("version_name");
        this.updateUrl = app.optString("update_url");
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPacketId() {
        return packetId;
    }
}
