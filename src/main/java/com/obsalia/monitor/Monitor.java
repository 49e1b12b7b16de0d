/*
 * Forwards game lifecycle events to ad-tracking SDKs, choosing a tracker by the sub-channel name.
 * mntInit must run first: it sets the shared static state (isMonitor, adPlatform, adSubChnnl) and
 * fires the activation track for a matching channel. The public mnt*Track methods do nothing until
 * then, and only register and new-user events send tracking requests. Sohu and Aiqiyi go through
 * MZMonitor with a fixed URL per channel and event, and InMobi goes through IMAdTracker.
 */
package com.obsalia.monitor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.inmobi.commons.IMCommonUtil;
import com.miaozhen.mzmonitor.MZMonitor;

public class Monitor {
	private static final String TAG = Monitor.class.getSimpleName();
	
	/**
	 * Stays false until mntInit, and every tracking method checks it first.
	 */
	private static boolean isMonitor = false;
	private static String adPlatform = "";
	private static String adSubChnnl = "";

	/**
	 * 渠道相关的初始化
	 * @param context 上下文
	 * @param subChnnl 渠道子平台
	 */
	public static void mntInit(Context context,String subChnnl){
		isMonitor = true;
		
		adPlatform = context.getPackageName();
		String match =  "com.obsalia.jinjidemowang";
		// For "com.obsalia.jinjidemowang.wdj" the match is at 0, so the substring starts at
		// 0+25+1=26, giving "wdj". Math.min turns an exact match into "", and an unmatched package
		// keeps the full name.
		int matchIndex = adPlatform.indexOf(match);
		if (-1 != matchIndex){
			adPlatform = adPlatform.substring(Math.min(matchIndex + match.length() + 1, adPlatform.length()));
		}
		Log.d(TAG, "adPlatform: "+adPlatform);
		
		// A null subChnnl throws at the equalsIgnoreCase call below.
		adSubChnnl = subChnnl;
		Log.d(TAG, "adSubChnnl: "+adSubChnnl);
		// Sohu and Aiqiyi match case-insensitively, but the InMobi check below is case-sensitive.
		if (adSubChnnl.equalsIgnoreCase(MonitorConstants.SdkSCSohu)){
			mzInit(context, MonitorConstants.MzKLSohuActiveURLCode);
		}else if(adSubChnnl.equalsIgnoreCase(MonitorConstants.SdkSCAiqiyi)){
			mzInit(context, MonitorConstants.MzKLAiqiyiActiveURLCode);
		}
		
		if (adSubChnnl.equals(MonitorConstants.SdkSCInMobi)){
			imInit(context,MonitorConstants.InMobiAdAppId);
		}
	}
	
	/**
	 * 登录跟踪
	 * @param context
	 */
	public static void mntLoginTrack(Context context){
		if(isMonitor){
			Log.d(TAG, "mntLoginTrack");
		}
	}
	
	/**
	 * 注册跟踪
	 * @param context
	 */
	public static void mntRegisterTrack(Context context){
		if(isMonitor){
			Log.d(TAG, "mntRegisterTrack");
			// Registration sends each channel's login URL code.
			if (adSubChnnl.equalsIgnoreCase(MonitorConstants.SdkSCSohu)){
				mzAdTrack(context, MonitorConstants.MzKLSohuLoginURLCode);
			}else if(adSubChnnl.equalsIgnoreCase(MonitorConstants.SdkSCAiqiyi)){
				mzAdTrack(context, MonitorConstants.MzKLAiqiyiLoginURLCode);
			}
		}
	}
	
	/**
	 * 新用户跟踪
	 * @param context
	 */
	public static void mntAdNewUser(Context context){
		if(isMonitor){
			Log.d(TAG, "mntAdNewUser");
			if (adSubChnnl.equalsIgnoreCase(MonitorConstants.SdkSCSohu)){
				mzAdTrack(context, MonitorConstants.MzKLSohuLoginURLCode);
			}else if(adSubChnnl.equalsIgnoreCase(MonitorConstants.SdkSCAiqiyi)){
				mzAdTrack(context, MonitorConstants.MzKLAiqiyiLoginURLCode);
			}
		}
	}
	
	/**
	 * 登出跟踪
	 * @param context
	 */
	public static void mntLogoutTrack(Context context){
		if(isMonitor){
			Log.d(TAG, "mntLogoutTrack");
		}
	}
	
	/**
	 * 自定义事件跟踪
	 * @param context
	 * @param eventName
	 */
	public static void mntCustomEvtTrack(Context context,String eventName){
		if(isMonitor){
			Log.d(TAG, "mntCustomEvtTrack.eventName: "+eventName);
		}
	}
	
	/**
	 * Logs the SDK version, then sends the given activation URL once.
	 */
	private static void mzInit(Context context,String URLTrackingCode){
		Log.d(TAG, "MZMonitor.version: "+MZMonitor.version());
		mzAdTrack(context,URLTrackingCode);
	}

	private static void mzAdTrack(Context context,String URLTrackingCode){
		// A URL that MZMonitor does not accept is logged and skipped, with no request sent.
		if (!MZMonitor.isMZURL(URLTrackingCode)){
			Log.w(TAG, "MZMonitor.Error URL: "+URLTrackingCode);
			return;
		}

		Log.d(TAG, "MZMonitor.adTrack URL: "+URLTrackingCode);
		MZMonitor.adTrack(context, URLTrackingCode);	
	}

	/**
	 * @param context
	 * @param URLTrackingCode 跟踪代码
	 * @param panelId 广告位标识
	 * @param userId 用户标识
	 */
	private static void mzPanelTrack(Context context,String URLTrackingCode,String panelId,String userId){
		if (!MZMonitor.isMZURL(URLTrackingCode)){
			Log.d(TAG, "MZMonitor.Error URL: "+URLTrackingCode);
			return;
		}

		String panelDataStr = String.format("MZMonitor.adTrack URL:%s panelId:%s userId:%s", URLTrackingCode,panelId,userId);
		Log.d(TAG, panelDataStr);
		
		MZMonitor.adTrack(context, URLTrackingCode, panelId, userId);
	}
	
	/**
	 * 重发缓存的请求
	 * @param context
	 */
	private static void mzRetryCachedRequests(Context context){
		MZMonitor.retryCachedRequests(context);
	}

	private static void imInit(Context context,String adAppId){
		Log.d(TAG, "IMAdTracker.version: "+IMCommonUtil.getReleaseVersion());
		Log.d(TAG, "adAppId: "+adAppId);
		//Activity 换成 ApplicationContext
	    Context ctx = context;
		// Any Activity is swapped for its application context, so the tracker holds the
		// longer-lived context.
		if (context instanceof Activity)
		    ctx = context.getApplicationContext();
		Log.d(TAG, "ClassName: "+ctx.getClass().toString());
		IMAdTracker.getInstance().init(ctx, adAppId);
		
		IMCommonUtil.setLogLevel(IMCommonUtil.LOG_LEVEL.NONE);

		// A download goal is reported on every imInit call, that is, once per mntInit with the
		// InMobi sub-channel.
		imAppDownloadGoal();
	}

	private static void imAppDownloadGoal(){
		IMAdTracker.getInstance().reportAppDownloadGoal();
	}

	private static void imCustomGoal(String eventName){
		IMAdTracker.getInstance().reportCustomGoal(eventName);
	}

}
