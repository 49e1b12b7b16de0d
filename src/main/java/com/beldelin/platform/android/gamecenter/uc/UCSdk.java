/*
 * Forwards to UCGameSdk.defaultSdk() and keeps no state here. login builds the check string from
 * the ids it was given and the session id UC returns. purchase converts the amount, then reports
 * each result first to the caller's listener and then to the purchase dialog listener. The
 * remaining methods are single pass-throughs, with no call order imposed here.
 */
package com.beldelin.platform.android.gamecenter.uc;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.UCLogLevel;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper around the UC game SDK. Sign-in goes on to the platform with the suffix "uc";
 * payment results go to the purchase dialog listener and to the caller's UC listener if one is given.
 */
public class UCSdk {
	/**
	 * Log tag for the pay result line.
	 */
	private static final String TAG = "com.beldelin.platform.android.gamecenter.uc.UCSdk";

	public static void setOrientation(boolean isLandscape) {
		UCGameSdk.defaultSdk().setOrientation(isLandscape);
	}

	public static void setLoglevel(UCLogLevel ucLogLevel) {
		UCGameSdk.defaultSdk().setLogLevel(ucLogLevel);
	}

	public static void login(final Context context, final String ucCpId, final String ucGameId, final String ucServerId,
			final boolean isDebug, final Beldelin.RegistListener registListener) {
		UCGameSdk.defaultSdk().login(context, ucCpId, ucGameId, ucServerId, new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String sid) {
				// Status 0 means success, and sid is then UC's session id, sent as the token.
				if (statuscode == 0) {
					List<String> list = new ArrayList<String>();
					list.add("cpid\":\"" + ucCpId);
					list.add("gameid\":\"" + ucGameId);
					list.add("serverid\":\"" + ucServerId);
					list.add("token\":\"" + sid);
					String checkSign = BeldelinUtil.listToJson(list);
					Beldelin.thirdPartyLogin(context, checkSign, "uc", isDebug, registListener);
				} else {
					// On failure the second argument is still placed in the message, so the
					// listener sees code -101 with text such as "[-10][...]".
					registListener.onComplete(-101, "[" + statuscode + "][" + sid + "]", null);
				}
			}
		});
	}

	public static void setLogoutNotifyListener(UCCallbackListener logoutListener) {
		UCGameSdk.defaultSdk().setLogoutListener(logoutListener);
	}

	public static void logout() {
		UCGameSdk.defaultSdk().logout();
	}

	/**
	 * Pays amount (yuan, parsed as a float) for the server's order orderId; notifyUrl hears of the
	 * payment from UC. listener may be null.
	 */
	public static void purchase(Context context, String orderId, String amount, String serverId, String roleId,
			String roleName, String grade, String notifyUrl, final UCCallbackListener<String> listener) {
		// Float.valueOf accepts text such as "6" or "6.5"; a non-numeric amount throws
		// NumberFormatException before UC is called.
		UCGameSdk.defaultSdk().pay(context, orderId, Float.valueOf(amount), serverId, roleId, roleName, grade, notifyUrl,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						// Every result is logged, whether it succeeded or not.
						BeldelinUtil.logd(TAG, "pay " + statuscode + " " + data);
						if (listener != null) {
							listener.callback(statuscode, data);
						}
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
							if (statuscode == 0) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
							} else {
								// Failure text joins status and data with "|", so status 7 with
								// data "x" gives "7|x", unlike the bracketed form used at sign-in.
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, statuscode + "|" + data);
							}
						}
					}
				});
	}

	public static void enterCenter(Context context) {
		UCGameSdk.defaultSdk().enterUserCenter(context);
	}

	public static void notifyRoleCreated(Context context, String roleId, String roleName, String serverId) {
		UCGameSdk.defaultSdk().submitRole(serverId, roleId, roleName);
	}

	public static void notifyZone(String zoneName, String roleId, String roleName) {
		UCGameSdk.defaultSdk().submitRole(zoneName, roleId, roleName);
	}

	public static void createFloatButton(Activity activity, UCCallbackListener uCCallbackListener) {
		UCGameSdk.defaultSdk().createFloatButton(activity, uCCallbackListener);
	}

	/**
	 * x and y are passed unchanged as doubles; visible set to false hides the button.
	 */
	public static void showFloatButton(Activity activity, double x, double y, boolean visible) {
		UCGameSdk.defaultSdk().showFloatButton(activity, x, y, visible);
	}

	public static void destoryFloatButton(Activity activity) {
		UCGameSdk.defaultSdk().destroyFloatButton(activity);
	}

	public static void exitSDK() {
		UCGameSdk.defaultSdk().exit();
	}
}
