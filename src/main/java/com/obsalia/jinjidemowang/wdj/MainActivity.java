/*
 * Channel-specific game activity built on BaseMainActivity, where each entry point the game calls
 * is answered by posting work to the UI thread and calling the Beldelin SDK. onCreate fills the
 * inherited identity fields (packageName, UnionId, AppId, AppSecret). InitKLSDK stores its
 * configuration and, when online, initialises the market SDK with AppId and AppSecret before
 * running the version check. Results go back to Unity through CommunicateUtility.SendMsgToUnity or
 * appear as dialogs that retry or close the activity. Login, InitServer and Purchase each wrap a
 * single SDK call, and Purchase converts the amount to cents first.
 */
package com.obsalia.jinjidemowang.wdj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.obsalia.jinjidemowang.BaseMainActivity;
import com.obsalia.jinjidemowang.PluginMethod;
import com.obsalia.utils.AlertDialogManager;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.BeldelinVersionEntity;

/**
 * 豌豆荚
 */
public class MainActivity extends BaseMainActivity{

	private static final String TAG = "Jjdmw_Wdj"; 
	
	/**
	 * Passed to wdjPay as the game title and logged in onCreate.
	 */
	private String gameName = "进击的魔王";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set after super.onCreate, so they already hold these values when InitKLSDK's
        // runnable later reads AppId and AppSecret.
        packageName="com.obsalia.jinjidemowang.wdj";
        UnionId="1050330";
        AppId="YOUR_APP_ID";
        AppSecret="YOUR_APP_SECRET";
        Log.d(TAG, "packageName="+packageName+", gameName="+gameName);
    }
	
	/**
	 * Left empty, so this channel creates no float button.
	 */
	protected void createFloatButton(){
    	
    }

	@Override
	public void ShowFloatButton(boolean show){
		
	}
	
    @Override
	public void ExitSDK() {
	}
	
	@Override
	public void InitKLSDK(String location,String productId,String unionId,String unionSid
			,String gameCode,boolean debugMode) {
		// The configuration is stored even when offline; only the SDK init and version check are
		// skipped, and the disconnect dialog is shown instead.
		ConfigAppDatas(location, productId, unionId, unionSid, gameCode, debugMode);
		if (hasNetwork()){
			runOnUiThread(new InitSDKRunnable(){
				@Override
				public void run() {
					super.run();
					BeldelinSdkMarket.wdjInit(MainActivity.this, AppId, AppSecret);
					// Called in the same runnable after wdjInit, so the version check starts only
					// once wdjInit has returned.
					CheckVersion(getVersionPackageName());
				}
	        });
		}else{
			ShowDisconnectDialog();
		}
	}
	
	@Override
	protected void CheckVersion(final String packageName){
		Log.d(TAG, "CheckVersion send packageName: "+packageName);
		// On success the callback shows its dialog directly, but on failure it posts to the UI
		// thread itself before building a dialog.
		Beldelin.checkVersion(
				packageName, 
				new Beldelin.CheckVersionListListener(){
					@Override
					public void onComplete(int retCode, String retMsg,
							BeldelinVersionEntity versionMsg) {						
						Log.d(TAG, "CheckVersion.retCode: "+retCode
								+", retMsg: "+retMsg);
						// Only retCode 0 reads versionMsg. Any other code shows the retry/exit dialog.
						if(retCode == 0){
							String version = versionMsg.getLastVersion(); 
							String update_url = versionMsg.getUpdateUrl(); 
							boolean force_update = versionMsg.getForceUpdate();
							Log.d(TAG, "Update version: "+version
									+", update_url: "+update_url
									+", force_update:"+force_update);
							// Dot-separated parts compare as numbers, so equal versions give 0
							// and count as up to date. A greater server version closes the
							// activity once the dialog is confirmed.
							if(BeldelinUtil.compareVersion(version,
									BeldelinUtil.getApplicationVersion(MainActivity.this)) <= 0){
								//当前游戏是最新版本 版本检查成功    
								CommunicateUtility.SendMsgToUnity(PluginMethod.CheckVersion, 0, "", new String[0]);
							}else{ 
								//游戏版本低于现有版本 请前往应用商店更新游戏包   
								AlertDialogManager.showAlertDialog(MainActivity.this,
										"版本检查失败", "您目前的游戏版本过低，请前往应用商店下载最新版本游戏包", "确定", 
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											    // There is no update action: confirming the dialog
											    // just dismisses it and closes the activity.
											    finish();
											}
									});
							}
						}
						else{
							MainActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									String dlgMsg = "版本检查失败";
									// The message is chosen when the dialog is built, so the
									// network text appears only if the device is offline at that
									// moment.
									if(!hasNetwork()){
										dlgMsg = "当前网络异常，请检查您的网络情况";
									}
									//版本更新失败的处理
									mBuilder = new AlertDialog.Builder(MainActivity.this); 
									mBuilder.setMessage(dlgMsg);
									mBuilder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
								       public void onClick(DialogInterface dialog, int which) {								    	   
								    	   dialog.dismiss();
								    	   // "Try again" hands control back to the inherited
								    	   // RetryInit; "Exit game" below finishes the activity.
								    	   RetryInit();
								       }
								    });
									mBuilder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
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
	
	@Override
	public void Login() {
		// A call made while logining is true is dropped with no callback.
		if(!logining){
			Log.d(TAG, "MainActivity.Login");
			runOnUiThread(new LoginRunnable(){
				@Override
				public void run() {		
					super.run();
					BeldelinSdkMarket.wdjLogin(MainActivity.this, false, new LoginRegistListener(){
						@Override
						public void onComplete(int retCode, String retMsg,
								BeldelinEntity beldelinEntity) {
							Log.d(TAG, "MainActivity.Login.onComplete: "+retMsg);
							// The result is passed on to LoginRegistListener's own handling after
							// logging.
							super.onComplete(retCode, retMsg, beldelinEntity);
						}
					});
				}
	        });
		}
	}
	 
	@Override
	public void InitServer(final String serverId) {
		runOnUiThread(new Runnable(){  
						@Override
						public void run() {
							Beldelin.initServer(serverId);
							Log.d(TAG, "Init Server S1："+serverId);	  
							// Success (code 0) is reported as soon as Beldelin.initServer returns,
							// because that call gives no result to check.
							CommunicateUtility.SendMsgToUnity(PluginMethod.InitServer, 0, new String(), new String[0]);
						}
		});
	}
 
	@Override
	public void EnterCenter() {
	}
	
	@Override
	public void Purchase(final String productId,final String amount)
    {
		// This runs on the caller's thread before the payment is posted; PurchaseName, read later
		// by wdjPay, is an inherited field.
		super.Purchase(productId, amount);
		runOnUiThread(new Runnable(){
			@Override
			public void run() { 
				//金额单位为分
				int price = Math.round(Float.parseFloat(amount) * 100);
				Log.d(TAG, "price is "+price);
				BeldelinSdkMarket.wdjPay(MainActivity.this, gameName, PurchaseName, price, productId);
	        }
		});
    }
}
