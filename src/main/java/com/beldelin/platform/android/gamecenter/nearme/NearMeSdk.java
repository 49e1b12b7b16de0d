/*
 * Static wrapper around GameCenterSDK for login, payment and the game-center UI. init saves the
 * app key and secret to private SharedPreferences, copies them into GameCenterSettings along with
 * the debug, orientation and rate flags, and then calls GameCenterSDK.init. login and reLogin
 * later read the saved app key to build a sign string for Beldelin.thirdPartyLogin under the tag
 * "nearme", and pay reads the rate set by init, so init must come first. login, reLogin, pay and
 * gameCenter set the SDK's current context before calling it, and the SDK calls that open screens
 * cast the context to Activity.
 */
package com.beldelin.platform.android.gamecenter.nearme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.gamecenter.open.api.PayInfo;
import com.nearme.gamecenter.open.api.RatePayInfo;

import java.util.ArrayList;
import java.util.List;

public class NearMeSdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.nearme.NearMeSdk";
    /**
     * Name of the private SharedPreferences file that carries app_key and app_secret from init to
     * login and reLogin.
     */
    private static final String PREF_KEY = "beldelin.nearme.auth.pref.key";

    /**
     * Init sdk
     *
     * @param application        context
     * @param gameCenterSettings game setting
     * @param app_key            app key
     * @param app_secret         app sercet
     * @param isDebugModel       debug flag
     * @param isOritationPort    port flag
     * @param payRate            pay rate
     */
    public static void init(final Application application, GameCenterSettings gameCenterSettings, String app_key, String app_secret, boolean isDebugModel, boolean isOritationPort, String payRate) {
        SharedPreferences pref = application.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the key is stored before init returns and login can
        // read it later through any Context of the app.
        pref.edit().putString("app_key", app_key).putString("app_secret", app_secret).commit();

        // app_key and app_secret go on the passed instance, while isDebugModel, isOritationPort
        // and rate are static fields of GameCenterSettings and so apply class-wide.
        gameCenterSettings.app_key = app_key;
        gameCenterSettings.app_secret = app_secret;
        GameCenterSettings.isDebugModel = isDebugModel;
        GameCenterSettings.isOritationPort = isOritationPort;
        GameCenterSettings.rate = payRate;

        GameCenterSDK.init(gameCenterSettings, application);
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public static void setmCurrentContext(Context context) {
        GameCenterSDK.setmCurrentContext(context);
    }

    /**
     * Login game center
     *
     * @param context
     */
    public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        // Set before doLogin so the SDK works with this context; the cast below requires an
        // Activity.
        final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        GameCenterSDK.setmCurrentContext(context);
        GameCenterSDK.getInstance().doLogin(new ApiCallback() {
            public void onSuccess(String message, int code) {
                List<String> list = new ArrayList<String>();
                // The app key comes from the file init wrote, with the default used if init never
                // ran. The uid entry gets no value, and the access token is fetched only after
                // success.
                list.add("appid\":\"" + pref.getString("app_key", ""));
                list.add("uid\":\"");
                list.add("token\":\"" + GameCenterSDK.getInstance().doGetAccessToken());
                String checkSign = BeldelinUtil.listToJson(list);
                Beldelin.thirdPartyLogin(context, checkSign, "nearme", isDebug, registListener);
            }

            public void onFailure(String message, int code) {
                // Every failure reports -101 whatever the SDK code, with the SDK message wrapped
                // in brackets, for example "[timeout][登录失败]".
                registListener.onComplete(-101, "[" + message + "][登录失败]", null);
            }
        }, (Activity) context);
    }

    /**
     * 重新登录
     *
     * @param context
     */
    public static void reLogin(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        GameCenterSDK.setmCurrentContext(context);
        // Same flow as login but through doReLogin; success and failure are reported the same way.
        GameCenterSDK.getInstance().doReLogin(new ApiCallback() {
            public void onSuccess(String message, int code) {
                List<String> list = new ArrayList<String>();
                list.add("appid\":\"" + pref.getString("app_key", ""));
                list.add("uid\":\"");
                list.add("token\":\"" + GameCenterSDK.getInstance().doGetAccessToken());
                String checkSign = BeldelinUtil.listToJson(list);
                Beldelin.thirdPartyLogin(context, checkSign, "nearme", isDebug, registListener);
            }

            public void onFailure(String message, int code) {
                registListener.onComplete(-101, "[" + message + "][登录失败]", null);
            }
        }, (Activity) context);
    }

    /**
     * Pay
     *
     * @param context      上下文
     * @param amount       价钱
     * @param producrtDesc 产品描述
     * @param productName  产品名
     * @param orderId      订单号
     * @param noticeUrl    回调地址
     */
    public static void pay(final Context context, int amount, String producrtDesc, String productName, String orderId, String noticeUrl) {
        GameCenterSDK.setmCurrentContext(context);
        ApiCallback apiCallback = new ApiCallback() {
            // Success reports 0 and failure -1, whatever message and code the SDK passes; the
            // listener is checked for null because it is a static field that may be unset.
            public void onSuccess(String message, int code) {
                BeldelinToastUtil.showMessage(context, "充值完成");
                if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                    Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
                }
            }

            public void onFailure(String message, int code) {
                BeldelinToastUtil.showMessage(context, "[" + message + "]充值错误");
                if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                    Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "充值错误");
                }
            }
        };
        // A non-positive amount selects rate payment: amount -50 gives a default show count of 50,
        // and 0 gives 0. A positive amount is charged as a fixed sum.
        if (amount <= 0) {
            // rate payment, default show count is -amount
            RatePayInfo payinfo = new RatePayInfo(orderId, "kebi_" + orderId);
            payinfo.setProductName(productName);
            payinfo.setProductDesc(producrtDesc);
            payinfo.setCallbackUrl(noticeUrl);
            // Integer.parseInt throws NumberFormatException if the rate stored by init is not a
            // decimal integer string.
            payinfo.setRate(Integer.parseInt(GameCenterSettings.rate));
            payinfo.setDefaultShowCount(0 - amount);
            GameCenterSDK.getInstance().doRateKebiPayment(apiCallback, payinfo, (Activity) context);
        } else {
            // fixed amount payment
            PayInfo payinfo = new PayInfo(orderId, "kebi_" + orderId, amount);
            payinfo.setProductName(productName);
            payinfo.setProductDesc(producrtDesc);
            payinfo.setCallbackUrl(noticeUrl);
            GameCenterSDK.getInstance().doNormalKebiPayment(apiCallback, payinfo, (Activity) context);
        }
    }

    /**
     * if you want to pop game center button dialog,you can invoke this method.
     * it will pop game center dialog in right-bottom of screen
     */
    public static void showSprite(Context context) {
        // Unlike gameCenter, this does not set the current context first; the context must still
        // be an Activity.
        GameCenterSDK.getInstance().doShowSprite((Activity) context);
    }

    /**
     * @param context
     * if game center dialog is showing in right-bottom of screen,it can be close by this method
     */
    public static void dismissSprite(Context context) {
        GameCenterSDK.getInstance().doDismissSprite((Activity) context);
    }

    /**
     * if you want to enter game center UI, you can invoke this method
     */
    public static void gameCenter(Context context) {
        GameCenterSDK.setmCurrentContext(context);
        GameCenterSDK.getInstance().doShowGameCenter((Activity) context);
    }
}
