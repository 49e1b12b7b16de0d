// Stand-in for AppChina's account SDK (sign-in service, not to be had): a refused sign-in.
package com.appchina.model;

public class LoginErrorMsg {
	public String message;
}
