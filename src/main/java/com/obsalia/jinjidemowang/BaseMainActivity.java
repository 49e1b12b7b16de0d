/*
 * Hosts a Unity player and connects it to the Beldelin SDK. Most public methods post their work to
 * the UI thread, and results return through CommunicateUtility.SendMsgToUnity, keyed by
 * PluginMethod. Start-up goes through InitKLSDK, which stores the configuration, checks
 * connectivity, initialises the SDK and then checks the version. Failures show a retry dialog that
 * re-enters InitKLSDK with the stored fields. GetServerList fills mServerList, which InitServer
 * later searches, so the list must be fetched first. The waiting progress dialog is shared by the
 * login runnable and the register and server-list callbacks, and the logining flag by the login
 * runnable and register callback.
 */
package com.obsalia.jinjidemowang;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.obsalia.sns.sina.SNWBAuthActivity;
import com.obsalia.sns.sina.SinaWeibo;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinServerListEntity;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.BeldelinVersionEntity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class BaseMainActivity extends UnityPlayerActivity
{
	/**
	 * This takes the runtime class's simple name, so a subclass logs under its own name.
	 */
	protected String TAG = getClass().getSimpleName();

	/**
	 * This is a fixed value, not the installed package name. It feeds both the version-check name
	 * and the ad initialisation for new users.
	 */
	public String packageName = "com.obsalia.jinjidemowang";

	
	protected String PurchaseName = "水晶";
	protected String PurchaseDesc = "水晶";

	protected static String AppId;
	protected static String AppKey;
	protected static String AppSecret;

	protected String mLocation;
	protected String mProductId;
	protected String UnionId;
	/**
	 * UnionSid starts as an empty string, so the init log and Beldelin.init see "" instead of
	 * null. UnionId has no initialiser and is not assigned in this class.
	 */
	protected String UnionSid = "";
	protected String mGameCode;
	protected String mServerId;
	protected String mServerName;
	protected boolean mDebug;
	/**
	 * LoginRunnable sets this flag and LoginRegistListener clears it. While it is set, a repeated
	 * LoginRunnable shows no second dialog.
	 */
	protected boolean logining = false;
	/**
	 * There is a single progress dialog at a time. Whichever callback finishes dismisses it and
	 * sets it back to null.
	 */
	protected ProgressDialog waiting = null;
	/**
	 * GetServerList assigns this only when its result succeeds. InitServer iterates it.
	 */
	ArrayList<BeldelinServerListEntity> mServerList;
	protected AlertDialog.Builder mBuilder;
	
	/**
	 * onActivityResult compares against this request code. The field is public, static and not
	 * final.
	 */
	public static int SNWB_AUTH_RQCODE = 0;
	public static String debugTag = "beldelinSdk"; 

	/**
	 * Yields "com.obsalia.jinjidemowang.android", the name sent to the version check.
	 */
	protected String getVersionPackageName(){
		return packageName + ".android";
	}
	
	public enum NetworkType
	{
		WIFI,
		MOBILE,
		UNKNOWN
	}

	public enum NetworkState
	{
		CONNECTED,
		DISCONNECTED,
		UNKNOWN
	}

	/**
	 * Indexes 0 to 6 line up, in order, with the seven product ids matched in Purchase.
	 */
	protected final String[] ProductNames =
		new String[] { "小堆水晶", "大堆水晶", "小袋水晶", "大袋水晶", "小箱水晶", "大箱水晶", "购买月卡"};

	/**
	 * Returns true only when an active network exists and is CONNECTED. A missing service, no
	 * active network, or an in-between state such as CONNECTING all give false.
	 */
	protected boolean hasNetwork()
	{
		NetworkState ns = NetworkState.UNKNOWN;
		ConnectivityManager conn = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if (conn != null)
		{
			android.net.NetworkInfo ni = conn.getActiveNetworkInfo();
			if (ni != null)
			{
				if (ni.getState() == NetworkInfo.State.CONNECTED)  {
					ns = NetworkState.CONNECTED;
				}
				else if (ni.getState() == NetworkInfo.State.DISCONNECTED)  {
					ns = NetworkState.DISCONNECTED;
				}	
			}
		}
		return (ns == NetworkState.CONNECTED);
	}

	/**
	 * The dialog is built inside runOnUiThread so it can be called from any thread. Retry clears
	 * mBuilder and reruns start-up with the stored configuration. The other button closes the
	 * activity.
	 */
	protected void ShowDisconnectDialog()  {
		runOnUiThread(new Runnable() {
			public void run() {
				mBuilder = new AlertDialog.Builder(BaseMainActivity.this);
				mBuilder.setMessage("网络连接错误!请检查网络");
				mBuilder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mBuilder = null;
						RetryInit();
					}
				});
				mBuilder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

				Toast toast=Toast.makeText(BaseMainActivity.this, "网络连接错误!请检查网络", Toast.LENGTH_SHORT);
				toast.show();

				mBuilder.create().show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "MainActivity.onCreate");
		Log.d(TAG,"packageName: " + this.getApplicationContext().getPackageName());
	}

	/**
	 * Only copies the arguments into fields. InitSDKRunnable and RetryInit read them back later.
	 */
	protected void ConfigAppDatas(final String location, final String productId, final String unionid, final String unionsid, final String gameCode, boolean debug){
		mLocation = location;
		mProductId = productId;
		mGameCode = gameCode;
		mDebug = debug;
	}

	// 进行初始化的Runnable
	public class InitSDKRunnable implements Runnable
	{
		/**
		 * The fields are read when the runnable runs, not when it is created, so it uses whatever
		 * ConfigAppDatas stored last.
		 */
		public void run()
		{
			String logInfo = String.format("Beldelin.init mLocation:%s, mProductId:%s,  UnionId:%s, UnionSid:%s, mGameCode:%s", mLocation, mProductId, UnionId, UnionSid, mGameCode);
			Log.d(TAG, logInfo);
			Beldelin.init(BaseMainActivity.this, mLocation, mProductId, UnionId, UnionSid, mGameCode, mDebug);
		}
	}

	/**
	 * Beldelin.init runs before CheckVersion inside the same UI-thread runnable, so the version
	 * check always follows initialisation.
	 */
	public void InitKLSDK(final String location, final String productId, final String unionid, final String unionsid, final String gameCode, boolean debug) {
		// The configuration is stored before the network check, so the retry path can rebuild the
		// call even when start-up stopped offline.
		ConfigAppDatas(location, productId, unionid, unionsid, gameCode, debug);

		if(hasNetwork()){
			BaseMainActivity.this.runOnUiThread(new InitSDKRunnable(){
				public void run(){
					super.run();
					CheckVersion(getVersionPackageName());
				}
			});
		}else{
			// Offline, the SDK is not initialised at all. The dialog's retry button re-enters this
			// method.
			ShowDisconnectDialog();
		}
	}

	public void ExitSDK() {
	}

	public void ShowFloatButton(boolean isshow) {
	}

	/**
	 * Window attributes must be changed on the UI thread. Per LayoutParams, a value from 0 to 1
	 * sets the brightness and a negative value restores the user's preferred level.
	 */
	public void SetScreenBrightness(float val) {
		final float brightness = val;
		BaseMainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.screenBrightness = brightness;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Reuses the fields stored by ConfigAppDatas, so a retry sends the same configuration as the
	 * first attempt.
	 */
	protected void RetryInit(){
		InitKLSDK(mLocation, mProductId, UnionId, UnionSid, mGameCode, mDebug);
	}

	// 检验版本
	protected void CheckVersion(final String packageName) {
		Log.d(TAG, "CheckVersion send packageName: " + packageName);
		Beldelin.checkVersion(packageName, new Beldelin.CheckVersionListListener(){

			@Override
			public void onComplete(final int retCode, String retMsg, BeldelinVersionEntity versionMsg) {
				Log.d(TAG, "CheckVersion.retCode: " + retCode + ", retMsg: " + retMsg);
				// retCode 0 means the check itself succeeded. Any other code shows the retry/exit
				// dialog instead of telling Unity anything.
				if (0 == retCode) {
					final String version = versionMsg.getLastVersion();
					final String update_url = versionMsg.getUpdateUrl();
					final boolean force_update = versionMsg.getForceUpdate();
					Log.d(TAG, "Update version: " + version + ", update_url: " + update_url + ", force_update:" + force_update);

					String currVersion = BeldelinUtil.getApplicationVersion(BaseMainActivity.this);
					// Dot-separated parts compare as numbers; zero or below means no newer
					// version and Unity is told to continue.
					int compResult = BeldelinUtil.compareVersion(version, currVersion);
					Log.d(TAG, String.format("newestVersion:%s currVersion:%s compResult:%d", version, currVersion, compResult));
					// For example, a server version "1.10" against an installed "1.9" gives a
					// positive result and takes the download branch. Equal versions send
					// CheckVersion with code 0.
					if(compResult <= 0){
						CommunicateUtility.SendMsgToUnity(PluginMethod.CheckVersion, 0, "", new String[]{});
					}else{
						Beldelin.downloadApk(BaseMainActivity.this, version, update_url, !force_update, new Beldelin.DownloadListener(){
							@Override
							public void onChangeStat(int loadStat, String msg) {
								BeldelinUtil.logd("Beldelin DownloadListener stat:", "" + loadStat + "|" + msg);
								// Only a negative loadStat acts; other stats are just logged. An
								// optional update then lets the game continue with CheckVersion 0,
								// while a forced update closes the activity.
								if (!force_update) {
									if (loadStat < 0) {
										CommunicateUtility.SendMsgToUnity(PluginMethod.CheckVersion, 0, "", new String[]{});
									}
								} else {
									if (loadStat < 0) {
										finish();
									}
								}
							}
						});
					}
				} else {
					BaseMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String dlgMsg = "版本检查失败";
							// Connectivity is checked again when the dialog is shown, so the
							// message can switch to the network-error text.
							if (!hasNetwork()){
								dlgMsg = "当前网络异常，请检查您的网络情况";
							}
							mBuilder = new AlertDialog.Builder(BaseMainActivity.this);
							mBuilder.setMessage(dlgMsg);
							mBuilder.setPositiveButton("再试一次",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											RetryInit();
										}
									});
							mBuilder.setNegativeButton("退出游戏",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();
										}
									});
							mBuilder.show();
						}
					});
				}
			}
		});
	}

	public class LoginRunnable implements Runnable {

		@Override
		public void run() {
			// Guards against overlapping logins. The flag stays true until the register listener
			// resets it.
			if(!logining)
			{
				logining = true;

				waiting = ProgressDialog.show(BaseMainActivity.this, "", "connecting...", true, false);
				Log.d(TAG, "login start");
			}
		}
	}

	public void Login() {
	}

	public void Logout() {
	}

	//显示游戏沟通面板
	public void WriteGameMail(String mailTo){
		// The argument is copied into a final local so the anonymous Runnable can capture it.
		final String curMailToEmail = mailTo;
		BaseMainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MailDialog maildlg = new MailDialog(BaseMainActivity.this, curMailToEmail);
				maildlg.show();
			}
		});
	}

	public void WriteEmail(String mailBody){
		// Sends an empty recipient and subject with the body as plain text. The chooser title
		// comes from the string resource looked up by name through ResIdManager.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, "");
		email.putExtra(Intent.EXTRA_SUBJECT, "");
		email.putExtra(Intent.EXTRA_TEXT, mailBody);

		email.setType("text/plain");
		startActivity(Intent
				.createChooser(
						email,
						getString(ResIdManager.getStringId(
								getApplicationContext(),
								"klmw_chooseEmailClient"))));
	}

	public class LoginRegistListener implements Beldelin.RegistListener {
		public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
			Log.d(TAG,"login onComplete ret: "+retCode+", retMsg: "+retMsg);
			// The flag is cleared for every retCode, so a failed login can be retried.
			logining = false;

			if (0 == retCode) {
				boolean isNewUser = beldelinEntity.getIsNewUser();
				// Only new users trigger the ad initialisation, which is passed the fixed
				// packageName field.
				if (isNewUser)
				{
					Beldelin.initAd(BaseMainActivity.this, packageName);
				}

				// Unity is notified only on success. On failure the progress dialog is still
				// dismissed below.
				CommunicateUtility.SendMsgToUnity(PluginMethod.Login, retCode, retMsg, beldelinEntity);
			}
			if (null != waiting) {
				waiting.dismiss();
				waiting = null;
			}
		}
	}

	public void GetServerList() {
		BaseMainActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog is shown before the request and dismissed in the callback whatever
				// the result.
				waiting = ProgressDialog.show(BaseMainActivity.this, "", "connecting....", true, false);
				Beldelin.getServerList(BaseMainActivity.this, new Beldelin.GetServerListListener() {

					@Override
					public void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> serverList, String serverJson)  {
						if (retCode == 0) {

							mServerList = serverList;
							Iterator<BeldelinServerListEntity> it = mServerList.iterator();
							
							JSONArray jArray = new JSONArray();
							while(it.hasNext()) {
								BeldelinServerListEntity server = it.next();
								// Each server becomes a five-element JSON array: region id, name,
								// url, inited time and status. That array is added as its string
								// text, so Unity receives an array of JSON strings.
								JSONArray temp = new JSONArray();
								temp.put(server.getRegionId());
								temp.put(server.getServerName());
								temp.put(server.getServerUrl());
								temp.put(server.getInitedTime());
								temp.put(server.getServerStatus());
								
								jArray.put(temp.toString());
							}
							
							CommunicateUtility.SendMsgToUnity(PluginMethod.GetServerList, retCode, retMsg, jArray);
						} else {
							// On failure Unity gets -1 with an empty array, and mServerList keeps
							// its previous contents.
							CommunicateUtility.SendMsgToUnity(PluginMethod.GetServerList, -1, "", new String[]{});
						}

						if (null != waiting) {
							waiting.dismiss();
							waiting = null;
						}
					}
				}, true);
			}
		});
	}

	public void InitServer(String serverId) {
		final String curServerId = serverId;
		BaseMainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The id is matched against each region id, and the first match sets mServerName.
				// With no match or a null id, mServerName keeps its old value. Beldelin.initServer
				// and the Unity message run in every case.
				mServerId = curServerId;
				Iterator<BeldelinServerListEntity> it = mServerList.iterator();
				while(it.hasNext()) {
					BeldelinServerListEntity server = it.next();
					if (mServerId != null && mServerId.equals(server.getRegionId())) {
						mServerName = server.getServerName();
						break;
					}
				}
				Beldelin.initServer(mServerId);

				CommunicateUtility.SendMsgToUnity(PluginMethod.InitServer, 0, new String(), new String[]{});
			}
		});
	}

	public void EnterCenter() {
	}

	// 初始化kunlun的AD系统
	public void InitAD(final String adAppId, final String adReferrer) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Beldelin.initAd(BaseMainActivity.this, adAppId, adReferrer);
			}
		});
	}

	public void Purchase(String productId, String amount) {
		Log.d(TAG, "Purchase productId: " + productId + "amount: " + amount);
		// Ids match case-insensitively. An unlisted id leaves PurchaseName at its previous value,
		// which is initially the same text as PurchaseDesc.
		if (productId.equalsIgnoreCase("77_0_1_30")) {
			PurchaseName = ProductNames[0];
		} else if (productId.equalsIgnoreCase("77_0_2_150")) {
			PurchaseName = ProductNames[1];
		} else if (productId.equalsIgnoreCase("77_0_3_300")) {
			PurchaseName = ProductNames[2];
		} else if (productId.equalsIgnoreCase("77_0_4_900")) {
			PurchaseName = ProductNames[3];
		} else if (productId.equalsIgnoreCase("77_0_5_1500")) {
			PurchaseName = ProductNames[4];
		} else if (productId.equalsIgnoreCase("77_0_6_3000")) {
			PurchaseName = ProductNames[5];
		} else if (productId.equalsIgnoreCase("77_0_7_150")) {
			PurchaseName = ProductNames[6];
		} 
		Log.d(TAG, "Purchase: " + PurchaseName);

			Beldelin.prepareSingleChannelPurchase(BaseMainActivity.this, productId, new Beldelin.PurchaseDialogListener() {

				@Override
				public void onComplete(int statucode, String arg1) {
					Log.d(TAG,"statucode: "+statucode +"arg1:"+arg1);
					// Unity receives code 0 and an empty message whatever statucode is. The status
					// is only logged.
					CommunicateUtility.SendMsgToUnity(PluginMethod.Purchase, 0, new String(), new String[]{});
				}
			});
	}

	// Unity3D 消息接收对象名称, 以及 消息接受方法名称
	public void SetUnityMsgHandler(String UnityMsgHandlerObjName, String UnityMsgHandlerMethodName) {
		// These are static fields, so every later SendMsgToUnity call uses this handler object and
		// method.
		CommunicateUtility.UnityMsgHandlerObjName = UnityMsgHandlerObjName;
		CommunicateUtility.UnityMsgHandlerMethodName = UnityMsgHandlerMethodName;
	}

	public void SendSmsMessage(String message){
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);                             
			sendIntent.putExtra("sms_body", message);                                    
			sendIntent.setType("vnd.android-dir/mms-sms");  
			startActivity(sendIntent);
		} catch (Exception e) {
			Log.d(debugTag, "SMS faild, please try again later!");        
			e.printStackTrace();
		}
	}
	
	// 获取当前网络连接情况
	public String GetNetworkInfo() {
		// Returns type and state joined by an underscore. For example, Wi-Fi connected gives
		// "WIFI_CONNECTED", and no active network gives "UNKNOWN_UNKNOWN". Any network type other
		// than Wi-Fi or mobile reports UNKNOWN.
		NetworkType nt = NetworkType.UNKNOWN;
		NetworkState ns = NetworkState.UNKNOWN;
		ConnectivityManager conn = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if (conn != null)
		{
			android.net.NetworkInfo ni = conn.getActiveNetworkInfo();
			if (ni != null)
			{
				if (ni.getType() == ConnectivityManager.TYPE_WIFI)
				{
					nt = NetworkType.WIFI;
				}
				else if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					nt = NetworkType.MOBILE;
				}
				if (ni.getState() == NetworkInfo.State.CONNECTED)  {
					ns = NetworkState.CONNECTED;
				}
				else if (ni.getState() == NetworkInfo.State.DISCONNECTED)  {
					ns = NetworkState.DISCONNECTED;
				}	
			}
		}
		return nt.toString() + '_' + ns.toString();
	}


	public String GetOpenUDID(){
		return Beldelin.getOpenUDID(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code with RESULT_OK is handled. A missing ANTH_RET extra defaults to 0
		// and takes the authorisation-code path, and any authRet other than 0, 1 or 2 is ignored.
		if(requestCode == SNWB_AUTH_RQCODE)
		{
			if(resultCode == RESULT_OK)
			{
				int authRet = data.getIntExtra(SNWBAuthActivity.ANTH_RET, 0);
				switch(authRet)
				{
				case 0:
				{
					String code = data.getStringExtra(SNWBAuthActivity.ANTH_CODE);
					SinaWeibo.getInstance().authWithCode(code);
					break;
				}
				case 1:
				{
					String token = data.getStringExtra(SNWBAuthActivity.ANTH_TOKEN);
					String expires = data.getStringExtra(SNWBAuthActivity.ANTH_TIME);
					SinaWeibo.getInstance().authWithToken(token, expires);
					break;
				}
				case 2:
				{
					SinaWeibo.getInstance().authFailed();
					break;
				}
				}
			}
		}
	}
}
