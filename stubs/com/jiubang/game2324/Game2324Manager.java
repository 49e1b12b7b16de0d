// Stand-in for 2324's game SDK (sign-in and billing service, not to be had). Its screens show
// nothing: sign-in at once answers a signed-in user (code 1) whose id and token come from the game
// and cp ids given to Init; a payment prints what it was asked and answers no order number
// (unpaid) unless a test sets it paid.
package com.jiubang.game2324;

import android.content.Context;

public class Game2324Manager {
	private static final Game2324Manager INSTANCE = new Game2324Manager();
	private static boolean paid;

	private int gameId;
	private int cpId;
	private String mid;

	public static Game2324Manager getInstance() {
		return INSTANCE;
	}

	/** Test knob: the payments that follow answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void Init(Context context, int gameId, int cpId, InitCallBack initCallBack) {
		this.gameId = gameId;
		this.cpId = cpId;
	}

	public void Login(Context context, LoginCallBack callBack) {
		mid = "2324_" + gameId;
		callBack.callback(1, mid, "token_" + cpId + "_" + gameId);
	}

	public void Recharge(Context context, float price, RechargeCallBack callBack, String orderId) {
		System.out.println("Game2324Manager pay " + orderId + " " + price);
		callBack.callback(paid ? "2324-" + orderId : null);
	}

	public void ClearUserInfo() {
		mid = null;
	}
}
