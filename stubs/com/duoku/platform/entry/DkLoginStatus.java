// Stand-in for the Duoku SDK's sign-in state of a user (outside code).
package com.duoku.platform.entry;

public enum DkLoginStatus {
	LOGGED_IN, LOGGED_OUT
}
