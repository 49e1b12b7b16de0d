/*
 * Wraps the DkPlatform singleton. init configures it once for each new appId and remembers that
 * id. login turns the SDK's numeric result into a RegistListener outcome. Code 1106 maps to -102
 * and any code other than 1021 maps to -101. On 1021 it reads the user's uid and session id and
 * passes them with the stored appId to Beldelin.thirdPartyLogin under the suffix "duoku". The
 * remaining methods forward straight to DkPlatform, and most of those taking a Context cast it to
 * Activity.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.duoku.platform.entry.DkLoginStatus;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DuoKuSdk {
	private static final String TAG 	= "com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk";
	/**
	 * Starts empty, is set by init, and is sent as appid by login, so a login before init sends an
	 * empty appid.
	 */
	private static String appId		= "";
	
	public static void init(Context context, String appId, String appKey, boolean isLandscape)
	{
		// Repeating an id skips the whole block, orientation included: init("a", k, true) then
		// init("a", k, false) stays landscape.
		if(!DuoKuSdk.appId.equals(appId))
		{
			DkPlatformSettings appInfo = new DkPlatformSettings();
			appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
			appInfo.setmAppid(appId);				//APPID
			appInfo.setmAppkey(appKey);				//APPKEY	
			DkPlatform.getInstance().init(context, appInfo);
			// Landscape is the default, and portrait is chosen only when isLandscape is false.
			int orient = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
			if(!isLandscape) orient = DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT; 
			DkPlatform.getInstance().dkSetScreenOrientation(orient);
			// The id is recorded only after the platform init call returns, so a throw there
			// leaves the old id in place.
			DuoKuSdk.appId = appId;
		}
	}
	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener)
	{
		// context must be an Activity, or the cast throws before any dialog appears.
		DkPlatform.getInstance().dkLogin((Activity) context, 
				new DkProCallbackListener.OnLoginProcessListener() 
				{
					@Override
					public void onLoginProcess(int result) 
					{	
						switch (result) 
						{
						case 1106:
							//用户取消登录
							registListener.onComplete(-102, "["+result+"]["+"用户取消登录"+"]", null);
							break;
						case 1021:
							//用户登录成功，可以获取UID和sessionid
							DkBaseUserInfo baseInfo = DkPlatform.getInstance().dkGetMyBaseInfo(context);
							List<String> list = new ArrayList<String>();
							list.add("appid\":\"" + appId); 
							list.add("uid\":\"" + baseInfo.getUid());
							list.add("token\":\"" + baseInfo.getSessionId());
							
							String checkSign = BeldelinUtil.listToJson(list);
							
							String suffix = "duoku";
							
							Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener) ;
							break;
						default:
							// The raw code is kept in the message, so 1107 becomes "[1107][登录失败]".
							registListener.onComplete(-101, "["+result+"]"+"[登录失败]", null);
							break;
						}
					}
				});
	}
	public static void logout(Context context)
	{
		DkPlatform.getInstance().dkLogout((Activity) context);
	}
	public static boolean isLogined()
	{
		return DkPlatform.getInstance().dkIsLogined();
	}
	public static String getSessionId()
	{
		return DkPlatform.getInstance().dkGetSessionId();
	}
	public static String getLoginUid()
	{
		return DkPlatform.getInstance().dkGetLoginUid();
	}
	public static DkLoginStatus getLoginStatus(String uid)
	{
		return DkPlatform.getInstance().dkGetLoginStatus(uid);
	}
	public static String getLoginUserName()
	{
		return DkPlatform.getInstance().dkGetLoginUserName();
	}
	public static DkBaseUserInfo getMyBaseInfo(Context context) 
	{
		return DkPlatform.getInstance().dkGetMyBaseInfo(context);
	}
	public static boolean hadBindPhoneNumber(Context context) 
	{
		return DkPlatform.getInstance().dkHadBindPhoneNumber(context);
	}
	public static void purchase(Context context, int exchangeRatio, String gameCoinsName, String orderId, int Amount, 
			String callbackInfo, DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener)
	{
		// The caller's exit listener gets the result directly, not the global purchase listener.
		DkPlatform.getInstance().dkUniPayForCoin((Activity) context, exchangeRatio, gameCoinsName, orderId, Amount, 
				callbackInfo, onExitChargeCenterListener);
	}
	public static void accountManager(Context context) 
	{
		DkPlatform.getInstance().dkAccountManager((Activity) context);
	}
	public static void setOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister onUserLogoutLister) 
	{
		DkPlatform.getInstance().dkSetOnUserLogoutListener(onUserLogoutLister);
	}
	
	public static void releaseResource(Context context)
	{
	}
}
