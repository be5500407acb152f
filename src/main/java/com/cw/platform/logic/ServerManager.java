package com.cw.platform.logic;

import android.content.Context;
import android.text.TextUtils;

import com.cw.platform.model.ChannelInfo;

/**
 * 当前游戏服务器：游戏设置的服务器，否则为渠道的当前服务器或默认服务器。
 */
public class ServerManager {
    private static ServerManager instance;

    private ServerManager() {
    }

    public static synchronized ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public String getCurrentServerId(Context context) {
        String id = GameDataManager.getInstance().getServerId();
        if (TextUtils.isEmpty(id)) {
            ChannelInfo channel = GameDataManager.getChannelInfo();
            id = channel.getServer() != null ? channel.getServer().getId() : channel.getDefaultServerId();
        }
        return id;
    }
}
