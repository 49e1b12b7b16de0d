/*
 * Connects to Lenovo account login and iapppay payment through static methods that share
 * configuration held in static fields. init must run first: it stores the realm id, pay app id,
 * pay key and notify URL, and starts the pay SDK. login then uses the realm id, and purchase uses
 * the pay fields. Until init runs, all of these are empty strings. Login success hands a signed-in
 * token to Beldelin.thirdPartyLogin. Purchase results go to
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER, with a toast for each outcome.
 */
package com.beldelin.platform.android.gamecenter.lenovo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.lenovo.lsf.account.PsAuthenServiceL;

import java.util.ArrayList;
import java.util.List;

public class LenovoSdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk";
	private static String RID = "";
	private static String NOTIFY_URL = "";
	private static String PAY_APPID = "";
	private static String PAY_APPKEY = "";

	public static void init(Context ctx, String rid, String payAppid, String payAppkey, String notifyUrl, boolean orientationPortrait) {
		RID = rid;
		PAY_APPID = payAppid;
		PAY_APPKEY = payAppkey;
		NOTIFY_URL = notifyUrl;
		// The pay SDK takes an int orientation: portrait gives 1 and landscape gives 0.
		int orientation = !orientationPortrait ? 0 : 1;
		SDKApi.init((Activity) ctx, orientation, payAppid);
	}

	public static void login(final Context context, final boolean orientationPortrait, final Boolean isExit, final Beldelin.RegistListener thirdListener){
		PsAuthenServiceL.getStData(context, RID, new PsAuthenServiceL.OnAuthenListener() {
			@Override
			public void onFinished(boolean isSuccess,String result) {
				if(isSuccess){
					String uid = PsAuthenServiceL.getUserId(context);
					List<String> list = new ArrayList<>();
					// Each entry already holds a key, the quote-colon-quote separator and a value,
					// and BeldelinUtil.listToJson joins them into the checkSign string sent with
					// the "lenovo" suffix.
					list.add("realm\":\"" + RID);
					list.add("uid\":\"" + uid);
					list.add("token\":\"" +result);
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix = "lenovo";
					Beldelin.thirdPartyLogin(context,checkSign,suffix,orientationPortrait,thirdListener);
				} else {
					// A failure whose result is exactly "cancel" reports -102. Any other failure,
					// including a null result, reports -101. The entity is always null in both
					// cases.
					if (null != result && result.equals("cancel")) {
						thirdListener.onComplete(-102, "取消登录", null);
					} else {
						thirdListener.onComplete(-101, "登录失败", null);
					}
				}
			}
		}, isExit);
	}

	public static boolean isLogin(Context context) {
		// Returns true only when PsAuthenServiceL.getStatus returns 2.
		return PsAuthenServiceL.getStatus(context) == 2;
	}

	public static String getUserName(Context context) {
		return PsAuthenServiceL.getUserName(context);
	}

	public static void accountManager(Context context) {
		PsAuthenServiceL.showAccountPage(context, RID);
	}
	public static void purchase(final Context ctx, String waresid, int price, String exorderno) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", NOTIFY_URL); // 设置接收计费结果的接口
		payRequest.addParam("appid", PAY_APPID);
		payRequest.addParam("waresid", waresid); // 商品id
		payRequest.addParam("exorderno", exorderno);
		payRequest.addParam("price", price);
		payRequest.addParam("cpprivateinfo", "");
		// The request is signed with PAY_APPKEY, the same key later used to check the signature in
		// the result.
		String paramUrl = payRequest.genSignedUrlParamString(PAY_APPKEY);
		SDKApi.startPay((Activity) ctx, paramUrl, new IPayResultCallback() {
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				// 1001: 支付成功, 1003: 取消支付
				if (1001 == resultCode) {
					Log.e("xx","signValue = "+ signValue);
					// A success code with no signature is still reported as 1001 with a failure
					// message, and the method stops before checking the signature.
					if (signValue ==null){
						BeldelinUtil.logd(TAG,"没有签名值");
						BeldelinToastUtil.showMessage(ctx,"支付失败，没有签名值");
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "支付失败，没有签名值");
						return;
					}
					// Only a signature that passes isLegalSign turns the result into code 0; a bad
					// signature is reported with the original resultCode.
					boolean flag = PayRequest.isLegalSign(signValue,PAY_APPKEY);
					if (flag){
						BeldelinUtil.logd(TAG,"支付成功");
						BeldelinToastUtil.showMessage(ctx,"支付成功");
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "支付成功");
					} else {
						BeldelinUtil.logd(TAG,"支付成功，但是验证签名失败");
						BeldelinToastUtil.showMessage(ctx,"验证签名失败");
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "验证签名失败");
					}
				} else if (1003 == resultCode) {
					BeldelinUtil.logd(TAG,"取消支付");
					BeldelinToastUtil.showMessage(ctx,"取消支付");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "取消支付");
			    } else {
					BeldelinUtil.logd(TAG,"支付失败");
					BeldelinToastUtil.showMessage(ctx,"支付失败");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "支付失败");
				}
			}
		});
	}
}
