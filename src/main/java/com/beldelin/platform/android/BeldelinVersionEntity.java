/*
 * Immutable value whose three fields are set once and only read. The version stays text; comparing
 * it as a plain string would put 10.0 before 9.0, which compareVersion avoids.
 */
package com.beldelin.platform.android;

/**
 * The latest version the platform server knows for a package, where to fetch it, and whether the
 * update is forced.
 */
public class BeldelinVersionEntity {
	private final String lastVersion;
	private final String updateUrl;
	private final boolean forceUpdate;

	public BeldelinVersionEntity(String lastVersion, String updateUrl, boolean forceUpdate) {
		this.lastVersion = lastVersion;
		this.updateUrl = updateUrl;
		this.forceUpdate = forceUpdate;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public boolean getForceUpdate() {
		return forceUpdate;
	}
}
