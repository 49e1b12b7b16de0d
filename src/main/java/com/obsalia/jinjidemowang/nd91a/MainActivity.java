/*
 * Bridges the shared base activity's game calls to the Nd91 platform through BeldelinSdkMarket,
 * posting each SDK call onto the UI thread. InitKLSDK must run first. It stores the app data and
 * builds the init-complete listener. When a network is present it also starts the SDK. Lifecycle
 * methods share the isAppForeground flag: onStop clears it once the process has left the
 * foreground, and the next onResume shows the platform pause page and sets it again. onDestroy
 * releases the init listener, the toolbar and the SDK.
 */
package com.obsalia.jinjidemowang.nd91a;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obsalia.jinjidemowang.BaseMainActivity;
import com.obsalia.jinjidemowang.PluginMethod;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.List;

/**
 * Nd91 channel activity that forwards the base class's Login, Purchase, Exit and related calls to
 * the BeldelinSdkMarket nD91 methods.
 */
public class MainActivity extends BaseMainActivity {
	/**
	 * Created in InitKLSDK and kept so onDestroy can call destroy on it; it stays null if
	 * InitKLSDK never ran, which the null check in onDestroy covers.
	 */
	private OnInitCompleteListener mOnInitCompleteListener;
	protected NdToolBar toolBar;
	/** Nd91渠道标识 */
	private final String TAG = "Jjdmw_" + "Nd91Sdk";
	/**
	 * Starts true so the first onResume after launch does not show the pause page.
	 */
	private boolean isAppForeground = true;
	private final int ndBean2CristalRatio = 5;
	private boolean isEnterPurchase = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init data
		packageName = "com.obsalia.jinjidemowang.nd91a";
		UnionId = "YOUR_UNION_ID";
		AppId = "YOUR_APP_ID";
		AppKey = "YOUR_APP_KEY";

		Log.d(TAG, "MainActivity.onCreate");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared only when the process check finds the app is no longer foreground,
		// so an onStop alone does not lead to the pause page.
		if (!isAppOnForeground()) {
			isAppForeground = false;
		}
		Log.d(TAG, "MainActivity.onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once per return from the background: ndPause shows the platform pause page, and
		// resetting the flag keeps later resumes from showing it again.
		if (!isAppForeground) {
			NdCommplatform.getInstance().ndPause(
					new NdPageCallbackListener.OnPauseCompleteListener(this) {
						@Override
						public void onComplete() {
							Log.d(TAG, "退出暂停页");
						}
					});
			isAppForeground = true;
		}
		Log.d(TAG, "MainActivity.onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mOnInitCompleteListener) {
			mOnInitCompleteListener.destroy();
		}
		BeldelinSdkMarket.nD91ToolBarRecycle();
		BeldelinSdkMarket.nD91Destory();
	}

	/**
	 * Scans the running processes for one named after this app's package with
	 * IMPORTANCE_FOREGROUND; a null list or no matching entry gives false.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// This local hides the inherited packageName field and takes the real package name from
		// the application context.
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only reached from the init listener on result 0; the created toolbar is stored in toolBar
	 * and shown at once.
	 */
	private void createFloatButton() {
		runOnUiThread(new InitSDKRunnable() {
			@Override
			public void run() {
				Log.d(TAG, "创建91悬浮框");
				int place = 3;
				toolBar = BeldelinSdkMarket.nD91ToolBarCreate(
						MainActivity.this, place);
				toolBar.show();
			}
		});
	}

	@Override
	public void ShowFloatButton(boolean visible) {
	}

	@Override
	public void ExitSDK() {
		Log.d(TAG, "MainActivity.ExitSDK");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//如果游戏有关闭界面，调用下面的函数弹出退出框
				 BeldelinSdkMarket.nD91Exit(new NdPageCallbackListener.OnExitCompleteListener(MainActivity.this) {
			            @Override
			            public void onComplete() {
			                Log.d(TAG, "可以退出游戏了");
			                // The activity closes only after the SDK reports that its exit dialog
			                // completed.
			                finish();
			            }
			        });
			}
		});
	}

	@Override
	public void InitKLSDK(String location, String productId, String unionId,
			String unionSid, String gameCode, boolean debugMode) {
		ConfigAppDatas(location, productId, unionId, unionSid, gameCode,
				debugMode);

		// Result 0 creates the toolbar and sends Unity a CheckVersion message with code 0 and an
		// empty message; any other value, for example 1, closes the activity.
		mOnInitCompleteListener = new OnInitCompleteListener() {

			@Override
			protected void onComplete(int arg0) {
				Log.d(TAG, "MainActivity.InitSDK finish! arg0: " + arg0);
				switch (arg0) {
				case 0:
					createFloatButton();
					CommunicateUtility.SendMsgToUnity(PluginMethod.CheckVersion,
							0, "", new String[0]);
					break;
				default:
					MainActivity.this.finish();
					break;
				}
			}
		};

		BeldelinSdkMarket
				.nD91SetOnPlatformBackground(new NdMiscCallbackListener.OnPlatformBackground() {
					@Override
					public void onPlatformBackground() {
						Log.d(TAG, "Nd91 quit a gui!!!");
					}
				});

		// Without a network the SDK is not started and only the disconnect dialog appears, though
		// the init listener above already exists for onDestroy to release.
		if (hasNetwork()) {
			runOnUiThread(new InitSDKRunnable() {
				@Override
				public void run() {
					super.run();
					BeldelinSdkMarket.nD91Init(
							MainActivity.this, AppId, AppKey, false, mOnInitCompleteListener);
					// The SDK receives 0 here, named portrait by the local variable.
					int NdOrientationPortrait = 0;
					BeldelinSdkMarket
							.nD91SetScreenOrientation(NdOrientationPortrait);
					BeldelinSdkMarket.nD91SetRestartWhenSwitchAccount(true);
					CheckVersion(getVersionPackageName());
				}
			});
		} else {
			ShowDisconnectDialog();
		}
	}

	@Override
	protected void CheckVersion(String appId) {
		Log.d("TAG", "nd91a CheckVersion");
	}

	@Override
	public void Login() {
		// While logining is set the call is ignored, which keeps a second login from starting on
		// top of one in progress.
		if (!logining) {
			Log.d(TAG, "MainActivity.Login");
			runOnUiThread(new LoginRunnable() {
				@Override
				public void run() {
					super.run();
					BeldelinSdkMarket.nD91Login(
							MainActivity.this, AppId, false,
							new LoginRegistListener() {
								@Override
								public void onComplete(int code, String message,
										BeldelinEntity entity) {
									Log.d(TAG, "MainActivity.Login.onComplete: "
											+ message);
									// Passing the result to the base listener lets the shared
									// login handling run after the log line.
									super.onComplete(code, message, entity);
								}
							});
				}
			});

		}
	}

	@Override
	public void Logout() {
		// 注销登录
		Log.d(TAG, "MainActivity.Logout");
		runOnUiThread(new LoginRunnable() {
			@Override
			public void run() {
				 BeldelinSdkMarket.nD91Logout(0,MainActivity.this);
			}
		});

	}

	@Override
	public void InitServer(final String server) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The server is set before Unity receives the InitServer message with code 0, an
				// empty message and no arguments.
				Beldelin.initServer(server);
				Log.d(TAG, "Init Server S1：" + server);
				CommunicateUtility.SendMsgToUnity(
						PluginMethod.InitServer,
						0, new String(), new String[0]);
			}
		});
	}

	@Override
	public void EnterCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeldelinSdkMarket.nD91EnterCenter(MainActivity.this);
			}
		});
	}

	@Override
	public void Purchase(final String orderid, final String amount) {
		// The base class handles the order first; PurchaseName and PurchaseDesc used below are
		// inherited.
		super.Purchase(orderid, amount);
		isEnterPurchase = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The amount string becomes a float and is passed on unchanged as the coin count,
				// so "6" pays 6.0; a non-numeric string throws NumberFormatException on the UI
				// thread.
				float needPayCoins = Float.parseFloat(amount);
				Log.d(TAG, "needPayCoins is " + needPayCoins);
				BeldelinSdkMarket.nD91PayAsyn(
						MainActivity.this, needPayCoins, PurchaseName, PurchaseDesc, orderid);
			}
		});
	}
}
