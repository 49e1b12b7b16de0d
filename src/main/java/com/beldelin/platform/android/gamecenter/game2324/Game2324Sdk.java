/*
 * Adapter for Game2324Manager. init saves gameId and cpId to private SharedPreferences before
 * initializing the manager. login reads them back to build the check string (cpid, appid, uid,
 * token) for Beldelin.thirdPartyLogin under the suffix "2324". pay shows a toast and reports to
 * the global purchase listener depending on whether an order number came back.
 */
package com.beldelin.platform.android.gamecenter.game2324;

import android.content.Context;
import android.content.SharedPreferences;

import com.jiubang.game2324.Game2324Manager;
import com.jiubang.game2324.InitCallBack;
import com.jiubang.game2324.LoginCallBack;
import com.jiubang.game2324.RechargeCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class Game2324Sdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk";
    
    /**
     * The preferences file shared by init and login.
     */
    private static final String PREF_KEY 				= "beldelin.2324.auth.pref.key";
    
	public static void init(final Context context, int gameId, int cpId, InitCallBack initCallBack) {
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so the ids are stored before the manager is initialized and
		// remain for later login calls.
		pref.edit().putInt("gameId", gameId)
				   .putInt("cpId", cpId)
				   .commit();
		Game2324Manager.getInstance().Init(context, gameId, cpId, initCallBack);
	}
    
    public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener ){
    	final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		Game2324Manager.getInstance().Login(context, new LoginCallBack(){
			public void callback(int code, String mid, String token){
				// Only code 1 counts as success, and every other code reports -101.
				if (code == 1) {
					List<String> list = new ArrayList<String>();
					// If init never ran, both ids fall back to 0 and are sent as cpid":"0 and
					// appid":"0.
					list.add("cpid\":\"" 	+ pref.getInt("cpId", 0)); 
					list.add("appid\":\""  	+ pref.getInt("gameId", 0)); 
					list.add("uid\":\"" 	+ mid);
					list.add("token\":\"" 	+ token);
					
					String checkSign = BeldelinUtil.listToJson(list);
					
					String suffix = "2324";
					
					Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener) ;
				}else {
					registListener.onComplete(-101, "登录失败", null);
				}
			}
		});
	}
    
    public static void pay(final Context context, final float price, final String orderId){
		Game2324Manager.getInstance().Recharge(context, price, new RechargeCallBack() {
			public void callback(String orderNo){
				// A null or empty order number counts as failure: "" shows the failure toast and
				// reports -101.
				if (orderNo != null && orderNo.length() > 0) {
					BeldelinToastUtil.showMessage(context, "获取订单" + orderNo);
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) 
					{
				    	Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值成功");
					}
				}else {
					BeldelinToastUtil.showMessage(context, "充值失败");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) 
					{
				    	Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-101, "充值失败");
					}
				}
			}}, orderId);
	}
    
    public static void logout(){
		// Clears only the manager's user info and leaves the stored ids and listeners untouched.
		Game2324Manager.getInstance().ClearUserInfo();
	}
}
