// Stand-in for Anzhi's user centre SDK (not to be had): sign-in with the game's own accounts.
package com.anzhi.usercenter.sdk;

public interface OfficialLoginCallback {
	void onOfficialLoginResult(String json);

	String login(String name, String password);
}
