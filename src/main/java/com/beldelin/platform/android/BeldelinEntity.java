/*
 * Mutable bean filled through setters after a no-argument construction, so every field keeps its
 * Java default (null, false or 0) until set, and readers must allow null strings. Values go in and
 * come out unchanged; nothing is checked, derived or copied here.
 */
package com.beldelin.platform.android;

/**
 * A platform user as the server answers it for a sign-in, a registration or a third-party
 * sign-in, with the server's code and message.
 */
public class BeldelinEntity {
	private String userId;
	private String uname;
	private String ipv4;
	private String indulge;
	private String KLSSO;
	private String KLPERSON;
	private boolean isNewUser;
	/**
	 * An unset code reads as 0, so a bean never filled cannot be told apart from one whose code
	 * was set to 0.
	 */
	private int retCode;
	private String retMsg;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getIpv4() {
		return ipv4;
	}

	public void setIpv4(String ipv4) {
		this.ipv4 = ipv4;
	}

	public String getIndulge() {
		return indulge;
	}

	public void setIndulge(String indulge) {
		this.indulge = indulge;
	}

	public String getKLSSO() {
		return KLSSO;
	}

	/**
	 * The parameter and the field differ only in letter case, so the bare assignment reaches the
	 * field without this.
	 */
	public void setKLSSO(String kLSSO) {
		KLSSO = kLSSO;
	}

	public String getKLPERSON() {
		return KLPERSON;
	}

	public void setKLPERSON(String kLPERSON) {
		KLPERSON = kLPERSON;
	}

	public boolean getIsNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
}
