package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.model.AppConfig;
import com.cw.platform.model.ChannelInfo;
import com.cw.platform.model.PayConfig;
import com.cw.platform.model.ResponseLogin;

/**
 * 平台数据缓存：当前登录账号、支付配置、应用信息、渠道服务器信息、当前游戏服务器。
 */
public class GameDataManager {
    private static GameDataManager instance;

    private static volatile ResponseLogin login = new ResponseLogin();
    private static volatile PayConfig payConfig = new PayConfig();
    private static volatile AppConfig appConfig = new AppConfig("", "");
    private static volatile ChannelInfo channelInfo = new ChannelInfo();
    private volatile String serverId;

    private GameDataManager() {
    }

    public static synchronized GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }

    /** @return 当前登录账号，未登录时为各项为空的账号，不为 null */
    public static ResponseLogin getUserData(Context context) {
        return login;
    }

    /** 保存当前登录账号，null 表示清除 */
    public static void saveLoginData(Context context, ResponseLogin data) {
        login = data == null ? new ResponseLogin() : data;
    }

    /** 清除缓存的登录账号 */
    public static void clearCache(Context context) {
        login = new ResponseLogin();
    }

    /** @return 支付配置，未初始化时为空配置 */
    public static PayConfig getPayConfig(Context context) {
        return payConfig;
    }

    public static void savePayConfig(PayConfig config) {
        payConfig = config == null ? new PayConfig() : config;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void saveAppConfig(AppConfig config) {
        appConfig = config;
    }

    /** @return 渠道服务器信息，不为 null */
    public static ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public static void saveChannelInfo(ChannelInfo info) {
        channelInfo = info == null ? new ChannelInfo() : info;
    }

    /** 游戏当前的服务器（支付时由游戏传入） */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }
}
