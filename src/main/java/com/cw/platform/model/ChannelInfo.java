/*
 * Parses the channel object of the initialization reply into an optional current game server and a
 * default server id.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 渠道的游戏服务器信息：当前服务器与默认服务器。
 */
public class ChannelInfo {

    /** 游戏服务器 */
    public static class Server {
        private final String id;
        private final String name;

        public Server(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private Server server;
    /**
     * Stays "0" both for the no-argument constructor and when the reply lacks default_server_id.
     */
    private String defaultServerId = "0";

    public ChannelInfo() {
    }

    /** 由初始化返回的 channel 生成 */
    public ChannelInfo(JSONObject channel) {
        defaultServerId = channel.optString("default_server_id", "0");
        JSONObject s = channel.optJSONObject("server");
        // Without a server object the field stays null, and getServer passes that null on to
        // callers.
        if (s != null) {
            server = new Server(s.optString("id"), s.optString("name"));
        }
    }

    /** @return 当前服务器，没有时为 null */
    public Server getServer() {
        return server;
    }

    public String getDefaultServerId() {
        return defaultServerId;
    }
}
