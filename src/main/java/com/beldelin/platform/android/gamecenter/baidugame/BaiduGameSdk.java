/*
 * Wraps a game SDK singleton. init stores apiKey and appid in private SharedPreferences and starts
 * the SDK with an orientation flag. login reads apiKey back and joins it with the returned uid and
 * session token into a payload for Beldelin.thirdPartyLogin, tagged "baidugame". pay hands the
 * order id to the SDK as custom info, then reports cancel or completion through a toast and the
 * purchase listener. showIdentifyView only delegates.
 */
package com.beldelin.platform.android.gamecenter.baidugame;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.game.adapter.BaiduGameSDK;
import com.baidu.game.adapter.BdGameCallbackListener;
import com.baidu.game.adapter.OrderInfo;
import com.baidu.game.adapter.PaymentInfo;
import com.baidu.game.adapter.UserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * (百度游戏)百度游戏SDK封装
 * 
 */
public class BaiduGameSdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk";

	private static final String PREF_KEY = "beldelin.baidugame.auth.pref.key";


	/**
	 * 百度游戏SDK初始化
	 * 
	 * @param context
	 * @param apiKey
	 * @param appid
	 * @param isLandscape
	 */
	public static void init(Context context, String apiKey, String appid, boolean isLandscape) {
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("apiKey", apiKey).putString("appid", appid);
		editor.commit();

		// 0: 横屏, 1: 竖屏
		int orientation = isLandscape ? 0 : 1;
		BaiduGameSDK.getInstance(context).initSDK(context, apiKey, appid, orientation);
	}

	/**
	 * 百度游戏SDK登录（第三方登录）
	 * 
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		// Read inside the callback, so it returns whatever init last committed when login
		// finishes.
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		BaiduGameSDK.getInstance(context).showLoginView(context, new BdGameCallbackListener<UserInfo>() {

			@Override
			public void callback(int retcode, UserInfo userInfo) {
				// Only retcode 1 counts as success; every other code is reported as -101.
				if (retcode == 1) {
					List<String> list = new ArrayList<String>();
					// Each entry is a key and value joined by ":" with the outer quotes left off,
					// for BeldelinUtil.listToJson; the "appid" entry carries the stored apiKey.
					list.add("appid\":\"" + pref.getString("apiKey", ""));
					list.add("uid\":\"" + userInfo.getUid());
					list.add("token\":\"" + userInfo.getSessionId());

					final String checkSign = BeldelinUtil.listToJson(list);
					
					final String useridsuffix="baidugame";//第三方渠道标识
					// registListener gets its result from thirdPartyLogin, not from this method.
					Beldelin.thirdPartyLogin(context,checkSign,useridsuffix,isDebug,registListener);

				} else {// 登陆失败
					registListener.onComplete(-101, "[" + retcode + "][登录失败]", null);
				}
			}
		});
	}

	/**
	 * 百度游戏SDK充值（支付）
	 * 
	 * @param context
	 * @param price
	 * @param serverId
	 * @param serverName
	 * @param orderId
	 */
	public static void pay(final Context context, int price, String serverId, String serverName, String orderId) {
		PaymentInfo payInfo = new PaymentInfo();
		payInfo.setAmount(price);
		payInfo.setServerId(serverId);
		payInfo.setServerName(serverName);
		// The order id is carried only in the custom info field.
		payInfo.setCustomInfo(orderId);
		BaiduGameSDK.getInstance(context).showPayView(context, payInfo, new BdGameCallbackListener<OrderInfo>() {

			@Override
			public void callback(int retcode, OrderInfo oInfo) {

				// 充值取消时的回调
				if (retcode == 0) {

					BeldelinToastUtil.showMessage(context, "取消充值");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "取消充值");
					}
				}
				// 充值完成时的回调
				if (retcode == 1) {
					BeldelinToastUtil.showMessage(context, "充值完成");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
					}
				}
			}
		});
	}

	/**
	 * 显示实名认证接口
	 * 
	 * @param context
	 * @param callback
	 */
	public static void showIdentifyView(final Context context, final BdGameCallbackListener callback) {
		// Passes the callback through unchanged; the result codes come from the SDK.
		BaiduGameSDK.getInstance(context).showIdentifyView(context, callback);
	}
}
