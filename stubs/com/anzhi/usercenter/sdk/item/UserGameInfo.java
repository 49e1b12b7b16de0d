// Stand-in for Anzhi's user centre SDK (not to be had): the player's game data the game submits.
package com.anzhi.usercenter.sdk.item;

public class UserGameInfo {
}
