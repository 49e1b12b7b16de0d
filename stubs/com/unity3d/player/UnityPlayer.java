// Stand-in for Unity's UnityPlayer (the Unity engine, which loads this plug-in, is not to be had):
// the activity Unity runs in, and the message channel to the game's scripts, which prints each message.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Only prints the message, unlike Unity, which calls the named method on scripts of the named
	 * GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
	}
}
