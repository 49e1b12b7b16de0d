/*
 * Fixed values for the monitor code: sub-channel names that Monitor compares against the
 * configured sub-channel, MZMonitor tracking URLs for each channel's activation and login, and the
 * InMobi app id and event names. Monitor uses the Sohu and Aiqiyi URLs for init, register and
 * new-user tracking. The meta-data keys name the manifest entries holding the union id and the
 * sub-channel. Every field is a public static final value, so code that uses them compiles the
 * values in and must be rebuilt if they change.
 */
package com.obsalia.monitor;

public class MonitorConstants {

	//测试
	public static final boolean ApDebug = false;
	
	//搜狐视频的sdkSubChannel
	public static final String SdkSCSohu = "sohu";
	//爱奇艺的sdkSubChannel
	public static final String SdkSCAiqiyi = "aiqiyi";
	//inmobi的sdkSubChannel
	public static final String SdkSCInMobi = "inmobi";
	//kunlun的sdkSubChannel
	public static final String SdkSCBeldelin = "beldelin";
	
	public static final String MzURLTrackingCode = "";
	
	//搜狐激活URL
	public static final String MzKLSohuActiveURLCode = 
			"http://g.mbm.cn.miaozhen.com/x.gif?k=1931&p=8AG&ns=[M_ADIP]&ni=[M_IESID]&na=[M_MAC]&rt=2&o=";
	
	//搜狐登录URL
	public static final String MzKLSohuLoginURLCode =  
			"http://g.mbm.cn.miaozhen.com/x.gif?k=1931&p=8AH&ns=[M_ADIP]&ni=[M_IESID]&na=[M_MAC]&rt=2&o=";

	//爱奇艺激活URL
	public static final String MzKLAiqiyiActiveURLCode = 
			"http://g.mbm.cn.miaozhen.com/x.gif?k=1931&p=8AI&ns=[M_ADIP]&ni=[M_IESID]&na=[M_MAC]&rt=2&o=";
	
    //爱奇艺登录URL
	public static final String MzKLAiqiyiLoginURLCode =  
			"http://g.mbm.cn.miaozhen.com/x.gif?k=1931&p=8AJ&ns=[M_ADIP]&ni=[M_IESID]&na=[M_MAC]&rt=2&o=";
	
	
	/*** InMobi相关 *****/
	
	//InMobi的Key
	public static final String InMobiAdAppId = "YOUR_INMOBI_APP_ID";
	//注册事件
	public static final String InMobiAdRegister = "inmobiRegister";
	//登陆事件
	public static final String InMobiAdLogin = "inmobiLogin";
    //登出事件
	public static final String InMobiAdLogout = "inmobiLogout";
    //自定义事件1
	public static final String InMobiAdEvt1 = "inmobiCustomEvent1";

	/*** Meta-data 键 ****/

	//unionId
	public static final String MetaSdkUnionIdKey = "sdkUnionId";
	//子渠道
	public static final String MetaSdkSubChannel = "sdkSubChannel";

}
