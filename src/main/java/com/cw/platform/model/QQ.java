/*
 * Keeps the open id and access token from a QQ authorization reply and round-trips them through
 * JSON text. That same text is what the Parcelable support writes and reads back.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ授权资料. 由授权接口的应答(JSON)构造.
 */
public class QQ implements Parcelable {
    private String openId;
    private String token;

    /**
     * Unparsable text is swallowed and leaves both fields null. Parsed text that lacks a key gives
     * an empty string instead.
     */
    public QQ(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            openId = obj.optString("openid");
            token = obj.optString("access_token");
        } catch (JSONException e) {
            // 无法解析: 授权资料为空
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return token;
    }

    @Override
    public String toString() {
        // Only the two fields are written, so any other keys of the original reply are not kept
        // across parcelling.
        JSONObject obj = new JSONObject();
        try {
            obj.put("openid", openId);
            obj.put("access_token", token);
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

    public static final Creator<QQ> CREATOR = new Creator<QQ>() {
        @Override
        public QQ createFromParcel(Parcel source) {
            return new QQ(source.readString());
        }

        @Override
        public QQ[] newArray(int size) {
            return new QQ[size];
        }
    };
}
