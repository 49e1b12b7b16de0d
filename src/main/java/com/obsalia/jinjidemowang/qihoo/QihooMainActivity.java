/*
 * Routes the base activity's login, user center, purchase and exit calls to the 360 platform
 * methods of BeldelinSdkMarket. onCreate fills in the fixed app data and replaces gameName with
 * the application's label. Each purchase then sends that label along with the order.
 */
package com.obsalia.jinjidemowang.qihoo;

import android.os.Bundle;
import android.util.Log;

import com.obsalia.jinjidemowang.BaseMainActivity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 360 channel activity that forwards the base class's calls to the BeldelinSdkMarket qihoo methods.
 */
public class QihooMainActivity  extends BaseMainActivity {
	/**
	 * Only a default: onCreate overwrites it with the label loaded through the package manager.
	 */
	private String gameName = "进击的魔王";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init data
		packageName = "com.obsalia.jinjidemowang.qihoo";
		gameName = getApplicationContext().getApplicationInfo().loadLabel(getPackageManager()).toString();

		UnionId = "YOUR_UNION_ID";
		AppId = "YOUR_APP_ID";
		AppKey = "YOUR_APP_KEY";

		Log.d(TAG, "packageName="+packageName+", gameName="+gameName);
	}
	
	@Override
	public void Login() {
		// While logining is set the call is ignored, so overlapping logins are not started.
		if(!logining){
			runOnUiThread(new LoginRunnable() {
				public void run() {
					super.run();
					BeldelinSdkMarket.qihooLogin(
							QihooMainActivity.this, true, true, false, new LoginRegistListener(){
								@Override
								public void onComplete(int code, String msg, BeldelinEntity data) {
									Log.d("qihoo", "qihooLogin onComplete, retCode: " + code + ", retMsg: " +msg);
									super.onComplete(code, msg, data);
								}
					});
				}
			});
		}
	}

	@Override
	public void EnterCenter() {
		// Runs directly on the caller's thread, unlike the other calls here, which are posted with
		// runOnUiThread.
		BeldelinSdkMarket.qihooBBS(this, false);
	}

	@Override
	public void Purchase(final String orderid, final String amount) {
		// The base class handles the order before the SDK call is posted; PurchaseName is
		// inherited from it.
		super.Purchase(orderid, amount);
		runOnUiThread(new Runnable() {
			public void run() {
				// The amount is scaled by 100 and rounded to the cent, so "6.5" becomes 650.
				BeldelinSdkMarket.qihooPruchase(QihooMainActivity.this, Math.round(100*Float.parseFloat(amount)), PurchaseName, gameName, "5", true, orderid);
			}
		});
	}

	@Override
	public void ExitSDK() {
		runOnUiThread(new Runnable() {
			public void run() {
				BeldelinSdkMarket.qihooQuit(QihooMainActivity.this, false, new IDispatcherCallback(){
					@Override
					public void onFinished(String arg0) {
					}
				});
			}
		});
	}

}
