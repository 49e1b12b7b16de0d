/*
 * Connects the Anzhi user-center SDK to Beldelin's own login and payment. init saves the app key,
 * secret, game name and official-login flag in private preferences, then registers a CPInfo with
 * the AnzhiUserCenter singleton. login installs its callbacks and starts the SDK login; on success
 * it forwards the app key, login name and sid to Beldelin.thirdPartyLogin. If official login is
 * enabled, the SDK hands name and password to this code, which checks them against Beldelin and
 * create-binds an Anzhi account over HTTP. init must run first, because setOfficialCallback reads
 * the stored values, and pay replaces the callback that login installed.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;
import android.content.SharedPreferences;

import com.anzhi.usercenter.sdk.AnzhiCallback;
import com.anzhi.usercenter.sdk.AnzhiLoginback;
import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.OfficialLoginCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.anzhi.usercenter.sdk.item.UserGameInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AnzhiSdkV2 {

	private static final String TAG = "com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV1";
	private static final String PREF_KEY = "beldelin.pref.anzhi.key";

	public static void init(final Context context, String appKey,
			String appSecret, String gameName, boolean openOfficialLogin) {
		// The values are stored so that setOfficialCallback can read the flag, key and secret back
		// later without the caller passing them again; commit writes synchronously.
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		pref.edit().putString("appKey", appKey)
				.putString("appSecret", appSecret)
				.putString("gameName", gameName)
				.putBoolean("openOfficialLogin", openOfficialLogin).commit();

		CPInfo info = new CPInfo();
		info.setAppKey(appKey);// sdk账号分配数据
		info.setSecret(appSecret);
		info.setChannel("AnZhi"); // 渠道标识
		info.setGameName(gameName);
		info.setOpenOfficialLogin(openOfficialLogin);
		AnzhiUserCenter.getInstance().setCPInfo(info);
	}

	public static void login(final Context context, final boolean isDebug,
			final Beldelin.RegistListener registListener) {

		// pay calls setCallback on the same singleton, so the most recent of login or pay decides
		// which handler receives SDK events.
		AnzhiUserCenter.getInstance().setCallback(new AnzhiCallback() {

			@Override
			public void onCallback(CPInfo cpInfo, String data) {
				BeldelinUtil.logd(TAG, data);
				try {
					JSONObject param = BeldelinUtil.parseJson(data);
					String key = param.optString("callback_key");
					// Events with any other callback_key are ignored without notifying the
					// listener.
					if ("key_login".equals(key)) {
						int code = param.optInt("code");
						String sid = param.optString("sid");
						String desc = param.optString("code_desc");
						String uid = param.optString("login_name");
						// Only code 200 counts as success; any other code reports -101, with the
						// SDK's code_desc in brackets.
						if (code == 200) {

							List<String> list = new ArrayList<String>();
							// Each entry already holds the inner quotes and colon of a JSON pair;
							// for example, login name abc gives the entry uid":"abc.
							list.add("appid\":\"" + cpInfo.getAppKey());
							list.add("uid\":\"" + uid);
							list.add("token\":\"" + sid);
							
							String checkSign = BeldelinUtil.listToJson(list);

							// registListener is passed on, so the caller gets the platform login
							// outcome through it rather than from this callback.
							Beldelin.thirdPartyLogin(context, checkSign,
									"anzhi", isDebug,
									registListener);

						} else {
							registListener.onComplete(
									-101, "[" + desc
											+ "][登录失败]", null);
						}
					}
				} catch (JSONException e) {
					// Callback data that cannot be parsed is reported as -102.
					registListener.onComplete(-102,
							"登录失败", null);
					e.printStackTrace();
				}
			}
		});
		AnzhiUserCenter.getInstance().setAnzhiLoginback(new AnzhiLoginback() {

			@Override
			public void loginback() {
				// The SDK's loginback is reported as -103 with a cancel message.
				registListener.onComplete(-103, "取消登录", null);

			}
		});
		// The official-login handler is set before login starts, so it is already in place while
		// this login runs.
		setOfficialCallback(context, registListener);
		AnzhiUserCenter.getInstance().login(context);
	}

	/**
	 * Registers a handler only when init stored openOfficialLogin as true; otherwise it does
	 * nothing.
	 */
	private static void setOfficialCallback(final Context context,
			final Beldelin.RegistListener registListener) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		boolean officialLogin = pref.getBoolean("openOfficialLogin", false);
		if (officialLogin) {
			AnzhiUserCenter.getInstance().setOfficialCallback(
					new OfficialLoginCallback() {

						@Override
						public void onOfficialLoginResult(String json) {
							BeldelinUtil.logd(TAG, json);
						}

						@Override
						public String login(String name, String password) {

							// Beldelin checks the credentials, and the resulting entity is stored
							// globally even when the login fails.
							BeldelinEntity beldelinEntity = Beldelin.login(context, name,
									password);
							int retCode = beldelinEntity.getRetCode();
							String retMsg = beldelinEntity.getRetMsg();
							Beldelin.BELDELIN_USER_ENTITY = beldelinEntity;
							String oid = null;
							// A nonzero retCode goes to the listener unchanged, and null is
							// returned to the SDK.
							if (retCode != 0) {
								registListener.onComplete(retCode, retMsg, beldelinEntity);

							} else {

								// Builds a JSON string that is nested as a value inside the
								// single-quoted message; for user 42 named bob it is
								// {"id":42,"loginname":"bob"}.
								String gameUser = "{\"id\":" + beldelinEntity.getUserId()
										+ ",\"loginname\":\"" + beldelinEntity.getUname()
										+ "\"}";
								// A 17-digit timestamp down to milliseconds, used in both the head
								// and the body.
								String time = new SimpleDateFormat(
										"yyyyMMddHHmmssSSS").format(new Date());
								String appKey = pref.getString("appKey", "");
								String secretKey = pref.getString("appSecret",
										"");
								String msgTemp = "{'head':{'appkey':'"
										+ appKey + "','version':'1.0','time':'"
										+ time
										+ "'},'body':{'msg':{'gameUser':'"
										+ gameUser + "','time':'" + time
										+ "'},'ext':{}}}";
								// The whole message is encrypted with the app secret, and the
								// response's msg is decrypted with the same secret.
								String msg = Des3Util.encrypt(msgTemp, secretKey);
								HttpClient httpclient = new DefaultHttpClient();
								try {
									String uri = "https://user.anzhi.com/web/api/sdk/1/user-create-bind";
									HttpPost httppost = new HttpPost(uri);
									// The app key is sent both as a header and inside the
									// encrypted head.
									httppost.addHeader("appKey", appKey);
									StringEntity entity = new StringEntity(msg);
									httppost.setEntity(entity);
									String executePost = EntityUtils
											.toString(httpclient.execute(
													httppost).getEntity());
									BeldelinUtil.logd(TAG, executePost);

									JSONObject jsonResult = BeldelinUtil
											.parseJson(executePost);
									// The decrypted sid becomes the return value only when sc is
									// 200.
									boolean success = jsonResult.optInt("sc") == 200;
									if (success) {
										JSONObject msgObject = BeldelinUtil
												.parseJson(Des3Util.decrypt(
														jsonResult
																.optString("msg"),
														secretKey));
										BeldelinUtil.logd(TAG,
												msgObject.toString());
										oid = msgObject.optString("sid");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// A new client is built for each login, so its connection
									// manager is shut down on every path.
									httpclient.getConnectionManager().shutdown();
								}

							}

							return oid;
						}
					});
		}
	}

	/**
	 * Static counter that grows by one before each pay call, so the first payment passes 1; it is
	 * shared by all calls in the process.
	 */
	private static int which = 0;

	public static void pay(final Context context, float price, String desc,
			String orderId) {
		// Only key_pay events are handled here.
		AnzhiUserCenter.getInstance().setCallback(new AnzhiCallback() {

			@Override
			public void onCallback(CPInfo cpInfo, String data) {
				BeldelinUtil.logd(TAG, data);
				try {
					JSONObject param = BeldelinUtil.parseJson(data);
					String key = param.optString("callback_key");
					if ("key_pay".equals(key)) {
						int code = param.optInt("code");
						String desc = param.optString("code_desc");
						// Both outcomes toast code_desc; the global purchase listener, if set,
						// gets 0 for code 200 and -1 otherwise.
						if (code == 200) {
							BeldelinToastUtil.showMessage(context, desc);
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(
										0, desc);
							}
						} else {
							BeldelinToastUtil.showMessage(context, desc);
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(
										-1, desc);
							}
						}
					}
				} catch (JSONException e) {
					// Unparseable data is reported as a network error with -2.
					BeldelinToastUtil.showMessage(context, "网络错误");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(
								-2, "网络错误");
					}
					e.printStackTrace();
				}
			}
		});
		which++;
		AnzhiUserCenter.getInstance().pay(context, which, price, desc, orderId);
	}

	public static void payAnoymous(final Context context, String orderId) {
		// Installs no callback of its own and passes no amount or description, only the order id.
		AnzhiUserCenter.getInstance().pay(context, orderId);

	}

	public static void submitGameInfo(Context context, UserGameInfo userGameInfo) {
		AnzhiUserCenter.getInstance().submitGameInfo(context, userGameInfo);
	}

	public static void viewUserInfo(Context context) {
		AnzhiUserCenter.getInstance().viewUserInfo(context);
	}

	public static void logout(Context context) {
		AnzhiUserCenter.getInstance().logout(context);
	}

	public static void feedback(Context context) {
		AnzhiUserCenter.getInstance().feedback(context);
	}
}
