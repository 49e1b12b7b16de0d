// Stand-in for AppChina's account SDK (sign-in service, not to be had): the error its sign-in reports.
package com.appchina.model;

public class ErrorMsg {
	public String message;

	public ErrorMsg(String message) {
		this.message = message;
	}
}
