// Stand-in for NearMe's game centre SDK (not to be had): the game's settings given to init.
package com.nearme.gamecenter.open.api;

public class GameCenterSettings {
	public static boolean isDebugModel;
	public static boolean isOritationPort;
	public static String rate;

	public String app_key;
	public String app_secret;
}
