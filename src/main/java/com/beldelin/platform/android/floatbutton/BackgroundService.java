/*
 * Runs a floating button overlay with a popup menu and keeps it in step with the server and with
 * whichever app is in front. onCreate builds the button and menu on the main thread and starts a
 * HandlerThread. Every start command queues its intent to that thread, where doWork loops every
 * 200 ms and shows the button only while this app is on top and a user is logged in.
 * onStartCommand also starts, once, a polling thread that fetches new-message JSON and posts
 * changed responses to mHandler, which swaps the button image and refreshes the menu items. The
 * button and popup are static and shared by all threads and listeners, and onDestroy clears the
 * flags that end both loops.
 */
package com.beldelin.platform.android.floatbutton;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.entity.FloatViewItemsEntity;
import com.beldelin.platform.android.floatbutton.http.HttpUtils;
import com.beldelin.platform.android.floatbutton.utils.Utility;
import com.beldelin.platform.android.floatbutton.view.FloatButtonView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundService extends Service {
	private final String TAG = "com.beldelin.platform.android.floatbutton.BackgroundService";
	private String mName;
	/**
	 * Set by the first onStartCommand so only one polling thread is ever started; clearing it in
	 * onDestroy ends that thread after its current sleep.
	 */
	private volatile boolean isRunning = false;// 创建一个标志，表示是否想要停止线程。
	/**
	 * Guards doWork's loop: it is set true on entry, and only onDestroy sets it false, which is
	 * the loop's only exit.
	 */
	private volatile boolean isWorking;
	private volatile Looper mServiceLooper;
	private volatile ServiceHandler mServiceHandler;

	/**
	 * Static so the handler, both worker threads and the listeners all reach the same button and
	 * popup; both are created in showFloatButton.
	 */
	public static FloatButtonView floatBtn;
	public static PopWindow<FloatViewItemsEntity> popWindow = null;

	/**
	 * Package and activity seen on the previous doWork pass, used to detect a return to this app.
	 */
	public static String lastOpenPkg = "";
	public static String lastTopActivity = "";

	// 获取新消息
	private String retString;
	/**
	 * Last polled response; a result equal to it is not posted again, so the UI changes only when
	 * the server reply changes.
	 */
	private String lastRetString;
	/**
	 * Bound to the thread that constructs the service, the main thread, so results from the
	 * polling thread are applied to views there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (msg.obj != null && !msg.obj.equals("")) {
						String result = (String) msg.obj;
						JSONObject jb = BeldelinUtil.parseJson(result);
						// retcode 0 restores the default image; any other or missing retcode shows
						// the message image.
						if (jb.has("retcode") && jb.getInt("retcode") == 0) {
							floatBtn.setDefaultImage(Utility
									.getBitmapFromAssets(
											getApplicationContext(),
											Configs.AssetsDirName
													+ "/floatButtonDefault.png"));
						} else {
							floatBtn.setDefaultImage(Utility
									.getBitmapFromAssets(
											getApplicationContext(),
											Configs.AssetsDirName
													+ "/floatButtonMessage.png"));
						}
						floatBtn.flushImage();

						// The menu is replaced only when a non-empty items string is present and
						// the popup exists; otherwise the previous items stay.
						if (jb.has("items")) {
							String items = jb.getString("items");
							if (items != null && !items.equals("")
									&& popWindow != null) {
								popWindow.setData(getItemsData(items));
							}
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	};

	public BackgroundService() {
		this(BackgroundService.class.getSimpleName());
	}

	public BackgroundService(String name) {
		super();
		mName = name;
	}

	@Override
	public void onCreate() {
		BeldelinUtil.logd(TAG, "onCreate");
		super.onCreate();
		// This thread's looper drives ServiceHandler, so doWork runs off the main thread.
		HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);

		showFloatButton();
	}

	public void showFloatButton() {
		// The menu starts with the built-in tab list until the poller supplies items.
		popWindow = new PopWindow<FloatViewItemsEntity>(getApplicationContext());
		popWindow.setData(getItemsData(Configs.defaultTabs));
		popWindow.setDefaultLoadImage(Utility.getBitmapFromAssets(
				getApplicationContext(), Configs.AssetsDirName
						+ "/forum.png"));

		floatBtn = new FloatButtonView(getApplicationContext());
		floatBtn.setDefaultImage(Utility.getBitmapFromAssets(
				getApplicationContext(), Configs.AssetsDirName
						+ "/floatButtonDefault.png"));
		floatBtn.setPressedLeftImage(Utility.getBitmapFromAssets(
				getApplicationContext(), Configs.AssetsDirName
						+ "/floatButtonPressedLeft.png"));
		floatBtn.setPressedRightImage(Utility.getBitmapFromAssets(
				getApplicationContext(), Configs.AssetsDirName
						+ "/floatButtonPressedRight.png"));
		floatBtn.setScrolledImage(Utility.getBitmapFromAssets(
				getApplicationContext(), Configs.AssetsDirName
						+ "/floatButtonScrolled.png"));
		floatBtn.setOnUserEventListener(new FloatButtonView.OnUserEventListener() {
			@Override
			public void onMove(int x, int y) {
				// Dragging the button closes an open menu.
				if (!popWindow.wmIsDisMiss()) {
					popWindow.disMissPopWindow();
				}
			}

			@Override
			public void onAlignScreen(int from_x, int from_y, int to_x, int to_y) {
			}

			@Override
			public void onClick() {
				if (popWindow.wmIsDisMiss()) {
					// Status 1 while the menu is open, 0 after it is closed.
					floatBtn.setFloatButtonStatus(1);
					showPopWindow();
				} else {
					popWindow.disMissPopWindow();
					floatBtn.setFloatButtonStatus(0);
				}
			}
		});

		// Stays hidden until a user with a non-empty id exists; doWork shows it later.
		if (Beldelin.BELDELIN_USER_ENTITY != null
				&& !TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY.getUserId())) {
			floatBtn.show();
		} else {
			floatBtn.hide();
		}
	}

	private void showPopWindow() {
		popWindow.stepColor(Color.parseColor(Configs.DefaultColor.layoutDefaultColor),
				Color.parseColor(Configs.DefaultColor.layoutMenuDefaultColor),
				Color.parseColor(Configs.DefaultColor.layoutMenuPressedColor));
		// The popup is anchored at the button's current window position.
		popWindow.showPopWindow(getApplicationContext(), floatBtn, 
				 floatBtn.getWmParams().x,
				floatBtn.getWmParams().y);
	}

	// 解析json数据
	public List<FloatViewItemsEntity> getItemsData(String tabsJson) {
		// Entries missing name, imgUrl or locationUrl are skipped; a parse error stops reading and
		// returns what was collected, so the result may be empty but is never null.
		List<FloatViewItemsEntity> itemsData = new ArrayList<FloatViewItemsEntity>();
		try {
			JSONArray jsonArray = new JSONArray(tabsJson);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has("name") && jsonObject.has("imgUrl")
						&& jsonObject.has("locationUrl")) {
					FloatViewItemsEntity foEntity = new FloatViewItemsEntity();
					foEntity.setName(jsonObject.getString("name"));
					foEntity.setImgUrl(jsonObject.getString("imgUrl"));
					foEntity.setLocationUrl(jsonObject.getString("locationUrl"));
					itemsData.add(foEntity);
				}
			}

		} catch (Exception e) {
			BeldelinUtil.logd(TAG, e.getMessage());
		}
		return itemsData;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Only one pending start message is kept; a queued one is dropped before the new one is
		// added.
		if (mServiceHandler.hasMessages(0)) { 
			mServiceHandler.removeMessages(0);  
		}
		Message msg = mServiceHandler.obtainMessage();//获取消息
		// 修改消息内容-①
		msg.what = 0;
		// startId travels in arg1 so handleMessage can pass it to stopSelf.
		msg.arg1 = startId;
		msg.obj = intent; 
		mServiceHandler.sendMessage(msg);//②
		BeldelinUtil.logd(TAG, "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		// Queues the intent to ServiceHandler before the polling thread is considered.
		onStart(intent, startId);
		//轮询服务需要运行的代码  
		//①标记服务是否仍在运行  
		if(!isRunning){  
			isRunning = true;  
			//②开辟子线程  
			new Thread(new Runnable(){         
				@Override  
				public void run() {  
					//③轮询新消息  
					while (isRunning) {  
						try{
							// Polls only when a user id is set and the network is up; otherwise
							// the loop just sleeps.
							if (Beldelin.BELDELIN_USER_ENTITY != null
									&& !TextUtils
											.isEmpty(Beldelin.BELDELIN_USER_ENTITY
													.getUserId())
									&& BeldelinUtil
											.isNetworkAvailable(getApplicationContext())) {
								final String result = HttpUtils
										.getByHttpClient(
												getApplicationContext(),
												Configs.GetNewMsgUrl
														+ Utility
																.getScreenParams(getApplicationContext())
														+ Utility
																.getDeviceAndUserInfo(getApplicationContext()));
								retString = result;
								// A null result throws here and is caught below, so that cycle is
								// skipped and lastRetString keeps its old value.
								if (!retString.equals(lastRetString)) {
									mHandler.obtainMessage(0, result)
											.sendToTarget();
								}
								lastRetString = retString;
							}
						}catch(Exception e){
							BeldelinUtil.logd(TAG, e.getMessage());
						}
						 
						//④线程休眠  
						try{  
							// Wait between polls, taken from Configs (3000 ms by default).
							Thread.sleep(Configs.GetNewMsgTime);  
						}catch(InterruptedException e){ 
							Log.e(TAG, e.getMessage());
						}   
					}  
				}}).start();  
		}  
		// Asks the system to restart the service with the last intent if it is killed.
		return START_REDELIVER_INTENT;  
	}

	@Override
	public void onDestroy() {
		BeldelinUtil.logd(TAG, "onDestroy");
		super.onDestroy();
		try {
			floatBtn.hide();
			// Quitting the looper stops ServiceHandler; the cleared flags end the polling loop and
			// doWork after their sleeps.
			mServiceLooper.quit();
			isRunning = false;
			isWorking = false;
			floatBtn.hideAlertMsg();
			popWindow.disMissPopWindow();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/**
	 * Raises the priority of the thread that calls it; because run is called directly, that is the
	 * ServiceHandler thread, not a new one.
	 */
	private Runnable worker = new Runnable() {
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
			BackgroundService.this.doWork();
		}
	};

	protected void onHandleIntent(Intent intent) {
		worker.run();

	}

	private void doWork() {
		if (!isWorking) {
			isWorking = true;
		}
		// Synchronized on the service, so a second call waits until the first loop exits.
		synchronized (this) {
			while (true) {

				try {
					boolean isLogin = false;
					if (Beldelin.BELDELIN_USER_ENTITY != null
							&& !TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY
									.getUserId())) {
						isLogin = true;
					}

					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
							.getRunningTasks(1);
					// Only the single top task is read, and its top activity decides visibility.
					String pkg = runningTaskInfos.get(0).topActivity
							.getPackageName();
					String topActivity = runningTaskInfos.get(0).topActivity
							.getClassName();

					// The button may show only while this app is in front and the top activity is
					// not WebviewActivity; otherwise the popup is closed and the button hidden.
					if (getApplication().getPackageName().equals(pkg)
							&& !topActivity.equals(WebviewActivity.class
									.getName())) {

						// && binds before ||: the alert shows when the previous pass saw a
						// different non-empty package, or when the previous top activity was
						// WebviewActivity, e.g. returning from another app or from the web view.
						if (!lastOpenPkg.equals(pkg) && !lastOpenPkg.equals("")
								|| lastTopActivity
										.equals(WebviewActivity.class.getName())) {
							floatBtn.showAlertMsg();
							BeldelinUtil.logd(TAG, "showAlertMsg");
						}

						if (floatBtn != null
								&& !floatBtn.getFloatButtonIsShowStatus()
								&& isLogin) {
							floatBtn.show();
							BeldelinUtil.logd(TAG, "floatButton show|" + pkg
									+ "|" + topActivity + "|" + lastTopActivity);
						}

					} else {
						if (popWindow != null) {
							popWindow.disMissPopWindow();
							popWindow.setDisMiss(true);
						}

						if (floatBtn != null
								&& floatBtn.getFloatButtonIsShowStatus()) {
							floatBtn.hide();
						}
					}

					// Moving from this app to another package clears the alert.
					if (lastOpenPkg.equals(getApplication().getPackageName())
							&& !pkg.equals(getApplication().getPackageName())) {
						floatBtn.hideAlertMsg();
					}

					lastOpenPkg = pkg;
					lastTopActivity = topActivity;
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					Log.e(TAG, e.getMessage());
				}
				if (!isWorking) {
					break;
				}
			}
		}
	}

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			final Notification notif = new Notification.Builder(BackgroundService.this)
					.setContentTitle("").setContentText("").build();
			onHandleIntent((Intent) msg.obj);
			// stopSelf with this startId stops the service only if no later start request has
			// arrived.
			stopSelf(msg.arg1);
		}
	}

}
