package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RSDK server's answer to a login token exchange. toString() is the JSON that goes to the
 * game as the login result.
 */
public class LoginCallbackDataInfo {
    public String pid;
    public String pid_prefix;
    public String user_type;
    public String custom_data;
    public String token;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("pid", pid);
            json.putOpt("pid_prefix", pid_prefix);
            json.putOpt("user_type", user_type);
            json.putOpt("custom_data", custom_data);
            json.putOpt("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
