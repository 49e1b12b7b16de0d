/*
 * Static wrapper around the NdCommplatform singleton. Most methods pass their arguments straight
 * to NdCommplatform.getInstance(); login, payAsyn and the toolbar methods add their own logic.
 * login turns a successful SDK login into a sign string made of appid, session token and login
 * uin, and hands it to Beldelin.thirdPartyLogin under the tag "91". payAsyn maps SDK pay results
 * to toasts and to Beldelin purchase-listener codes. A single NdToolBar lives in a static field
 * shared by create, show, hide and recycle, and ndInit needs its context to be an Activity.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 91sdk
 */
public class Nd91Sdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk";
    /**
     * Toolbar shared by create, show, hide and recycle; it is null until create runs and again
     * after recycle.
     */
    private static NdToolBar ndToolBar;

    /**
     * 初始化
     *
     * @param context
     * @param appId
     * @param appKey
     * @param isDebug
     * @param mOnInitCompleteListener
     */
    public static void ndInit(Context context, String appId, String appKey, boolean isDebug, OnInitCompleteListener mOnInitCompleteListener) {
        // Debug mode is set before ndInit runs, and only when isDebug is true; with false, nothing
        // is changed.
        if (isDebug) {
            NdCommplatform.getInstance().ndSetDebugMode(0);
        }
        NdAppInfo ndAppInfo = new NdAppInfo();
        ndAppInfo.setCtx(context);
        // appId must be a decimal integer string, for example "1001" becomes 1001; any other text
        // makes Integer.valueOf throw NumberFormatException before ndInit is reached.
        ndAppInfo.setAppId(Integer.valueOf(appId));
        ndAppInfo.setAppKey(appKey);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        NdCommplatform.getInstance().ndInit((Activity) context, ndAppInfo, mOnInitCompleteListener);
    }

    /**
     * 屏幕方向
     *
     * @param orientation
     */
    public static void ndSetScreenOrientation(int orientation) {
        NdCommplatform.getInstance().ndSetScreenOrientation(orientation);
    }

    /**
     * 暂停
     *
     * @param mOnPauseCompleteListener
     */
    public static void ndPause(NdPageCallbackListener.OnPauseCompleteListener mOnPauseCompleteListener) {
        NdCommplatform.getInstance().ndPause(mOnPauseCompleteListener);
    }

    /**
     * 退出
     *
     * @param mOnExitCompleteListener
     */
    public static void ndExit(NdPageCallbackListener.OnExitCompleteListener mOnExitCompleteListener) {
        NdCommplatform.getInstance().ndExit(mOnExitCompleteListener);
    }

    /**
     * 注销
     *
     * @param nFlag
     * @param context
     */
    public static void logout(int nFlag, Context context) {
        // Makes the same call as ndLogout below, passing nFlag through unchanged.
        NdCommplatform.getInstance().ndLogout(nFlag, context);
    }

    /**
     * 平台转到后台 监听
     *
     * @param onPlatformBackground
     */
    public static void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground onPlatformBackground) {
        NdCommplatform.getInstance().setOnPlatformBackground(onPlatformBackground);
    }

    /**
     * 登录
     *
     * @param context
     * @param appId
     * @param isDebug
     * @param registListener
     */
    public static void login(final Context context, final String appId, final boolean isDebug, final Beldelin.RegistListener registListener) {
        // The result arrives later in finishLoginProcess, and every outcome reaches
        // registListener, either directly or through Beldelin.thirdPartyLogin.
        NdCommplatform.getInstance().ndLogin(context, new NdMiscCallbackListener.OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code) {
                // SDK login codes are mapped to Beldelin codes: -102 to -101, -12 to -102 (cancel),
                // any other non-zero code to -103. Only 0 goes on to the server check.
                switch (code) {
                    case -102:
                        registListener.onComplete(-101, "登录失败", null);
                        break;
                    case -12:
                        registListener.onComplete(-102, "取消登录", null);
                        break;
                    case 0:
                        // Session id and uin are read from the SDK only after code 0, once the
                        // login has finished.
                        String token = NdCommplatform.getInstance().getSessionId();
                        String uin = NdCommplatform.getInstance().getLoginUin();
                        List<String> list = new ArrayList<String>();
                        // Each entry is a key and value already joined, for example appId "1001"
                        // gives appid":"1001; BeldelinUtil.listToJson combines the three entries
                        // into the sign string.
                        list.add("appid\":\"" + appId);
                        list.add("token\":\"" + token);
                        list.add("uid\":\"" + uin);
                        String checkSign = BeldelinUtil.listToJson(list);
                        // Server verification and the final registListener call are left to
                        // Beldelin.thirdPartyLogin, with "91" as the platform tag.
                        Beldelin.thirdPartyLogin(context, checkSign, "91", isDebug, registListener);
                        break;
                    default:
                        registListener.onComplete(-103, "登录失败", null);
                        break;
                }
            }
        });
    }

    /**
     * 注销
     *
     * @param nFlag
     * @param context
     */
    public static void ndLogout(int nFlag, Context context) {
        NdCommplatform.getInstance().ndLogout(nFlag, context);
    }

    /**
     * 切换账号
     *
     * @param restart
     */
    public static void setRestartWhenSwitchAccount(boolean restart) {
        NdCommplatform.getInstance().setRestartWhenSwitchAccount(restart);
    }

    /**
     * 切换账户监听
     *
     * @param listener
     */
    public static void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
        NdCommplatform.getInstance().setOnSwitchAccountListener(listener);
    }

    /**
     * 是否登陆
     *
     * @return
     */
    public static boolean isLogined() {
        return NdCommplatform.getInstance().isLogined();
    }

    /**
     * 用户反馈页面
     *
     * @param context
     */
    public static int ndUserFeedback(Context context) {
        return NdCommplatform.getInstance().ndUserFeedback(context);
    }

    /**
     * 分享
     *
     * @param context
     * @param content
     * @param mPhoto
     */
    public static void ndShareToThirdPlatform(Context context, String content, Bitmap mPhoto) {
        NdCommplatform.getInstance().ndShareToThirdPlatform(context, content, mPhoto);
    }

    /**
     * 掉线 监听
     *
     * @param listener
     */
    public static void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
        NdCommplatform.getInstance().setOnSessionInvalidListener(listener);
    }

    /**
     * 资源释放
     */
    public static void destory() {
        NdCommplatform.getInstance().destory();
    }

    /**
     * 进入论坛
     *
     * @param context
     * @param nFlag
     */
    public static int ndEnterAppBBS(Context context, int nFlag) {
        return NdCommplatform.getInstance().ndEnterAppBBS(context, nFlag);
    }

    /**
     * 充值
     *
     * @param context
     * @param orderId
     */
    public static void purchase(Context context, final String orderId) {
        // Passes 0 coins and a null description, so the order id is the only data supplied, unlike
        // the four-argument overload below.
        NdCommplatform.getInstance().ndUniPayForCoin(orderId, 0, null, context);
    }


    /**
     * 购买计费接口
     *
     * @param context        上下文
     * @param needPayCoins   需要支付币数
     * @param payDescription 支付描述
     * @param transactionNum 订单号
     */
    public static void purchase(final Context context, int needPayCoins, String payDescription, String transactionNum) {
        // The SDK takes the order number first and the context last, the reverse of this method's
        // parameter order.
        NdCommplatform.getInstance().ndUniPayForCoin(transactionNum, needPayCoins, payDescription, context);
    }


    /**
     * 充值
     *
     * @param context        上下文
     * @param price          价格
     * @param itemName       产品名称
     * @param itemDes        产品描述
     * @param transactionNum 订单号
     */
    public static void payAsyn(final Context context, double price, String itemName, String itemDes, String transactionNum) {
        final NdBuyInfo buyInfo = new NdBuyInfo();
        // transactionNum serves as both serial and product id, and one unit is bought at price,
        // with the original price set equal to it.
        buyInfo.setSerial(transactionNum);
        buyInfo.setProductId(transactionNum);
        buyInfo.setProductName(itemName);
        buyInfo.setProductPrice(price);
        buyInfo.setProductOrginalPrice(price);
        buyInfo.setCount(1);
        buyInfo.setPayDescription(itemDes);
        // ndUniPayAsyn reports a rejected request at once through its return value, while the pay
        // outcome arrives later in finishPayProcess; the two paths are handled separately.
        int aError = NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, context, new NdMiscCallbackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // SDK codes map to listener codes as follows: 0 to 0, -6004 to -3, -4004 to -4,
                // -18004 to -2, -18003 to -1 and any other code to -5. Every branch also shows a
                // toast.
                switch (code) {
                    case 0:
                        BeldelinToastUtil.showMessage(context, "购买成功");
                        // The purchase listener is a static field that may be unset, so each call
                        // checks it for null first; when it is null, only the toast appears.
                        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "购买成功");
                        }
                        break;
                    case -6004: // 充值短信已发送
                        BeldelinToastUtil.showMessage(context, "订单已提交，充值短信已发送");
                        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-3, "订单已提交，充值短信已发送");
                        }
                        break;
                    case -4004:
                        BeldelinToastUtil.showMessage(context, "订单已提交");
                        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-4, "订单已提交");
                        }
                        break;
                    case -18004:
                        BeldelinToastUtil.showMessage(context, "取消购买");
                        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-2, "取消购买");
                        }
                        break;
                    case -18003:
                        BeldelinToastUtil.showMessage(context, "购买失败");
                        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "购买失败");
                        }
                        break;
                    default:
                        BeldelinToastUtil.showMessage(context, "购买失败");
                        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-5, "购买失败");
                        }
                        break;
                }
            }
        });
        // A non-zero return means the request was not accepted; the user sees a toast and the
        // listener receives -100.
        if (aError != 0) {
            BeldelinToastUtil.showMessage(context, "您输入参数有错，无法提交购买请求");
            if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-100, "您输入参数有错，无法提交购买请求");
            }
        }
    }

    /**
     * @param context 上下文
     */
    public static void enterCenter(final Context context) {
        // Opens the platform page with flag 0, passing the context through as given.
        NdCommplatform.getInstance().ndEnterPlatform(0, context);
    }

    /**
     * 获取toolbar
     *
     * @param context
     * @param place
     * @return
     */
    public static NdToolBar create(Context context, int place) {
        // The toolbar is created once, on first call; later calls return the same toolbar and
        // ignore their context and place until recycle clears it.
        if (ndToolBar == null) {
            ndToolBar = NdToolBar.create(context, place);
        }
        return ndToolBar;
    }

    public static void show() {
        // show and hide do nothing before create runs or after recycle.
        if (ndToolBar != null) {
            ndToolBar.show();
        }
    }

    public static void hide() {
        if (ndToolBar != null) {
            ndToolBar.hide();
        }
    }

    public static void recycle() {
        if (ndToolBar != null) {
            // The field is cleared after recycling, so the next create builds a new toolbar
            // instead of returning the recycled one.
            ndToolBar.recycle();
            ndToolBar = null;
        }
    }

}
