/*
 * Fields are parsed from the reply JSON and written back by toString under the same keys. The
 * object is parcelled as that single JSON string, so CREATOR rebuilds it through the string
 * constructor.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博授权资料. 字符串形式(toString)为JSON, 与授权接口的应答相同, 可由 Weibo(String) 还原.
 */
public class Weibo implements Parcelable {
    private String openId;
    private String token;
    /** 有效期(秒) */
    private long expiresIn;
    /** 授权时间(毫秒) */
    private long timestamp;

    public Weibo(String json) {
        // On unparsable text the catch records nothing, unlike IAround. Both strings stay null and
        // both numbers stay 0, so the timestamp is not set to the current time.
        try {
            JSONObject obj = new JSONObject(json);
            openId = obj.optString("openid");
            token = obj.optString("access_token");
            expiresIn = obj.optLong("expires_in");
            // The current time is used only when a parsed reply lacks timestamp; a parcelled copy
            // keeps its stored value.
            timestamp = obj.optLong("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // 无法解析: 授权资料为空
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    /** 有效期(毫秒) */
    public long getExpires() {
        // Seconds to milliseconds: an expires_in of 3600 gives 3600000.
        return expiresIn * 1000L;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("openid", openId);
            obj.put("access_token", token);
            obj.put("expires_in", expiresIn);
            obj.put("timestamp", timestamp);
        } catch (JSONException e) {
            // 不会发生
        }
        return obj.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    public static final Creator<Weibo> CREATOR = new Creator<Weibo>() {
        @Override
        public Weibo createFromParcel(Parcel source) {
            return new Weibo(source.readString());
        }

        @Override
        public Weibo[] newArray(int size) {
            return new Weibo[size];
        }
    };
}
