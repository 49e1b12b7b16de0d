/*
 * Immutable value with all five fields fixed by the constructor and only read afterwards; each is
 * kept as the text given, time and status included, with no parsing or checks.
 */
package com.beldelin.platform.android;

/**
 * One game server of the list the platform server answers.
 */
public class BeldelinServerListEntity {
	private final String regionId;
	private final String serverName;
	private final String serverUrl;
	private final String initedTime;
	private final String serverStatus;

	/**
	 * All five arguments are Strings taken by position (region, name, url, time, status), so two
	 * swapped arguments still compile.
	 */
	public BeldelinServerListEntity(String regionId, String serverName, String serverUrl,
			String initedTime, String serverStatus) {
		this.regionId = regionId;
		this.serverName = serverName;
		this.serverUrl = serverUrl;
		this.initedTime = initedTime;
		this.serverStatus = serverStatus;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getInitedTime() {
		return initedTime;
	}

	public String getServerStatus() {
		return serverStatus;
	}
}
