// Stands in for the Sogou game SDK's signed-in user (com.sogou.gamecenter.sdk.bean.UserInfo).
package com.sogou.gamecenter.sdk.bean;

public class UserInfo {
    private final long userId;
    private final String sessionKey;

    public UserInfo(long userId, String sessionKey) {
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    public long getUserId() {
        return userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
