/*
 * The account a login, bind or switch result hands to the game: visitor flag (1 for a visitor),
 * channel, app id, user id, session token and a text for the user.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

public class MIUserInfo {
    private int visitorFlag;
    private int channelId;
    private long appId;
    private long userId;
    private String token;
    private String desc;

    public int getVisitorFlag() {
        return visitorFlag;
    }

    public void setVisitorFlag(int visitorFlag) {
        this.visitorFlag = visitorFlag;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
