// Stand-in for Jinshan's game login SDK (sign-in and billing service, not to be had). Its screens
// show nothing: sign-in at once answers a signed-in user whose id and token come from the supplier
// id given to initialize (or is cancelled, if a test asks); a payment prints what it was asked and
// answers closed (unpaid) unless a test sets it paid.
package com.ijinshan.ksmglogin.util;

import android.content.Context;

import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;
import com.ijinshan.ksmglogin.inteface.IKSPayResultObserver;

public class ViewUtil {
	private static String supplierId;
	private static IKSLoginResultObserver loginObserver;
	private static IKSPayResultObserver payObserver;
	private static boolean paid;
	private static boolean cancelLogin;

	/** Test knob: the payments that follow answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test knob: the sign-ins that follow are cancelled by the user. */
	public static void setCancelLogin(boolean cancel) {
		cancelLogin = cancel;
	}

	public static void initialize(Context context, String supplier_id, String supplier_key) {
		supplierId = supplier_id;
	}

	public static void registerLoginResult(IKSLoginResultObserver observer) {
		loginObserver = observer;
	}

	public static void registerPayResult(IKSPayResultObserver observer) {
		payObserver = observer;
	}

	public static void login() {
		if (cancelLogin) {
			loginObserver.onCancel();
		} else {
			loginObserver.loginResult(true, "ks_" + supplierId, "token_" + supplierId, "signed in");
		}
	}

	public static void pay(String orderId, String price, String gid, String sid, String sname) {
		System.out.println("ViewUtil pay " + orderId + " " + price);
		payObserver.payResult(paid);
	}
}
