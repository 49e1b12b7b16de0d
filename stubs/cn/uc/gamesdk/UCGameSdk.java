// Stand-in for UC's game SDK (sign-in and billing service, not to be had). Sign-in at once answers
// a signed-in account whose sid comes from the cp, game and server ids given; logout tells the
// logout listener. Payment answers cancelled (-2) unless a test has called setPaid(true), then paid
// (0) with the order id. Its screens (user centre, float button) and settings do nothing here.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

public class UCGameSdk {
	private static final UCGameSdk SDK = new UCGameSdk();
	private static boolean paid;

	private UCCallbackListener logoutListener;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	/** For tests only: whether the next payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setOrientation(boolean isLandscape) {
	}

	public void setLogLevel(UCLogLevel level) {
	}

	public void login(Context context, String cpId, String gameId, String serverId, UCCallbackListener<String> listener) {
		listener.callback(0, "ucsid_" + cpId + "_" + gameId + "_" + serverId);
	}

	public void setLogoutListener(UCCallbackListener listener) {
		logoutListener = listener;
	}

	@SuppressWarnings("unchecked")
	public void logout() {
		if (logoutListener != null) {
			logoutListener.callback(0, null);
		}
	}

	public void pay(Context context, String orderId, float amount, String serverId, String roleId, String roleName,
			String grade, String notifyUrl, UCCallbackListener<String> listener) {
		if (paid) {
			listener.callback(0, orderId);
		} else {
			listener.callback(-2, "cancelled");
		}
	}

	public void enterUserCenter(Context context) {
	}

	public void submitRole(String zoneOrServer, String roleId, String roleName) {
	}

	public void createFloatButton(Activity activity, UCCallbackListener listener) {
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
	}

	public void destroyFloatButton(Activity activity) {
	}

	public void exit() {
		logoutListener = null;
	}
}
