// Stand-in for AppChina's account SDK (sign-in service, not to be had): the signed-in account.
package com.appchina.usersdk;

public class Account {
	public String userId;
	public String ticket;

	public Account(String userId, String ticket) {
		this.userId = userId;
		this.ticket = ticket;
	}
}
