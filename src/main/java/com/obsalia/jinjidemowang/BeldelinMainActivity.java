/*
 * Connects the Unity-facing activity to the Beldelin SDK. onCreate reads manifest meta-data to set
 * UnionId and start Monitor. Login and Purchase post SDK calls onto the UI thread, and the SDK
 * callbacks report back to Unity through CommunicateUtility.SendMsgToUnity. The UnionId set in
 * onCreate is later passed to Beldelin.initAd for new users, so onCreate must run before Login.
 */
package com.obsalia.jinjidemowang;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.obsalia.monitor.Monitor;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

/**
 * Activity that routes login, logout and purchase requests from Unity through the Beldelin SDK.
 */
public class BeldelinMainActivity extends BaseMainActivity {
	
	/**
	 * Product id that takes the custom-amount alipayPurchase path instead of the normal purchase
	 * by product id.
	 */
	String BuyVIPId = "77_0_7_150";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "BeldelinMainActivity.onCreate");
		// Default value, replaced below only when the manifest has an sdkUnionId entry, which is
		// read as an int and turned into its decimal string.
		UnionId = "1049676";
		PackageManager pkgMgr = getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pkgMgr.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null && appInfo.metaData != null) {
				int metasCnt = appInfo.metaData.size();
				Log.d(TAG, "metasCnt: " + metasCnt);
				if(appInfo.metaData.containsKey("sdkSubChannel")) {
					String subChnnl = appInfo.metaData.getString("sdkSubChannel");
					Log.d(TAG, "subChnnl: " + subChnnl);
					// Monitor is started only when sdkSubChannel is present in the meta-data.
					Monitor.mntInit(BeldelinMainActivity.this, subChnnl);
				}
				if(appInfo.metaData.containsKey("sdkUnionId")) {
					UnionId = String.valueOf(appInfo.metaData.getInt("sdkUnionId"));
				}
				Log.d(TAG, "UnionId: " + UnionId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getVersionPackageName() {
		return "com.obsalia.jinjidemowang.beldelin.android";
	}

	@Override
	public void ShowFloatButton(boolean visible) {
	}

	@Override
	public void Login() {
		BeldelinMainActivity.this.runOnUiThread(new LoginRunnable() {
			@Override
			public void run() {
				super.run();
				Beldelin.doLogin(BeldelinMainActivity.this, new Beldelin.LoginListener(){
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
						// The flag is cleared on every outcome. Only retCode 0 sends a Login
						// message to Unity; any other code just closes the waiting dialog.
						logining = false;
						if(retCode == 0) {
							boolean isNewUser = beldelinEntity.getIsNewUser();
							// initAd runs only for new accounts and uses the UnionId chosen in
							// onCreate.
							if (isNewUser) {
								Beldelin.initAd(BeldelinMainActivity.this, BeldelinMainActivity.this.packageName, BeldelinMainActivity.this.UnionId);
								Monitor.mntAdNewUser(BeldelinMainActivity.this);
							}
							CommunicateUtility.SendMsgToUnity(PluginMethod.Login, retCode, retMsg, beldelinEntity);
						}
						if(waiting != null) {
							waiting.dismiss();
							waiting = null;
						}
					}
				});
			}});
	}

	@Override
	public void Logout() {
		Monitor.mntLogoutTrack(this);
	}

	@Override
	public void EnterCenter() {
	}

	@Override
	public void Purchase(final String productId, final String amount) {
		super.Purchase(productId, amount);
		// productId must not be null, because equals is called on it.
		if(productId.equals(BuyVIPId)){
			Log.d(TAG, "走的昆仑的自定义数量支付， alipayPurchase");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Beldelin.alipayPurchase(BeldelinMainActivity.this, BeldelinMainActivity.this.PurchaseName, amount);
				}
			});
		}else{
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Beldelin.purchase(BeldelinMainActivity.this, productId, new Beldelin.PurchaseDialogListener(){
						@Override
						public void onComplete(int retCode, String retMsg) {
							Log.d(TAG, "statucode: "+retCode+"arg1:"+retMsg);
							// Unity receives code 0 with an empty message and empty params
							// whatever retCode is; retCode and retMsg appear only in the log.
							CommunicateUtility.SendMsgToUnity(PluginMethod.Purchase, 0, new String(), new String[0]);
						}
					});
				}
			});
		}
	}


}
