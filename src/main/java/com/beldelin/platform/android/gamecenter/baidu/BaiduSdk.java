/*
 * Wraps a payment and login SDK behind static calls that each need an Activity as context. init
 * stores appid and appkey in private SharedPreferences under PREF_KEY and starts the SDK. login
 * and pay read both values back, so init must run first; otherwise they work with empty strings.
 * login signs MD5(appid + appkey + time), checks the callback's signature by recomputing it over
 * the same values plus the user name and uid, and then maps the uid to a Beldelin account. pay
 * sends a signed PayRequest, verifies the result signature with the appkey, and reports through a
 * toast and Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.
 */
package com.beldelin.platform.android.gamecenter.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baifubao.mpay.ifmgr.ILoginCallback;
import com.baifubao.mpay.ifmgr.IPayResultCallback;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.security.MessageDigest;

/**
 * 百度(baidu)SDK封装
 * 
 */
public class BaiduSdk {
	/**
	 * Used only as the log tag in Sign_Login_Callback.
	 */
	private static final String TAG = "com.beldelin.platform.android.gamecenter.baidu.BaiduSdk";

	private static final String PREF_KEY = "beldelin.baidu.auth.pref.key";

	/**
	 * 百度(baidu)SDK初始化
	 * 
	 * @param context
	 * @param isLandscape
	 */
	public static void init(Context context, boolean isLandscape, String appid, String appkey) {

		// login and pay read this same preference file, so the key and field names here must match
		// theirs.
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("appid",appid).putString("appkey", appkey);
		// commit writes synchronously, so a login or pay that runs right after init already sees
		// the new values.
		editor.commit();

		// 0: 横屏, 1: 竖屏
		SDKApi.init((Activity) context, isLandscape ? 0 : 1, appid);

	}

	/**
	 * 百度(baidu)SDK登录
	 * 
	 * @param context
	 * @param registListener
	 */
	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		// 签名: MD5(appid + appKey + currentTime)
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		final String appId = pref.getString("appid", "");
		final String appKey = pref.getString("appkey", "");
		// Captured once as a final value, so the callback checks the signature against the same
		// timestamp that was sent.
		final String time = String.valueOf(System.currentTimeMillis());
		String sign = MD5(appId+appKey+time);

		SDKApi.loginUI((Activity) context, appId, time, sign, new ILoginCallback() {
			// 登录回调
			// @param retcode
			// :34950[success]|2183[fail]
			public void onCallBack(int retcode, String userName, long uid, String sign) {
				// A retcode other than 34950 or 2183 calls no listener at all.
				if (retcode == 34950) {
					// 验证签名
					String orderEnc = MD5(Sign_Login_Callback(appId, appKey, time, userName, uid));
					if (sign.equalsIgnoreCase(orderEnc)) {
						String userId = uid+"";
						if(userId!=null&&!userId.equals("")){
							if (isDebug) {
								// Gives debug builds a separate account for the same uid.
								userId += "_debug";
							}
							final String useridsuffix="baidu";
							// For example, uid 12345 with isDebug gives "12345_debug@baidu".
							final String uName = userId +"@" +useridsuffix;
							// The password comes from userId alone, so every login with the same
							// uid and debug setting yields the same credentials.
							final String pwd = BeldelinUtil.md5(userId).substring(0, 10);
							Beldelin.login(context, uName, pwd, new Beldelin.LoginListener() {
								@Override
								public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
									// On retCode 4 it registers with the same credentials, and
									// registListener gets regist's result; any other result goes
									// straight to registListener.
									if (retCode == 4) {
										Beldelin.regist(context,uName, pwd,registListener);
									}else {
										registListener.onComplete(retCode, retMsg, beldelinEntity);
									}
								}
							});
							

						}else {
							// The -101, -102 and -103 codes tell apart SDK failure, signature
							// mismatch and empty user id.
							registListener.onComplete(-103, "[登录失败,获取用户ID为空]", null);
						}
					} else {
						registListener.onComplete(-102, "[" + retcode + "][登录失败,验证签名失败]", null);
					}
				} else if (retcode == 2183) {
					// 登陆失败
					registListener.onComplete(-101, "[" + retcode + "][登录失败]", null);
				}
			}
		});
	}

	/**
	 * 百度(baidu)SDK充值 （支付）
	 * 
	 * @param context
	 * @param goodsid
	 * @param price
	 * @param orderId
	 * @param notifyurl
	 */
	public static void pay(final Context context, int goodsid, int price, String orderId, String notifyurl) {
		// When price is zero or less, nothing happens and no listener is called.
		if (price > 0) {
			SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
			final String appid = pref.getString("appid", "");
			final String appKey = pref.getString("appkey", "");
			PayRequest payRequest = new PayRequest();
			payRequest.addParam("notifyurl", notifyurl);
			payRequest.addParam("appid", appid);
			payRequest.addParam("waresid", goodsid);
			payRequest.addParam("exorderno", orderId);
			payRequest.addParam("price", price);
			// The private-info field is always sent empty.
			payRequest.addParam("cpprivateinfo", "");
			// 生成带签名的参数
			String paramUrl = payRequest.genSignedUrlParamString(appKey);
			SDKApi.startPay((Activity) context, paramUrl, new IPayResultCallback() {
				@Override
				public void onPayResult(int resultCode, String signValue, String resultInfo) {
					switch (resultCode) {
					// 支付完成，需要进行签名验证
					case 1001:
						// A missing signature is reported with the SDK's own resultCode, not 0.
						if (signValue == null) {
							BeldelinToastUtil.showMessage(context, "没有签名值，充值失败");
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "没有签名值，充值失败");
							}
							break;
						}
						// Checks signValue against resultInfo with the same appKey used to sign
						// the request.
						boolean flag = PayRequest.isLegalSign(signValue, resultInfo, appKey);
						if (flag) {
							// 订单的详细信息，签名数据验证成功，开发者可以进行发货操作;
							BeldelinToastUtil.showMessage(context, "支付成功");
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								// Success is reported as 0, not the SDK's 1001.
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "支付成功");
							}
						} else {
							BeldelinToastUtil.showMessage(context, "非法签名值，充值失败");
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "非法签名值，充值失败");
							}
						}
						break;
					case 1003:
						BeldelinToastUtil.showMessage(context, "取消支付");
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "取消支付");
						}
						break;// 支付关闭
					default:
						// Any code other than 1001 or 1003 counts as a failure and passes through
						// unchanged.
						BeldelinToastUtil.showMessage(context, "计费失败处理，充值失败");
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "计费失败处理，充值失败");
						}
						break;
					}
				}
			});
		}
	}

	/**
	 * MD5加密算法
	 * @param str
	 * @return
	 */
	public static String MD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string if the MD5 algorithm can't be obtained.
			return "";
		}

		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking turns the signed byte into 0–255; for example, byte -1 becomes 255, which is
			// written as "ff".
			int val = md5Bytes[i] & 0xff;
			// Pads single-digit values, so 10 becomes "0a" and the result is always 32 lowercase
			// hex chars.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * 登录接口的未签名值组装(作用：便于调试、log信息对比)
	 * @param appid
	 * @param appKey
	 * @param CurrentTime
	 * @param userName
	 * @param userID
	 * @return
	 */
	public static String Sign_Login_Callback(String appid, String appKey, String CurrentTime, String userName, long userID) {

		StringBuilder sb = new StringBuilder();
		// This concatenation order must match what the SDK signed, or the login check in login
		// fails.
		sb.append(appid).append(appKey).append(CurrentTime).append(userName).append(userID);
		String unSignValue = sb.toString();

		// appKey 不写入日志
		BeldelinUtil.logd(TAG, "unSignValue:" + appid + "***" + CurrentTime + userName + userID);

		return unSignValue;

	}
}
