/*
 * Routes a game's login, payment and platform calls to Beldelin's wrapper class for each app-store
 * or game-center channel. It is a single class of static methods, grouped by channel. Most methods
 * pass their arguments unchanged to one wrapper call. Purchase methods differ only in their order
 * key and in which caller values they capture into the listener, so the channel SDK sees those
 * values only once the order exists. Shared state lives in statics: the two Qihoo fields here, and
 * Beldelin globals such as PAY_ORDER_EXT, which only baiduPay, appChinaPay and kkkwanPay write,
 * each from values saved in a per-channel SharedPreferences file. Methods that cast their Context
 * to Activity, or post work with runOnUiThread, need an Activity and throw ClassCastException
 * otherwise.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCLogLevel;

import com.baidu.game.adapter.BdGameCallbackListener;
import com.duoku.platform.DkProCallbackListener;
import com.jiubang.game2324.InitCallBack;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV2;
import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;
import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;
import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;
import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;
import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdk;
import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;
import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;
import com.beldelin.platform.android.gamecenter.huawei.HuaWeiSdk;
import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;
import com.beldelin.platform.android.gamecenter.kakao.KakaoSdk;
import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;
import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;
import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;
import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;
import com.beldelin.platform.android.gamecenter.nd91.NdIncentiveWallSdk;
import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;
import com.beldelin.platform.android.gamecenter.onemobile.OneMobileSdk;
import com.beldelin.platform.android.gamecenter.qihoo.QihooSdk;
import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;
import com.beldelin.platform.android.gamecenter.uc.UCSdk;
import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiApp;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade over the per-channel SDK wrappers. Every purchase method follows the same
 * sequence. It stores the partner order id and asks Beldelin.getOrder for an order under a fixed
 * channel key, handing it the channel's order listener. The listener reads order_id from the
 * order reply and opens the channel's payment UI with it on the UI thread; a refused order shows
 * the server's message and a reply without order_id a fixed toast. Payment results reach
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER from the channel wrapper.
 */
public class BeldelinSdkMarket {

    private static final String TAG = BeldelinSdkMarket.class.getName();

    /**
     * Written by every Qihoo method here that parses Beldelin.THIRD_PARTY_INFO_DATA, from its "sid"
     * and "access_token" fields. Both are public, static and overwritten on each such call, and
     * they start as empty strings. A JSONException thrown on the second getString leaves the user
     * id updated and the token holding its older value.
     */
    public static String _QIHOO_ACCESS_TOKEN = "";
    public static String _QIHOO_USER_ID = "";

    // downjoy
    public static void downJoyLogin(Context context, String merchantId,
                                    String appId, String serverSeqNum, String appKey, boolean isDebug,
                                    Beldelin.RegistListener registListener) {
        // All six arguments go to DownjoySdk.login in the order received. This class keeps no copy
        // of merchantId, appId, serverSeqNum or appKey, so downJoyPurchase takes nothing from
        // them.
        DownjoySdk.login(context, merchantId, appId, serverSeqNum, appKey, isDebug,
                registListener);
    }

    public static void downJoyShowDownjoyIconAfterLogined(boolean show) {
        DownjoySdk.showDownjoyIconAfterLogined(show);
    }

    public static void downJoyUserCenter(Context context) {
        DownjoySdk.userCenter(context);
    }

    /**
     * money arrives as a String and is handed to MarketOrderListener unparsed, together with
     * productName, so an empty or non-numeric money is not caught here. setPartenersOrderId runs
     * before getOrder, and every purchase method in this class keeps that order of steps.
     */
    public static void downJoyPurchase(final Context context, final String money, final String productName, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("downjoy", new MarketOrderListener(context, money, productName));
    }

    public static void downJoyLougout(Context context) {
        DownjoySdk.logout(context);
    }

    /**
     * downJoyResume, downJoyPause and downJoyDestroy forward straight to DownjoySdk. Of the three,
     * only resume needs a Context.
     */
    public static void downJoyResume(Context context) {
        DownjoySdk.resume(context);
    }

    public static void downJoyPause() {
        DownjoySdk.pause();
    }

    public static void downJoyDestroy() {
        DownjoySdk.destroy();
    }

    // uc
    public static void uCSetOrientation(boolean isLandscape) {
        UCSdk.setOrientation(isLandscape);
    }

    public static void uCSetLoglevel(UCLogLevel ucLogLevel) {
        UCSdk.setLoglevel(ucLogLevel);
    }

    /**
     * ucCpId, ucGameId and ucServerId are Strings passed as given, in that order, followed by
     * isDebug and registListener.
     */
    public static void uCLogin(Context context, String ucCpId,
                               String ucGameId, String ucServerId, boolean isDebug,
                               Beldelin.RegistListener registListener) {
        UCSdk.login(context, ucCpId, ucGameId, ucServerId, isDebug,
                registListener);
    }

    public static void uCSetLogoutNotifyListener(
            UCCallbackListener logoutListener) {
        // The logout listener goes straight to UCSdk. uClogout below takes no listener, so this
        // call is the only way shown here to supply one.
        UCSdk.setLogoutNotifyListener(logoutListener);
    }

    public static void uClogout() {
        UCSdk.logout();
    }

    /**
     * amount stays a String and goes unparsed into UcOrderListener along with the context. For
     * example, uCpurchase(ctx, "6", "p1") stores "p1" as the partner id and requests a "uc" order
     * whose listener holds "6".
     */
    public static void uCpurchase(final Context context, final String amount,
                                  final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("uc", new UcOrderListener(context, amount));
    }

    /**
     * Uses the same "uc" key as the two-argument form. The only difference is that the caller's
     * UCCallbackListener is captured into UcCallbackOrderListener with context and amount, so it
     * is on hand when the order reply arrives.
     */
    public static void uCpurchase(final Context context, final String amount,
                                  final String partnersOrderId,
                                  final UCCallbackListener uCCallbackListener) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("uc", new UcCallbackOrderListener(context, amount, uCCallbackListener));
    }

    public static void uCEnterCenter(Context context) {
        UCSdk.enterCenter(context);
    }

    public static void uCnotifyRoleCreated(final Context context,
                                           final String roleId, final String roleName, final String serverId) {
        UCSdk.notifyRoleCreated(context, roleId, roleName, serverId);
    }

    public static void uCcreateFloatButton(Activity activity,
                                           UCCallbackListener uCCallbackListener) {
        UCSdk.createFloatButton(activity, uCCallbackListener);
    }

    public static void uCshowFloatButton(Activity activity, double x, double y,
                                         boolean visible) {
        // x and y pass through as doubles with no range check here. visible is passed as given;
        // this method does not choose between a show call and a destroy call.
        UCSdk.showFloatButton(activity, x, y, visible);
    }

    public static void uCdestoryFloatButton(Activity activity) {
        UCSdk.destoryFloatButton(activity);
    }

    public static void uCExitSDK() {
        UCSdk.exitSDK();
    }

    public static void uCNotifyZone(final String zoneName, final String roleId,
                                    final String roleName) {
        // zoneName, roleId and roleName are Strings, and no Context is passed, unlike
        // uCnotifyRoleCreated.
        UCSdk.notifyZone(zoneName, roleId, roleName);
    }

    // ////////////////////////////////////////小米////////////////////////////////////////
    public static void xiaomiInit(Application application, String appId,
                                  String appKey) {
        // Takes an Application rather than an Activity, so it can be called from application
        // startup code before any activity exists.
        XiaomiSdk.init(application, appId, appKey);
    }

    public static void xiaomiSetOrientation(boolean isVertical) {
        ScreenOrientation screenOrientation;
        // isVertical true picks ScreenOrientation.vertical and false picks horizontal. The choice
        // is written into XiaomiApp.appInfo, the same shared object that xiaoMiLogin fills with
        // the app id and key.
        if (isVertical)
            screenOrientation = ScreenOrientation.vertical;
        else
            screenOrientation = ScreenOrientation.horizontal;
        XiaomiApp.appInfo.setOrientation(screenOrientation);
    }

    public static void xiaoMiLogin(Context context, String appId,
                                   String appKey, boolean isDebug, Beldelin.RegistListener registListener) {
        // The id and key are written into appInfo only when appInfo exists; with a null appInfo,
        // login still proceeds using the String appId. Integer.valueOf needs a decimal value
        // within int range: "12345" becomes 12345, while "2147483648" or "abc" throws
        // NumberFormatException before XiaomiSdk.login is reached.
        if (XiaomiApp.appInfo != null) {
            XiaomiApp.appInfo.setAppId(Integer.valueOf(appId));
            XiaomiApp.appInfo.setAppKey(appKey);
        }
        // context must be an Activity; any other Context throws ClassCastException here. The
        // original String appId goes to the login call, not the parsed Integer.
        XiaomiSdk.login((Activity) context, appId, isDebug, registListener);
    }

    public static void xiaoMiLogout(OnLoginProcessListener onLoginProcessListener) {
        XiaomiSdk.logout(onLoginProcessListener);
    }

    public static void xiaoMiPurchase(final Context context,
                                      final Integer miAmount, final Bundle userInfo, final String partnersOrderId) {

        Beldelin.setPartenersOrderId(partnersOrderId);
        // miAmount is a boxed Integer and userInfo a Bundle. Both are captured into
        // XiaomiOrderListener as given, with no null check here.
        Beldelin.getOrder("xiaomi", new XiaomiOrderListener(context, miAmount, userInfo));
    }

    public static void xiaoMiCardPurchase(final Context context, final String partnersOrderId) {
        // Card payment uses the same "xiaomi" order key but gives XiaomiSdk no amount.
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("xiaomi", new XiaomiCardOrderListener(context));
    }

    // 91
    public static void nD91Init(Context context, String appId, String appKey,
                                boolean isDebug, OnInitCompleteListener onInitCompleteListener) {
        // appId and appKey are Strings here, whereas nD91ScoreInit below takes an int appId for
        // the incentive wall.
        Nd91Sdk.ndInit(context, appId, appKey, isDebug, onInitCompleteListener);
    }

    public static void nD91SetScreenOrientation(int orientation) {
        // orientation is an int passed through untouched; no range is enforced here.
        Nd91Sdk.ndSetScreenOrientation(orientation);
    }

    public static void nD91Pause(
            NdPageCallbackListener.OnPauseCompleteListener onPauseCompleteListener) {
        Nd91Sdk.ndPause(onPauseCompleteListener);
    }

    public static void nD91Exit(
            NdPageCallbackListener.OnExitCompleteListener onExitCompleteListener) {
        Nd91Sdk.ndExit(onExitCompleteListener);
    }

    public static void nD91Login(Context context, String appId,
                                 boolean isDebug, Beldelin.RegistListener registListener) {
        Nd91Sdk.login(context, appId, isDebug, registListener);
    }

    public static void nD91SetOnPlatformBackground(
            NdMiscCallbackListener.OnPlatformBackground onPlatformBackground) {
        Nd91Sdk.setOnPlatformBackground(onPlatformBackground);
    }

    public static void nD91Logout(int nFlag, Context context) {
        // nFlag comes before context here, the reverse of the order most methods in this class
        // use. It is passed through unchanged.
        Nd91Sdk.logout(nFlag, context);
    }

    public static void nD91SetRestartWhenSwitchAccount(boolean restart) {
        Nd91Sdk.setRestartWhenSwitchAccount(restart);
    }

    public static void nD91SetOnSwitchAccountListener(
            NdMiscCallbackListener.OnSwitchAccountListener listener) {
        Nd91Sdk.setOnSwitchAccountListener(listener);
    }

    public static boolean nD91IsLogined() {
        // Returns Nd91Sdk's answer directly; nothing in this class caches login state.
        return Nd91Sdk.isLogined();
    }

    public static int nD91UserFeedback(Context context) {
        // The int result of Nd91Sdk.ndUserFeedback is returned unchanged, and interpreting it is
        // left to the caller.
        return Nd91Sdk.ndUserFeedback(context);
    }

    public static void nD91ShareToThirdPlatform(Context context,
                                                String content, Bitmap photo) {
        // photo can be any Bitmap the caller holds. It is passed along with content, and this
        // method neither copies nor scales it.
        Nd91Sdk.ndShareToThirdPlatform(context, content, photo);
    }

    public static void nD91SetOnSessionInvalidListener(
            NdMiscCallbackListener.OnSessionInvalidListener listener) {
        Nd91Sdk.setOnSessionInvalidListener(listener);
    }

    public static void nD91Destory() {
        Nd91Sdk.destory();
    }

    public static int nD91EnterAppBBS(Context context, int nFlag) {
        // nFlag follows context here, unlike in nD91Logout. The int result comes back unchanged.
        return Nd91Sdk.ndEnterAppBBS(context, nFlag);
    }

    /**
     * The simplest of the three nD91 payment forms. Only the context reaches Nd91OrderListener, so
     * no amount travels from this call into the payment.
     */
    public static void nD91Purchase(final Context context, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("91", new Nd91OrderListener(context));

    }

    /**
     * The second form captures needPayCoins, an int, and payDescription into
     * Nd91CoinsOrderListener. All three forms request their order under the same "91" key and
     * differ only in the listener they build.
     */
    public static void nD91Purchase(final Context context, final int needPayCoins,
                                    final String payDescription, final String partnersOrderId) {

        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("91", new Nd91CoinsOrderListener(context, needPayCoins, payDescription));
    }

    /**
     * In the third form price is a double, so a fractional price such as 0.99 reaches
     * Nd91PayAsynOrderListener intact. productName and payDescription travel with it.
     */
    public static void nD91PayAsyn(final Context context, final double price,
                                   final String productName, final String payDescription, final String partnersOrderId) {

        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("91", new Nd91PayAsynOrderListener(context, price, productName, payDescription));

    }

    public static NdToolBar nD91ToolBarCreate(Context context, int place) {
        // place is an int passed through, and the created NdToolBar is returned to the caller.
        // show, hide and recycle below take no toolbar argument, so a caller cannot name the
        // toolbar they act on.
        return Nd91Sdk.create(context, place);
    }

    public static void nD91ToolBarShow() {
        Nd91Sdk.show();
    }

    public static void nD91ToolBarHide() {
        Nd91Sdk.hide();
    }

    public static void nD91ToolBarRecycle() {
        Nd91Sdk.recycle();
    }

    public static void nD91EnterCenter(Context context) {
        Nd91Sdk.enterCenter(context);
    }

    /******************************
     * 91积分墙接口
     ******************************/

    /**
     * 初始化91积分墙
     */
    public static void nD91ScoreInit(Context context, int appId, String appKey) {
        NdIncentiveWallSdk.init(context, appId, appKey);
    }

    /**
     * 进入积分墙(积分横幅)
     */
    public static void nD91EnterIncentiveWall(Context context) {
        NdIncentiveWallSdk.enterIncentiveWall(context);
    }

    /**
     * 进入积分墙（积分公告）
     */
    public static void nD91EnterIncentiveWall(Context context,
                                              BroadcastReceiver receiver) {
        // This overload hands the BroadcastReceiver to NdIncentiveWallSdk together with the
        // context; the single-argument form passes none.
        NdIncentiveWallSdk.enterIncentiveWall(context, receiver);
    }

    /**
     * 进入积分商城（积分超市）
     */
    public static void nD91EnterIncentiveMall(Context context) {
        NdIncentiveWallSdk.enterIncentiveMall(context);
    }

    /**
     * 奖励用户 91 积分（在 UI 线程上执行）
     */
    public static void nD91Add91Score(final Context context, final int ruleId, final String uin,
                                      final String desc, final NdCallbackListener<NdAward91IncentiveResult> ndCallbackListener) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 // context must be an Activity, because the cast runs before posting and throws
                 // ClassCastException otherwise. runOnUiThread runs the body at once when already
                 // on the UI thread and queues it otherwise, so the award call may not have
                 // started when nD91Add91Score returns.
                 NdIncentiveWallSdk.add91Score(context, ruleId, uin, desc, ndCallbackListener);
            }
        });
    }

    /**
     * 查询积分墙积分信息
     */
    public static void nD91Query91ScoreInfo(Context context, String uin,
                                            NdCallbackListener<NdPointInfo> ndCallbackListener) {
        NdIncentiveWallSdk.query91ScoreInfo(context, uin,
                ndCallbackListener);
    }

    /**
     * 注销接口
     */
    public static void nD91ScoreLogout(Context context) {
        NdIncentiveWallSdk.logout(context);
    }

    /**
     * 360 初始化
     *
     * @param isLandScape 是否横版
     */
    public static void qihooInit(Activity activity, boolean isLandScape,
                                 IDispatcherCallback iDispatcherCallback) {
        // Takes an Activity rather than a Context. isLandScape and the dispatcher callback go to
        // QihooSdk.init unchanged.
        QihooSdk.init(activity, isLandScape, iDispatcherCallback);
    }

    public static void qihooDestroy(Context context) {
        QihooSdk.destroy(context);
    }

    /**
     * 360 登录
     *
     * @param isBgTransparent 是否背景透明
     */
    public static void qihooLogin(Context context, boolean isLandScape,
                                  boolean isBgTransparent, boolean isDebug, Beldelin.RegistListener registListener) {
        // isLandScape, isBgTransparent and isDebug are forwarded in that order, with
        // registListener last. qihooSwitchAccount below passes the same set to a different wrapper
        // call.
        QihooSdk.doSdkLogin(context, isLandScape, isBgTransparent, isDebug,
                registListener);
    }

    /**
     * 360 切换账号
     *
     * @param isBgTransparent 是否背景透明
     */
    public static void qihooSwitchAccount(Context context,
                                          boolean isLandScape, boolean isBgTransparent, boolean isDebug,
                                          Beldelin.RegistListener registListener) {
        QihooSdk.doSdkSwitchAccount(context, isLandScape, isBgTransparent,
                isDebug, registListener);
    }

    /**
     * 360 支付
     *
     * @param amount      话费（人民币）
     * @param productName 商品订购名
     * @param appName     应用名
     */
    public static void qihooPruchase(final Context context, final int amount,
                                     final String productName, final String appName, final String appRate,
                                     final boolean isLandscape, final String partnersOrderId) {

        // Beldelin.BELDELIN_USER_ENTITY and Beldelin.THIRD_PARTY_INFO_DATA must both be non-null.
        // If either is null, the method ends at once without storing partnersOrderId or requesting
        // an order, and the caller gets no callback.
        if (Beldelin.BELDELIN_USER_ENTITY != null && Beldelin.THIRD_PARTY_INFO_DATA != null) {
            // The notify interface, user id, user name and product id are captured now as finals.
            // A later change to those Beldelin globals does not reach this purchase.
            final String notifyUri = Beldelin.QIHOO_360_PAYMENT_INTERFACE;
            final String appUserId = Beldelin.BELDELIN_USER_ENTITY.getUserId();
            final String appUserName = Beldelin.BELDELIN_USER_ENTITY.getUname();
            final String productId = Beldelin.PRODUCT_ID;
            try {
                JSONObject jsonObject = BeldelinUtil
                        .parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
                _QIHOO_USER_ID = jsonObject.getString("sid");
                _QIHOO_ACCESS_TOKEN = jsonObject.getString("access_token");
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请重试");
            }
            Beldelin.setPartenersOrderId(partnersOrderId);
            // The payment reads the static user id and token when it runs, not when this method ran.
            // Another Qihoo call in between changes what doSdkPay receives.
            Beldelin.getOrder("360", new QihooOrderListener(context, amount, productName, productId, notifyUri, appName, appUserName, appUserId, appRate, isLandscape));
        }
    }

    /**
     * 360 退出
     */
    public static void qihooQuit(Context context, boolean isLandScape,
                                 IDispatcherCallback iDispatcherCallback) {
        QihooSdk.doSdkQuit(context, isLandScape, iDispatcherCallback);
    }

    /**
     * 360 论坛
     */
    public static void qihooBBS(Context context, boolean isLandScape) {
        // The BBS, customer service, post and settings calls take only a context and isLandScape,
        // and none of them uses the stored Qihoo id or token.
        QihooSdk.doSdkBBS(context, isLandScape);
    }

    /**
     * 360 客服
     */
    public static void qihooCustomerService(Context context, boolean isLandScape) {
        QihooSdk.doSdkCustomerService(context, isLandScape);
    }

    /**
     * 360 绑定手机号
     */
    public static void qihooBindPhoneNum(Context context, boolean isLandScape,
                                         IDispatcherCallback iDispatcherCallback) {
        // Among the BBS, customer service, bind, post and settings calls, this is the only one
        // that takes a dispatcher callback.
        QihooSdk.doSdkBindPhoneNum(context, isLandScape, iDispatcherCallback);
    }

    /**
     * 360 论坛发帖
     */
    public static void qihooBBSPost(Context context, boolean isLandScape) {
        QihooSdk.doSdkBBSPost(context, isLandScape);
    }

    /**
     * 360 设置
     */
    public static void qihooSettings(Context context, boolean isLandScape) {
        QihooSdk.doSdkSettings(context, isLandScape);
    }

    /**
     * 360
     * 查询防沉迷
     */
    public static void qihooAntiAddictionQuery(Context context,
                                               IDispatcherCallback iDispatcherCallback) {
        // THIRD_PARTY_INFO_DATA is parsed afresh on every call, so the query uses what that global
        // holds now, not values left by an earlier purchase or query.
        try {
            JSONObject jsonObject = BeldelinUtil
                    .parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
            _QIHOO_USER_ID = jsonObject.getString("sid");
            _QIHOO_ACCESS_TOKEN = jsonObject.getString("access_token");
        } catch (JSONException e) {
            // On a JSONException the callback receives a fixed reply string with error_code "1",
            // an empty content object and a failure message. The return stops the query from
            // running, and no exception reaches the caller.
            iDispatcherCallback.onFinished(
                    "{\"content\":{},\"error_code\":\"1\",\"error_msg\":\"查询失败，请重试\"}");
            return;
        }
        // Both values come from the statics written just above, so this call and any later Qihoo
        // call see the same pair.
        QihooSdk.doAntiAddictionQuery(context, _QIHOO_USER_ID,
                _QIHOO_ACCESS_TOKEN, iDispatcherCallback);
    }

    /**
     * 360 实名注册
     */
    public static void qihooRealNameRegister(Context context,
                                             boolean isLandScape, boolean isBgTransparent, IDispatcherCallback iDispatcherCallback) {
        try {
            JSONObject jsonObject = BeldelinUtil
                    .parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
            _QIHOO_USER_ID = jsonObject.getString("sid");
            _QIHOO_ACCESS_TOKEN = jsonObject.getString("access_token");
        } catch (JSONException e) {
            // Uses the same fixed error reply and early return as qihooAntiAddictionQuery.
            iDispatcherCallback.onFinished(
                    "{\"content\":{},\"error_code\":\"1\",\"error_msg\":\"查询失败，请重试\"}");
            return;
        }
        // Only the user id goes to doSdkRealNameRegister. The access token is parsed and stored in
        // _QIHOO_ACCESS_TOKEN but not passed to this call.
        QihooSdk.doSdkRealNameRegister(context, isLandScape, isBgTransparent,
                _QIHOO_USER_ID, iDispatcherCallback);
    }

    // //////////////////////////////////////onemobile//////////////////////////////////
    public static void OneMobileLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        OneMobileSdk.login(context, isDebug, registListener);
    }

    public static void OneMobilePurchase(final Context context, final int sum,
                                         final String itemName, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // partnersOrderId is stored through setPartenersOrderId and also captured into
        // OneMobileOrderListener; no other purchase method in this class hands the id to its
        // listener directly. sum is an int and itemName a String.
        Beldelin.getOrder("onemobile", new OneMobileOrderListener(context, itemName, sum, partnersOrderId));
    }

    // //////////////////////////////////////appota//////////////////////////////////
    public static void AppotaLogin(Activity activity, String appId,
                                   boolean isForce, AppotaHandler appotaHandler) {
        // init(activity) returns the AppotaSdkApi instance, and the handler is set on it before
        // AppotaActivity starts. The intent carries action "login", the appId String and the
        // isForce boolean as extras.
        AppotaSdkApi.getInstance().init(activity).setAppotaHandler(appotaHandler);
        Intent intent = new Intent(activity, AppotaActivity.class);
        intent.putExtra("action", "login");
        intent.putExtra("appId", appId);
        intent.putExtra("isForce", isForce);
        activity.startActivity(intent);
    }

    public static void AppotaSmsBuyTYM(Activity activity, AppotaHandler appotaHandler) {
        // topupSMS gets the Appota payment interface as its notice address. No order is requested
        // here; AppotaSmsPurchase requests one first and pays it by SMS through its listener.
        AppotaSdkApi api = AppotaSdkApi.getInstance().init(activity);
        // Both this method and AppotaLogin set the handler on the instance returned by init. None
        // of the card, bank or PayPal BuyTYM methods sets one.
        api.setAppotaHandler(appotaHandler);
        api.topupSMS(Beldelin.APPOTA_PAYMENT_INTERFACE);
    }

    public static void AppotaSmsPurchase(final Activity activity, String partnersOrderId,
                                         final AppotaHandler appotaHandler) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // All four Appota v1 purchase methods, and appota2Pay, request their order under the same
        // "appota" key and differ only in the listener they build. The SMS listener gets the
        // activity and the handler.
        Beldelin.getOrder("appota", new AppotaSmsOrderListener(activity, appotaHandler));
    }

    public static void AppotaCardBuyTYM(Activity activity) {
        // Starts the card top-up screen directly, with no order request. AppotaCardPurchase pays
        // its order through its listener instead.
        Intent intent = new Intent(activity, AppotaActivity.class);
        intent.putExtra("action", "topupCard");
        intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
        activity.startActivity(intent);
    }

    public static void AppotaCardPurchase(final Activity activity, String partnersOrderId,
                                          final AppotaHandler appotaHandler) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("appota", new AppotaCardOrderListener(activity, appotaHandler));
    }

    /**
     * Builds the same intent as AppotaCardBuyTYM but with action "topupBank". The notice address,
     * Beldelin.APPOTA_PAYMENT_INTERFACE, is read when the intent is built.
     */
    public static void AppotaBankBuyTYM(Activity activity) {
        Intent intent = new Intent(activity, AppotaActivity.class);
        intent.putExtra("action", "topupBank");
        intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
        activity.startActivity(intent);
    }

    public static void AppotaBankPurchase(final Activity activity, String partnersOrderId,
                                          final AppotaHandler appotaHandler) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("appota", new AppotaBankOrderListener(activity, appotaHandler));
    }

    /**
     * Unlike the card and bank forms, this one stores partnersOrderId even though it requests no
     * order. It then starts the PayPal screen with action "topupPaypal".
     */
    public static void AppotaPaypalBuyTYM(Activity activity, String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Intent intent = new Intent(activity, AppotaActivity.class);
        intent.putExtra("action", "topupPaypal");
        intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
        activity.startActivity(intent);
    }

    public static void AppotaPaypalPurchase(final Activity activity, String partnersOrderId,
                                            final AppotaHandler appotaHandler) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("appota", new AppotaPaypalOrderListener(activity, appotaHandler));
    }

    // //////////////////////////////////////cmge//////////////////////////////////
    public static void cmgeInit(Context context) {
        CmgeSdk.init(context);
    }

    public static void cmgeLogin(final Context context, final String gameId, boolean isDebug,
                                 Beldelin.RegistListener registListener) {

        // gameId is a String here, and cmgePurchase takes it again rather than reusing it from
        // this call.
        CmgeSdk.login(context, gameId, isDebug, registListener);
    }

    public static void cmgePurchase(final Context context, final String gameId, final int serverId,
                                    final String serverName, final int roleId, final String roleName, final int amount,
                                    final String partnersOrderId, final Handler handler) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // serverId and roleId are ints here, unlike the string ids of other channels. They reach
        // CmgeSdk only after the "cmge" order is created, together with handler.
        Beldelin.getOrder("cmge", new CmgeOrderListener(gameId, context, serverId, serverName, roleId, roleName, amount, handler));
    }

    public static void cmgeShowFloatView(Context context) {
        CmgeSdk.showFloatView(context);
    }

    public static void cmgeRemoveFloatView() {
        CmgeSdk.removeFloatView();
    }

    public static void cmgeRecycle() {
        CmgeSdk.recycle();
    }

    public static void cmgeShowFloatView(Context context, int x, int y) {
        // This overload passes x and y as ints; the single-argument form above passes no position.
        CmgeSdk.showFloatView(context, x, y);
    }

    // //////////////////////////////////////duoku//////////////////////////////////

    public static void dkInit(Context context, String appId, String appKey, boolean isLandscape) {
        // appId and appKey are Strings, and isLandscape is given only at init. dkPurchase takes
        // appId again for its order listener.
        DuoKuSdk.init(context, appId, appKey, isLandscape);
    }

    public static void dkLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        DuoKuSdk.login(context, isDebug, registListener);
    }

    public static void dkPurchase(final Context context, final String appId, final int exchangeRatio,
                                  final String gameCoinsName, final int amount,
                                  final DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener,
                                  final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // exchangeRatio and amount are ints and are passed to DuoKuSdk together with the
        // charge-center exit listener.
        Beldelin.getOrder("duoku", new DuokuOrderListener(appId, context, exchangeRatio, gameCoinsName, amount, onExitChargeCenterListener));
    }

    public static void dkAccountManager(Context context) {
        // context must be an Activity, because the cast throws ClassCastException otherwise.
        // dkLogout below has the same requirement.
        DuoKuSdk.accountManager((Activity) context);
    }

    public static void dkLogout(Context context) {
        DuoKuSdk.logout((Activity) context);
    }

    public static boolean dkIsLogined() {
        return DuoKuSdk.isLogined();
    }

    public static void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister onUserLogoutLister) {
        DuoKuSdk.setOnUserLogoutListener(onUserLogoutLister);
    }

    public static void dkReleaseResource(Context context) {
        // Unlike dkAccountManager and dkLogout, this method passes the Context without casting it.
        DuoKuSdk.releaseResource(context);
    }

    // /////////////////////////////////////////////////////////
    // // lenovo
    // /////////////////////////////////////////////////////////
    public static void lenovoInit(final Context context, final String realm, final String appid, final String appkey) {
        // The four-argument form fixes isPortrait to true. Both forms pass
        // Beldelin.LENOVO_PAYMENT_INTERFACE as the notify address.
        LenovoSdk.init(context, realm, appid, appkey, Beldelin.LENOVO_PAYMENT_INTERFACE, true);
    }

    public static void lenovoInit(final Context context, final String realm, final String appid, final String appkey,
                                  boolean isPortrait) {
        LenovoSdk.init(context, realm, appid, appkey, Beldelin.LENOVO_PAYMENT_INTERFACE, isPortrait);
    }

    public static void lenovoLogin(final Context context, final boolean isDebug, final Boolean flag,
                                   final Beldelin.RegistListener registListener) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login is posted with runOnUiThread, so context must be an Activity, and when
                // called off the UI thread the login may start after lenovoLogin returns. flag is
                // a boxed Boolean and reaches LenovoSdk.login as given, null included.
                LenovoSdk.login(context, isDebug, flag, registListener);
            }
        });
    }

    public static String lenovoGetUserName(final Context context) {
        // Runs on the calling thread and returns the wrapper's user name directly, unlike the
        // login and account manager calls, which are posted to the UI thread.
        return LenovoSdk.getUserName(context);
    }

    public static void lenovoAccountManager(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Has the same UI-thread posting and Activity requirement as lenovoLogin.
                LenovoSdk.accountManager(context);
            }
        });
    }

    public static void lenovoPurchase(final Context context, final String goodsid, final int price,
                                      final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // goodsid is a String and price an int; both are captured into LenovoOrderListener with
        // the context.
        Beldelin.getOrder("lenovo", new LenovoOrderListener(context, goodsid, price));
    }

    // /////////////////////////////////////////////////////////
    // // kakao
    // /////////////////////////////////////////////////////////

    /**
     * App에서 초기 설정값을 받기 위한 최초 설정 메소드.
     *
     * @param clientId
     *            App을 생성하고 받은 clientId
     * @param clientSecret
     *            App을 생성하고 받은 clientSecert
     * @param logLevel
     *            App의 로컬 로그 레벨 상태
     * @param statusHandler
     *            App내 상태 콜백 핸들러
     */
    public static void kakaoInit(Context context, String clientId, String clientSecret, Kakao.LogLevel logLevel,
                                 Handler statusHandler) {
        // Every kakao method here calls KakaoSdk.getInstance() anew. This one passes the client
        // id, secret, log level and status Handler to init on that instance.
        KakaoSdk.getInstance().init(context, clientId, clientSecret, logLevel, statusHandler);
    }

    /**
     * 카카오 객체를 얻기 위한 메소드.
     *
     * @return 카카오 객체
     */
    public static Kakao kakaoGetKakao() {
        // Returns whatever Kakao object the singleton holds; nothing here checks that kakaoInit
        // ran first.
        return KakaoSdk.getInstance().getKakao();
    }

    /**
     * App계정을 가지고 로그인을 하기 위한 메소드
     *
     * @param isDebug
     *            - 로그 표시
     * @param registListener
     *            - App 계정 로그인의 결과를 반환 받기 위함
     */
    public static void kakaoLogin(Context context, boolean isDebug, Boolean forceLogin,
                                  Beldelin.RegistListener registListener) {
        // forceLogin is a boxed Boolean and may be null; it reaches KakaoSdk.login as given.
        KakaoSdk.getInstance().login(context, isDebug, forceLogin, registListener);
    }

    /**
     * 액티비티 결과를 카카오 SDK로 전달하는 메소드
     */
    public static void kakaoOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        KakaoSdk.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * App에서 logout을 하기 위한 메소드
     *
     * @param kakaoResponseHandler
     *            - App에서 logout 결과를 반환 받기 위함
     */
    public static void kakaoLogout(KakaoResponseHandler kakaoResponseHandler) {

        KakaoSdk.getInstance().logout(kakaoResponseHandler);
    }

    /**
     * App계정에 대해서 unregister(탈퇴)하기 위한 메소드
     */
    public static void kakaoUnregister(KakaoResponseHandler kakaoResponseHandler) {

        KakaoSdk.getInstance().unregister(kakaoResponseHandler);
    }

    /**
     * 카카오톡 친구 리스트를 가져옴.
     */
    public static void kakaoFriends(KakaoResponseHandler kakaoResponseHandler) {

        KakaoSdk.getInstance().friends(kakaoResponseHandler);
    }

    /**
     * 카카오톡 메시지를 보내기 위한 메소드.
     *
     * @param kakaoResponseHandler
     *            - 보낸 메시지의 결과를 반환 받기 위함
     */
    public static void kakaoSendMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String id,
                                        boolean isRoom, String msg, List<Map<String, String>> metaInfo) {
        // metaInfo is a List of String maps that this method passes on without copying.
        // kakaoSendLinkMessage below takes a HashMap of Object values instead.
        KakaoSdk.getInstance().sendMessage(context, kakaoResponseHandler, id, isRoom, msg, metaInfo);
    }

    /**
     * 카카오톡 링크 메시지를 보내기 위한 메소드.
     *
     * @param kakaoResponseHandler
     *            - 보낸 메시지의 결과를 반환 받기 위함
     * @param templateId
     *            - 메시지 템플릿 id
     */
    public static void kakaoSendLinkMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String id,
                                            boolean isRoom, String templateId, HashMap<String, Object> linkMessageMetaInfo) {
        KakaoSdk.getInstance().sendLinkMessage(context, kakaoResponseHandler, id, isRoom, templateId, linkMessageMetaInfo);
    }



    /**
     * App푸시 메시지를 전송하는 메소드
     *
     * @param receiverId
     *            - 수신자 아이디 값
     * @param message
     *            - 사용자에게 표시될 푸시 내용
     * @param kakaoResponseHandler
     *            - 보낸 푸시 메시지의 결과를 반환 받기 위함
     */
    public static void kakaoSendPushMessage(String receiverId, String message, String customField,
                                            KakaoResponseHandler kakaoResponseHandler) {
        // Takes no Context, unlike the message-sending calls. All four values go straight to
        // sendPushMessage.
        KakaoSdk.getInstance().sendPushMessage(receiverId, message, customField, kakaoResponseHandler);
    }

    /**
     * 이미지를 포함하여 PostingActivity를 호출하기 위한 메소드
     *
     * @param kakaoResponseHandler
     *            - 카카오 스토리 포스팅의 결과를 반환 받기 위함
     */
    public static void kakaoStartPostStoryActivity(KakaoResponseHandler kakaoResponseHandler, Activity activity,
                                                   Class<?> postStoryActivity, Bitmap bitmap) {
        // postStoryActivity is a Class object for the posting screen. It is passed along with the
        // Bitmap and the host activity.
        KakaoSdk.getInstance().startPostStoryActivity(kakaoResponseHandler, activity, postStoryActivity, bitmap);
    }

    /**
     * 카카오스토리에 글을 게시하기 위한 포스팅 메소드
     *
     * @param kakaoResponseHandler
     *            - 카카오 스토리 포스팅의 결과를 반환 받기 위함
     * @param content
     *            - 카카오 스토리 포스팅 내용
     */
    public static void kakaoPostStory(KakaoResponseHandler kakaoResponseHandler, String content, String mediaPathWithSize,
                                      boolean permission, ArrayList<Map<String, String>> metaInfo) {
        // metaInfo must be an ArrayList here rather than any List. mediaPathWithSize and
        // permission are passed as given.
        KakaoSdk.getInstance().postStory(kakaoResponseHandler, content, mediaPathWithSize, permission, metaInfo);
    }

    /**
     * 결제정보를 전송하기 위한 메소드
     * @param kakaoResponseHandler - 전송한 결제 정보 결과를 반환 받기 위함
     * @param price - 결제 금액
     * @param currency - currency 코드.
     */
    public static void kakaoSendPaymentInfo(KakaoResponseHandler kakaoResponseHandler, String platform, float price, String currency)
    {KakaoSdk.getInstance().sendPaymentInfo(kakaoResponseHandler, platform, price, currency);
    }

    /*
     게임 관련 API
   */

    /**
     * 게임 정보를 load 하기 위한 메소드
     */
    public static void kakaoLoadGameInfo(KakaoResponseHandler kakaoResponseHandler) {
        KakaoSdk.getInstance().loadGameInfo(kakaoResponseHandler);
    }

    /**
     * 사용자의 게임 정보를 load 하기 위한 메소드
     */
    public static void kakaoLoadGameMe(KakaoResponseHandler kakaoResponseHandler) {
        KakaoSdk.getInstance().loadGameMe(kakaoResponseHandler);

    }

    /**
     * 사용자의 게임 친구 리스트를 가져오기 위한 메소드
     */
    public static void kakaoLoadGameFriends(KakaoResponseHandler kakaoResponseHandler) {
        KakaoSdk.getInstance().loadGameFriends(kakaoResponseHandler);
    }

    /**
     * 게임 리더보드를 load 하는 메소드
     */
    public static void kakaoLoadLeaderboard(KakaoResponseHandler kakaoResponseHandler, final String leaderboardKey) {
        KakaoSdk.getInstance().loadLeaderboard(kakaoResponseHandler, leaderboardKey);
    }

    /**
     * 한개의 게임 리더보드를 업데이트하는 메소드
     */
    public static void kakaoUpdateResult(KakaoResponseHandler kakaoResponseHandler, final String leaderboardKey,
                                         int score, int exp, byte[] publicData, byte[] privateData) {
        // Updates the one leaderboard named by leaderboardKey with a single score. exp, publicData
        // and privateData pass through as given, and this method does not copy the byte arrays.
        KakaoSdk.getInstance().updateResult(kakaoResponseHandler, leaderboardKey, score, exp, publicData, privateData);
    }

    /**
     * 한개 이상의 게임 리더보드를 업데이트 하는 메소드
     */
    public static void kakaoUpdateResults(KakaoResponseHandler kakaoResponseHandler, HashMap<String, Integer> scores,
                                          int exp, byte[] publicData, byte[] privateData) {
        // scores maps each leaderboard key to its score, so one call can cover several boards, for
        // example {"stage1"=120, "stage2"=80}. exp and both byte arrays are sent once alongside
        // the map.
        KakaoSdk.getInstance().updateResults(kakaoResponseHandler, scores, exp, publicData, privateData);
    }

    /**
     * 사용자의 게임 정보를 업데이트하기 위한 메소드
     */
    public static void kakaoUpdateMe(KakaoResponseHandler kakaoResponseHandler, int heart, int currentHeart,
                                     byte[] publicData, byte[] privateData) {
        // heart and currentHeart are ints passed in that order, with no range check here.
        KakaoSdk.getInstance().updateMe(kakaoResponseHandler, heart, currentHeart, publicData, privateData);
    }

    /**
     *게임 메시지를 전송하기 위한 메소드
     */
    public static void kakaoSendGameMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String userId,
                                            String message, String gameMsg, int heart, byte[] data,
                                            List<Map<String, String>> metaInfo) {
        // userId, message, gameMsg and heart come before data, a byte array, and the List of
        // String maps. All of them reach sendGameMessage unchanged.
        KakaoSdk.getInstance().sendGameMessage(context, kakaoResponseHandler, userId, message, gameMsg, heart, data,
                metaInfo);
    }

    /**
     * 받은 게임 메시지를 load 하기 위한 메소드
     */
    public static void kakaoLoadGameMessages(KakaoResponseHandler kakaoResponseHandler) {
        KakaoSdk.getInstance().loadGameMessages(kakaoResponseHandler);
    }

    /**
     * 게임 메시지를 수락하기 위한 메소드
     */
    public static void kakaoAcceptMessage(KakaoResponseHandler kakaoResponseHandler, final String messageId) {
        KakaoSdk.getInstance().acceptMessage(kakaoResponseHandler, messageId);
    }

    /**
     * 모든 메시지를 수락하기 위한 메소드
     */
    public static void kakaoAcceptAllMessages(KakaoResponseHandler kakaoResponseHandler) {
        KakaoSdk.getInstance().acceptAllMessages(kakaoResponseHandler);
    }

    /**
     * 하트를 사용하기 위한 메소드
     */
    public static void kakaoUseHeart(KakaoResponseHandler kakaoResponseHandler, int heartCount) {
        // heartCount is forwarded with no sign or range check.
        KakaoSdk.getInstance().useHeart(kakaoResponseHandler, heartCount);
    }

    /**
     * 메시지 수신차단하기 위한 메소드
     */
    public static void kakaoMessageBlock(KakaoResponseHandler kakaoResponseHandler, boolean flag) {
        KakaoSdk.getInstance().messageBlock(kakaoResponseHandler, flag);
    }

    /**
     * 게임 초대메시지를 전송하기 위한 메소드
     */
    public static void kakaoSendInviteMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String id,
                                              boolean isRoom, String msg, List<Map<String, String>> metaInfo) {
        // Takes the same parameters in the same order as kakaoSendMessage, but calls
        // sendInviteMessage.
        KakaoSdk.getInstance().sendInviteMessage(context, kakaoResponseHandler, id, isRoom, msg, metaInfo);
    }

    /**
     * Kakao ID deletion API. 사용자가 게임에서 계정 삭제하기 위한 메소드
     */
    public static void kakaoDeleteMe(KakaoResponseHandler kakaoResponseHandler) {
        KakaoSdk.getInstance().deleteMe(kakaoResponseHandler);
    }

    // /////////////////////////////////////////////////////////
    // // baidu
    // /////////////////////////////////////////////////////////
    public static void baiduInit(Context context, boolean isLandscape, String appid, String appkey) {
        // isLandscape comes before appid and appkey here, the reverse of baiduGameInit, which puts
        // its flag last.
        BaiduSdk.init(context, isLandscape, appid, appkey);
    }

    public static void baiduLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        BaiduSdk.login(context, isDebug, registListener);
    }

    public static void baiduPay(final Context context, final int price, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // Reads the app id saved under "appid" in this preferences file. When nothing was saved,
        // appId is "".
        SharedPreferences prefs = context.getSharedPreferences(
                "beldelin.baidu.auth.pref.key", Context.MODE_PRIVATE);
        String appId = prefs.getString("appid", "");

        List<String> orderExtraList = new ArrayList<String>();
        // Each entry is a key, then a quote, a colon and a quote, then the value. A saved appid of
        // "12345" gives the entry appid":"12345, and an empty one gives appid":" with nothing
        // after it. The list goes to BeldelinUtil.listToJson, and the result is stored.
        orderExtraList.add("appid\":\"" + appId);

        // PAY_ORDER_EXT is assigned before getOrder runs, and the value stays in the global after
        // this call returns.
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(orderExtraList);

        // price is an int captured into BaiduOrderListener. The app id goes only into the
        // extension, not into the listener.
        Beldelin.getOrder("baidu", new BaiduOrderListener(context, price));
    }

    // /////////////////////////////////////////////////////////
    // // wdj
    // /////////////////////////////////////////////////////////
    public static void wdjInit(final Context context, String appkey_id, String secretkey) {
        WdjSdk.init(context, appkey_id, secretkey);
    }

    public static void wdjLogin(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        WdjSdk.login(context, isDebug, registListener);
    }

    public static void wdjCreateRole(final Context context, final String gameZone, final String roleName) {
        // gameZone and roleName are forwarded with the context; no order or user state is touched.
        WdjSdk.createRole(context, gameZone, roleName);
    }

    public static void wdjPay(final Context context, final String gameName, final String goodsName,
                              final int price, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // gameName, goodsName and the int price are captured into WdjOrderListener in that order.
        Beldelin.getOrder("wdj", new WdjOrderListener(context, gameName, goodsName, price));
    }

    // /////////////////////////////////////////////////////////
    // // Huawei
    // /////////////////////////////////////////////////////////


    public static void huaWeiPurchase(final Context context, final String userName, final String userID,
                                      final String applicationID, final String rsaPrivate, final String amount,
                                      final String productName, final String productDesc, final boolean showLog,
                                      final String partnersOrderId)
    {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // The private key and ids reach HuaWeiIAP only after the "huawei" order is created. Note
        // that it receives userID before userName, the reverse of this method's parameter order.
        Beldelin.getOrder("huawei", new HuaWeiOrderListener(context, userID, userName, applicationID, rsaPrivate, amount, productName, productDesc, showLog));
    }

    // /////////////////////////////////////////////////////////
    // // appchina
    // /////////////////////////////////////////////////////////
    public static void appChinaInit(Context context, boolean isLandscape, String pay_appid, String pay_appkey) {
        // pay_appid and pay_appkey go to the wrapper. appChinaPay later reads its app id from
        // saved preferences rather than from these arguments.
        AppChinaSdk.init(context, isLandscape, pay_appid, pay_appkey);
    }

    public static void appChinaLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        AppChinaSdk.login(context, isDebug, registListener);
    }

    public static void appChinaPay(final Context context, final int goodsid, final int price, String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        // Follows the same pattern as baiduPay but reads "appid" from
        // beldelin.appchina.auth.pref.key. A missing value yields the entry appid":" with nothing
        // after it.
        SharedPreferences prefs = context.getSharedPreferences(
                "beldelin.appchina.auth.pref.key", Context.MODE_PRIVATE);
        String appId = prefs.getString("appid", "");

        List<String> orderExtraList = new ArrayList<String>();
        orderExtraList.add("appid\":\"" + appId);

        // Overwrites PAY_ORDER_EXT, including any value an earlier baiduPay or kkkwanPay left
        // there.
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(orderExtraList);

        // goodsid and price are both ints here and go into AppChinaOrderListener.
        Beldelin.getOrder("appchina", new AppChinaOrderListener(context, goodsid, price));
    }

    public static void appChinaOpenYYHAccountCenter(Context context, boolean isLandscape, boolean isFullScreen) {
        AppChinaSdk.openYYHAccountCenter(context, isLandscape, isFullScreen);
    }

    // ////////////////////////////////////////////////////////////
    // lexun
    // ////////////////////////////////////////////////////////////
    public static void lexunInit(final Context context, final String gameId, final String merchantkey) {
        LexunSdk.init(context, gameId, merchantkey);
    }

    public static void lexunLogin(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        LexunSdk.login(context, isDebug, registListener);
    }

    public static void lexunPay(final Context context, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // Only the context reaches LexunOrderListener; no amount or product comes from this call.
        Beldelin.getOrder("lexun", new LexunOrderListener(context));

    }

    // ////////////////////////////////////////////////////////////
    // anzhi
    // ////////////////////////////////////////////////////////////
    public static void anzhiInit(Context context, String appKey, String appSecret, String gameName
            , boolean openOfficialLogin) {
        AnzhiSdkV2.init(context, appKey, appSecret, gameName, openOfficialLogin);
    }

    public static void anzhiLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        AnzhiSdkV2.login(context, isDebug, registListener);
    }

    public static void anzhiPay(final Context context, final String app_key, final String app_secret, final float price, final String desc,
                                final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // This overload carries app_key and app_secret into AnzhiKeyOrderListener along with the
        // float price and desc. The overload below builds AnzhiOrderListener from price and desc
        // alone. Both use the "anzhi" key.
        Beldelin.getOrder("anzhi", new AnzhiKeyOrderListener(context, app_key, app_secret, price, desc));
    }

    public static void anzhiPay(final Context context, final float price, final String desc, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        Beldelin.getOrder("anzhi", new AnzhiOrderListener(context, price, desc));
    }

    public static void anzhiViewUserInfo(final Context context) {
        AnzhiSdkV2.viewUserInfo(context);
    }

    public static void anzhiLogout(final Context context) {
        AnzhiSdkV2.logout(context);
    }

    // ////////////////////////////////////////////////////////////
    // baidugame
    // ////////////////////////////////////////////////////////////
    public static void baiduGameInit(Context context, String apiKey, String appid
            , boolean isLandscape) {
        BaiduGameSdk.init(context, apiKey, appid, isLandscape);
    }

    public static void baiduGameLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        BaiduGameSdk.login(context, isDebug, registListener);
    }

    public static void baiduGamePay(final Context context, final int price, final String serverId, final String serverName
            , final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // serverId and serverName are Strings here and are captured together with the int price.
        Beldelin.getOrder("baidugame", new BaiduGameOrderListener(context, price, serverId, serverName));
    }

    public static void baiduGameShowIdentifyView(final Context context, BdGameCallbackListener bdGameCallbackListener) {
        BaiduGameSdk.showIdentifyView(context, bdGameCallbackListener);
    }

    // ////////////////////////////////////////////////////////////
    // 2324
    // ////////////////////////////////////////////////////////////
    public static void game2324Init(final Context context, final int gameId, final int cpId
            , final InitCallBack initCallBack) {
        // gameId and cpId are ints, unlike the String ids most channels take. The InitCallBack
        // goes straight to Game2324Sdk.init.
        Game2324Sdk.init(context, gameId, cpId, initCallBack);
    }

    public static void game2324Login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        Game2324Sdk.login(context, isDebug, registListener);
    }

    public static void game2324Pay(final Context context, final float price, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // price is a float, so a value such as 6.0 is captured as a float into
        // Game2324OrderListener.
        Beldelin.getOrder("2324", new Game2324OrderListener(context, price));
    }

    public static void game2324Logout() {
        Game2324Sdk.logout();
    }

    // ////////////////////////////////////////////////////////////
    // nearme
    // ////////////////////////////////////////////////////////////
    public static void nearmeInit(Application application, GameCenterSettings gameCenterSettings, String app_key,
                                  String app_secret, boolean isDebugModel, boolean isOritationPort, String payRate) {
        // Takes an Application. isDebugModel, isOritationPort and payRate, a String, pass through
        // as given along with the settings object, key and secret.
        NearMeSdk.init(application, gameCenterSettings, app_key, app_secret, isDebugModel, isOritationPort, payRate);
    }

    public static void nearmeLogin(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        NearMeSdk.login(context, isDebug, registListener);
    }

    public static void nearmeReLogin(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        // Takes the same arguments as nearmeLogin but sends them to NearMeSdk.reLogin.
        NearMeSdk.reLogin(context, isDebug, registListener);
    }

    public static void nearmePay(final Context context, final int amount, final String productDesc, final String productName
            , final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // productDesc comes before productName in both this method and NearMeOrderListener, so the
        // two Strings keep their positions.
        Beldelin.getOrder("nearme", new NearMeOrderListener(context, amount, productDesc, productName));
    }

    public static void nearmeSetCurrentContext(Context context) {
        // Passes the context to NearMeSdk.setmCurrentContext. The sprite and game center calls
        // below each take their own Context as well.
        NearMeSdk.setmCurrentContext(context);
    }

    public static void nearmeShowSprite(Context context) {
        NearMeSdk.showSprite(context);
    }

    public static void nearmeDismissSprite(Context context) {
        NearMeSdk.dismissSprite(context);
    }

    public static void nearmeGameCenter(Context context) {
        NearMeSdk.gameCenter(context);
    }

    public static void kenoLogin(final Context context, final Beldelin.LoginListener loginListener) {
        // keno has no channel SDK; login goes straight to Beldelin.doLogin.
        Beldelin.doLogin(context, loginListener);
    }

    /**
     * amount and channel are Strings and debug is a boxed Boolean. All six values, with the
     * context, go into KenoOrderListener.
     */
    public static void kenoPay(final Context context, final String gameId, final String merchantName, final String amount,
                               final String channel, final Boolean debug, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // The order is created under the key "sumsung" exactly as written. Any other spelling is a
        // different channel key. The payment then goes through KenoSdk.pay.
        Beldelin.getOrder("sumsung", new KenoOrderListener(context, gameId, merchantName, amount, channel, debug));
    }

    // kkkwan
    public static void kkkwanLogin(final Context context, final String fromid, final String client_id, boolean isDebug
            , final Beldelin.RegistListener registListener) {
        // Beldelin.MOBILE_CENTER_URL is passed to the kkkwan login along with the caller's ids.
        kkkWanSdk.login(context, Beldelin.MOBILE_CENTER_URL, fromid, client_id, isDebug, registListener);
    }

    public static void kkkwanPay(final Context context, final String areaId, final String areaName, final float fee,
                                 final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // All five values default to "" when absent. clientId, fromid and uid are final because
        // the listener passes them to kkkWanSdk.purchase. The two tokens go only into the order
        // extension.
        final SharedPreferences prefs = context.getSharedPreferences(
                "beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
        final String clientId = prefs.getString("client_id", "");
        final String fromid = prefs.getString("fromid", "");
        final String uid = prefs.getString("uid", "");
        String token = prefs.getString("access_token", "");
        String refresh_token = prefs.getString("refresh_token", "");

        List<String> orderExtraList = new ArrayList<String>();
        // Entries are added in a fixed order: the two tokens, area id and name, fromid, client_id,
        // the notify URL, then uid. Key spellings are sent as written, so areaid is lowercase
        // while areaName is camel case; with areaId "3" the entry reads areaid":"3.
        orderExtraList.add("access_token\":\"" + token);
        orderExtraList.add("refresh_token\":\"" + refresh_token);
        orderExtraList.add("areaid\":\"" + areaId);
        orderExtraList.add("areaName\":\"" + areaName);
        orderExtraList.add("fromid\":\"" + fromid);
        orderExtraList.add("client_id\":\"" + clientId);
        // The notify URL sent with the order is Beldelin.KKKWAN_PAYMENT_INTERFACE.
        orderExtraList.add("notifyUrl\":\"" + Beldelin.KKKWAN_PAYMENT_INTERFACE);
        orderExtraList.add("uid\":\"" + uid);

        // PAY_ORDER_EXT is set from these eight entries before the order request, replacing
        // whatever baiduPay or appChinaPay last stored.
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(orderExtraList);

        // The listener gets the SharedPreferences object itself as well as the values read from
        // it, along with the area id, area name and float fee.
        Beldelin.getOrder("kkkwan", new KkkwanOrderListener(clientId, prefs, context, fromid, uid, areaId, areaName, fee));
    }

    public static void kkkwanShowAccount(final Context context, final AccountCallbackListener accountCallbackListener) {
        kkkWanSdk.showAccount(context, accountCallbackListener);
    }

    public static void kkkwanExit(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
        // Reads uid from the same file kkkwanPay uses. When no uid was saved, "" is passed to
        // kkkWanSdk.exit.
        String uid = prefs.getString("uid", "");
        kkkWanSdk.exit(context, uid);
    }

    // ////////////////////////////////////////////////////////////
    // sogou
    // ////////////////////////////////////////////////////////////
    public static void sogouInit(Context context, int gid, String appKey, String gameName, boolean isPortrait, boolean isDevelopMode
            , final InitCallbackListener initCallbackListener) {
        // gid is an int, and the init listener is passed straight through with the orientation and
        // develop-mode flags.
        SogouSdk.init(context, gid, appKey, gameName, isPortrait, isDevelopMode, initCallbackListener);
    }

    public static void sogouLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        SogouSdk.login(context, isDebug, registListener);
    }

    public static void sogouSwitchUser(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        SogouSdk.switchUser(context, isDebug, registListener);
    }

    public static void sogouSetSever(int sid, String sidName) {
        // Passes the int server id and its name to SogouSdk; no order or payment state is touched
        // here.
        SogouSdk.setSever(sid, sidName);
    }

    public static void sogouPay(final Context context, final int amount, final boolean amountEditable, final String currency,
                                final String productName, final int rate, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // amountEditable and rate travel with amount, currency and productName into
        // SogouOrderListener, and none of them is checked here.
        Beldelin.getOrder("sogou", new SogouOrderListener(context, amount, amountEditable, currency, productName, rate));
    }

    public static UserInfo sogouGetUserInfo() {
        // Returns the wrapper's UserInfo directly, on the calling thread.
        return SogouSdk.getUserInfo();
    }

    public static void sogouPerfectAccount(final Context context, final PerfectAccountListener perfectAccountListener) {
        SogouSdk.perfectAccount(context, perfectAccountListener);
    }

    public static void sogouGoFeedBack(final Context context) {
        SogouSdk.goFeedBack(context);
    }

    public static void sogouOnTerminate() {
        SogouSdk.onTerminate();
    }

    // ////////////////////////////////////////////////////////////
    // jinshan
    // ////////////////////////////////////////////////////////////
    public static void jinshanInit(Context context, String supplier_id, String supplier_key) {
        JinshanSdk.init(context, supplier_id, supplier_key);
    }

    public static void jinshanLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        JinshanSdk.login(context, isDebug, registListener);
    }

    public static void jinshanPay(final Context context, final int price, final String gid, final String sid,
                                  final String sname, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        // gid, sid and sname are Strings captured together with the int price into
        // JinshanOrderListener.
        Beldelin.getOrder("jinshan", new JinshanOrderListener(context, price, gid, sid, sname));
    }

    // appota2
    public static void appota2Init(Context context, String apiKey, String sandboxApiKey, boolean isDebug
            , Beldelin.RegistListener registListener) {
        // Beldelin's Appota config and payment interfaces are passed along with both the live and
        // sandbox API keys. registListener is handed over at init; appota2Login takes no listener.
        AppotaSdk.init(context, Beldelin.APPOTA_CONFIG_INTERFACE, Beldelin.APPOTA_PAYMENT_INTERFACE, apiKey, sandboxApiKey, isDebug, registListener);
    }

    public static void appota2Login(Context context) {
        AppotaSdk.login(context);
    }

    public static void appota2Pay(final Context context, final String partnersOrderId) {
        // PRODUCT_ID is read now, so the listener uses the value from call time even if the global
        // changes while the order is requested.
        final String productId = Beldelin.PRODUCT_ID;

        Beldelin.setPartenersOrderId(partnersOrderId);

        // Shares the "appota" order key with the four Appota v1 purchase methods. The listener
        // gets the context and the PRODUCT_ID read above.
        Beldelin.getOrder("appota", new Appota2OrderListener(context, productId));
    }

    public static void appota2Logout() {
        // appota2Logout, appota2ShowUserInfo and appota2Finish take no arguments and forward
        // straight to AppotaSdk.
        AppotaSdk.logout();
    }

    public static void appota2ShowUserInfo() {
        AppotaSdk.showUserInfo();
    }

    public static void appota2Finish() {
        AppotaSdk.finish();
    }

}
