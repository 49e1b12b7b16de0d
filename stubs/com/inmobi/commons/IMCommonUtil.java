// Stand-in for InMobi's common utilities (part of an ad service, not to be had): version and log level.
package com.inmobi.commons;

public class IMCommonUtil {
	public enum LOG_LEVEL { NONE, DEBUG }

	public static String getReleaseVersion() {
		return "stand-in";
	}

	public static void setLogLevel(LOG_LEVEL level) {
	}
}
