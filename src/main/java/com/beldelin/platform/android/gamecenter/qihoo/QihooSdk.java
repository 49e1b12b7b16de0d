/*
 * Drives the Qihoo game SDK. Each method builds a Bundle of options, wraps it in an Intent aimed
 * at ContainerActivity, and hands it to Matrix, which reports back through an IDispatcherCallback.
 * The function_code in each bundle selects the feature, and most methods also send the screen
 * orientation. Login and account switch share one path: parseAuthorizationCode pulls a code from
 * the callback JSON, and that code plus the manifest app id goes to Beldelin.thirdPartyLogin under
 * the suffix "360". The payment callback maps the SDK's error_code onto the global purchase dialog
 * listener, and init and destroy pass straight through to Matrix.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooSdk {
	
	/**
	 * Used as the tag for every log line in this class.
	 */
	private static final String TAG = "com.beldelin.platform.android.gamecenter.qihoo.QihooSdk086";
	
	/**
	 * Asks the login flows to return an authorization code, which parseAuthorizationCode later
	 * extracts from the result's "data" object.
	 */
	protected static final String RESPONSE_TYPE_CODE = "code";
	
    public static void init(Activity activity, boolean isLandscape, IDispatcherCallback mExitCallback) {
    	Matrix.init(activity, isLandscape, mExitCallback);
    }

    public static void destroy(Context context) {
        Matrix.destroy(context);
    }

    /**
     * No server request is made unless a code is parsed; otherwise the listener gets -101
     * directly.
     */
    public static void doSdkLogin(final Context context, final boolean isLandscape, boolean loginBgTransparent, final boolean isDebug, final Beldelin.RegistListener registListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putBoolean("login_bg_transparent", loginBgTransparent);
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        bundle.putInt("function_code", 1);

        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
            public void onFinished(String data) {
            	// An empty result covers empty data, malformed JSON, a missing field and a
            	// non-zero errno alike.
            	String authorizationCode = parseAuthorizationCode(data);
    			if (!TextUtils.isEmpty(authorizationCode)) {
    				// appId can be null when the manifest has no metadata, and it still goes into
    				// the list.
    				String appId = getAppId(context);
    				List<String> list = new ArrayList<String>();
    				list.add("appid\":\"" + appId);
    				list.add("token\":\"" + authorizationCode);
    				String checkSign = BeldelinUtil.listToJson(list);
    				String suffix = "360";
    				Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
    			} else {
    				registListener.onComplete(-101, "登录失败", null);
    			}
            }
        });
    }
    
    

    /**
     * Same flow as doSdkLogin except for the function code, a debug log and the failure message. A
     * successful switch therefore logs in again through thirdPartyLogin with the new code.
     */
    public static void doSdkSwitchAccount(final Context context, final boolean isLandscape, boolean loginBgTransparent, final boolean isDebug, final Beldelin.RegistListener registListener) {
    	Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putBoolean("login_bg_transparent", loginBgTransparent);
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        bundle.putInt("function_code", 14);

        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "mAccountSwitchCallback");
				String authorizationCode = parseAuthorizationCode(data);
    			if (!TextUtils.isEmpty(authorizationCode)) {
    				String appId = getAppId(context);
    				List<String> list = new ArrayList<String>();
    				list.add("appid\":\"" + appId);
    				list.add("token\":\"" + authorizationCode);
    				String checkSign = BeldelinUtil.listToJson(list);
    				String suffix = "360";
    				Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
    			} else {
    				registListener.onComplete(-101, "切换失败", null);
    			}
			}
        });
    }

    /**
     * The result goes only to Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER, and only when it is set.
     */
    public static void doSdkPay(final Context context, int amount, String productName, String productId, String notifyUri, String appName, String appUserName, String appUserId, String appOrderId, String appRate, String qihooUserId, String mAccessToken, boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putString("access_token", mAccessToken);
        bundle.putString("qihoo_user_id", qihooUserId);
        // The SDK takes the amount as a string, so the int is converted by concatenation.
        bundle.putString("amount", amount + "");
        bundle.putString("rate", appRate);
        bundle.putString("product_name", productName);
        bundle.putString("product_id", productId);
        bundle.putString("notify_uri", notifyUri);
        bundle.putString("app_name", appName);
        bundle.putString("app_user_name", appUserName);
        bundle.putString("app_user_id", appUserId);
        // Both extension fields are always sent empty.
        bundle.putString("app_ext_1", "");
        bundle.putString("app_ext_2", "");
        bundle.putString("app_order_id", appOrderId);
        bundle.putInt("function_code", 2);

        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {

            @Override
			public void onFinished(String data) {
            	BeldelinUtil.logd(TAG, "mPayCallback, data is " + data);

				// Becomes true only after one of the four recognised error codes and its message
				// are read. Any other code, or a parse failure, ends in the fallback report below.
				boolean isCallbackParseOk = false;
				
				try {
					JSONObject jsonRes = new JSONObject(data);
					int error_code = jsonRes.getInt("error_code");
					// Codes 1, 0, -1 and -2 are forwarded unchanged with the SDK's message, which
					// is also shown as a toast. For example, error_code 3 matches no case and is
					// reported as -1.
					switch (error_code) {
						case 1:
						case 0:
						case -1:
						case -2:{							
							// 返回信息
							String error_msg = jsonRes.getString("error_msg");
							BeldelinToastUtil.showMessage(context, error_msg);
							
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(error_code, error_msg);
							}
							isCallbackParseOk = true;
						}
						break;
					}

				} catch (JSONException e) {
					// A missing error_code, a missing error_msg or malformed data all land here
					// and leave the flag false.
					BeldelinUtil.logd(TAG, e.getMessage());
				}

				// The fallback uses -1, the same value as a handled -1 from the SDK; only the
				// message tells them apart.
				if (!isCallbackParseOk) {
					BeldelinUtil.logd(TAG, "返回数据格式异常");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "返回数据格式异常");
					}
				}
			}
        });
    }
    
    /**
     * Reads the QHOPENSDK_APPID metadata entry from the manifest. Returns null if the package
     * lookup fails or the app has no metadata bundle.
     */
    private static String getAppId(final Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// The Object overload of String.valueOf turns an absent key into the text "null",
				// not a null reference.
				return String.valueOf(ai.metaData.get("QHOPENSDK_APPID"));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
	
	/**
	 * Returns the "code" inside "data" only when errno is 0. For example,
	 * {"errno":0,"data":{"code":"abc"}} gives "abc", while {"errno":1} or empty input gives null.
	 */
	private static String parseAuthorizationCode(String data) {
		String authorizationCode = null;
		if (!TextUtils.isEmpty(data)) {
			boolean isCallbackParseOk = false;
			try {
				JSONObject json = new JSONObject(data);
				int errCode = json.getInt("errno");
				if (errCode == 0) {
					JSONObject content = json.getJSONObject("data");
					if (content != null) {
						// 取得授权码
						authorizationCode = content.getString("code");
						isCallbackParseOk = true;
					}
				}
			} catch (JSONException e) {
				BeldelinUtil.logd(TAG, e.getMessage());	
			}
			
			// Only non-empty input is logged; empty data returns null without a log line.
			if (!isCallbackParseOk) {
				BeldelinUtil.logd(TAG, "返回数据格式异常");
			}
		}
		return authorizationCode;
	}
    
	/**
	 * The caller's callback receives the SDK's raw result, which is not parsed here.
	 */
	public static void doSdkQuit(Context context, boolean isLandscape, IDispatcherCallback quitCallback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putInt("function_code", 9);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, quitCallback);
    }
	
	/**
	 * No callback is passed, so the caller gets no result from this screen.
	 */
	public static void doSdkBBS(Context context, boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putInt("function_code", 8);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, null);
    }
	
    public static void doSdkCustomerService(Context context, boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putInt("function_code", 24);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, null);
    }
    
    public static void doSdkBindPhoneNum(Context context, boolean isLandscape, IDispatcherCallback bindPhoneCallback) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 21);
        bundle.putBoolean("screen_orientation", isLandscape);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, bindPhoneCallback);
    }

    public static void doSdkBBSPost(Context context, boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putInt("function_code", 23);
        // The snapshot path is the external storage root plus a fixed file name under
        // DCIM/screenshot.
        bundle.putString("snap_path", Environment.getExternalStorageDirectory() + "/DCIM/screenshot/20130621152522.png");
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, null);
    }

    public static void doSdkSettings(Context context, boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 22);
        bundle.putBoolean("screen_orientation", isLandscape);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        // Runs through Matrix.execute rather than invokeActivity, and the callback ignores the
        // result.
        Matrix.execute(context, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
			}
		});
    }
    
    /**
     * Sends only the user's credentials, with no orientation, and runs through Matrix.execute. The
     * callback gets the raw result.
     */
    public static void doAntiAddictionQuery(Context context, String qihooUserId, String accessToken, IDispatcherCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", accessToken);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putInt("function_code", 11);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.execute(context, intent, callback);
    }
    
    /**
     * Besides orientation, also sends the login background flag and the user id, and passes the
     * raw result to the caller's callback.
     */
    public static void doSdkRealNameRegister(Context context, boolean isLandscape, boolean loginBgTransparent, String qihooUserId, IDispatcherCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putBoolean("login_bg_transparent", loginBgTransparent);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putInt("function_code", 10);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, callback);
    }
}
