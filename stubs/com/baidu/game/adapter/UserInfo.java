// Stand-in for Baidu's game SDK (not to be had): the signed-in user.
package com.baidu.game.adapter;

public class UserInfo {
	private final String uid;
	private final String sessionId;

	public UserInfo(String uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
