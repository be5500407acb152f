/*
 * Public String fields with no checks. Levels and flags such as isNew and isPayUser stay text, and
 * any field may be null. toString names all twelve fields, printing null for unset ones;
 * UserEwan.setGameUserInfo logs that text.
 */
package com.peltetra.framework;

/**
 * The game's player as the game reports it after its own login or a level-up.
 */
public class GameUserInfo {
    public String platformUserID;
    public String gameUserID;
    public String gameUserName;
    public String zoneID;
    public String zoneName;
    public String level;
    public String isNew;
    public String isPayUser;
    public String backday;
    public String inGuide;
    public String logType;
    public String extData;

    @Override
    public String toString() {
        return "GameUserInfo{platformUserID=" + platformUserID + ", gameUserID=" + gameUserID
                + ", gameUserName=" + gameUserName + ", zoneID=" + zoneID + ", zoneName=" + zoneName
                + ", level=" + level + ", isNew=" + isNew + ", isPayUser=" + isPayUser
                + ", backday=" + backday + ", inGuide=" + inGuide + ", logType=" + logType
                + ", extData=" + extData + "}";
    }
}
