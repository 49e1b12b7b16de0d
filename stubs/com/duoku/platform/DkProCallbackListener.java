// Stand-in for the Duoku SDK's listener types (outside code).
package com.duoku.platform;

public class DkProCallbackListener {
	public interface OnLoginProcessListener {
		void onLoginProcess(int result);
	}

	public interface OnExitChargeCenterListener {
		/** needcheck: a payment was made for orderid and its state should be queried. */
		void doOrderCheck(boolean needcheck, String orderid);
	}

	public interface OnUserLogoutLister {
		void onUserLogout();
	}
}
