/*
 * Connects the base activity's calls to the UC platform methods of BeldelinSdkMarket. InitServer
 * first sets the server and creates the floating button. Only after that does it tell Unity the
 * step succeeded. ShowFloatButton shows or hides the button at a fixed position of 100 and 50.
 * ExitSDK removes the button before shutting down the SDK. Login sets the screen orientation and
 * then starts the UC login with the static channel ids.
 */
package com.obsalia.jinjidemowang.uc;

import android.os.Bundle;

import cn.uc.gamesdk.UCCallbackListener;

import com.obsalia.jinjidemowang.BaseMainActivity;
import com.obsalia.jinjidemowang.PluginMethod;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;

/**
 * UC channel activity that forwards the base class's calls to the BeldelinSdkMarket uC methods.
 */
public class UCMainActivity extends BaseMainActivity {
	private final static String TAG = "JNI_UCGameSdk";

	/**
	 * Public static, so the three ids are shared by all instances and read when Login builds the
	 * UC login call.
	 */
	public static String UcCpId = "YOUR_UC_CP_ID";
	public static String UcGameId = "YOUR_UC_GAME_ID";
	public static String UcServerId = "YOUR_UC_SERVER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置包名
		packageName = "com.obsalia.jinjidemowang.uc";

		// 初始化应用的固定数据
		UnionId = "YOUR_UNION_ID";
	}

	private void createFloatButton() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				/**
				 * 初始化悬浮按钮
				 */

				BeldelinSdkMarket.uCcreateFloatButton(UCMainActivity.this,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String data) {
							}

						});
			}
		});

	}

	@Override
	public void ShowFloatButton(boolean visable) {

		// Both branches post the same call at the same position; only the last argument differs,
		// true to show and false to hide.
		if (visable) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BeldelinSdkMarket.uCshowFloatButton(UCMainActivity.this,
							100.0, 50.0, true);
				}
			});

		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BeldelinSdkMarket.uCshowFloatButton(UCMainActivity.this,
							100.0, 50.0, false);

				}
			});

		}

	}

	@Override
	public void ExitSDK() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The floating button is destroyed before uCExitSDK runs.
				BeldelinSdkMarket.uCdestoryFloatButton(UCMainActivity.this);

				BeldelinSdkMarket.uCExitSDK();

			}
		});

	}

	@Override
	public void Login() {

		if (!logining) {
			runOnUiThread(new LoginRunnable() {

				@Override
				public void run() {
					super.run();

					/**
					 * 设置屏幕方向
					 */
					BeldelinSdkMarket.uCSetOrientation(true);
					// The orientation set just above takes effect before this login starts; the
					// listener hands the result to the base class's shared login handling.
					BeldelinSdkMarket
							.uCLogin(UCMainActivity.this, UcCpId, UcGameId,
									UcServerId, false,
									new LoginRegistListener() {
										@Override
										public void onComplete(int code,
												String msg, BeldelinEntity data) {
											super.onComplete(code, msg, data);
										}
									});

					/** * 切换账号通知游戏的回掉监听器 */
					BeldelinSdkMarket.uCSetLogoutNotifyListener(new UCCallbackListener(){
						@Override
						public void callback(int statuscode, Object data) {

						}

					});
				}
			});
		}

	}

	@Override
	public void InitServer(final String server) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Beldelin.initServer(server);
				// This already runs on the UI thread, so the runOnUiThread call inside
				// createFloatButton executes at once and the button exists before Unity receives
				// InitServer.
				createFloatButton();
				CommunicateUtility.SendMsgToUnity(
						PluginMethod.InitServer,
						0, new String(), new String[0]);
			}
		});
	}

	@Override
	public void EnterCenter() {
		// Called directly on the caller's thread rather than posted to the UI thread.
		BeldelinSdkMarket.uCEnterCenter(this);
	}

	@Override
	public void Purchase(final String orderid, final String amount) {
		super.Purchase(orderid, amount);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The amount string goes to the SDK unchanged; unlike the other channels it is not
				// parsed to a number here.
				BeldelinSdkMarket.uCpurchase(UCMainActivity.this, amount, orderid);
			}
		});
	}

}
