/*
 * Bridges the Sogou platform. init keeps the game id in GID for the sign-in check string, and
 * setSever keeps the server that pay sends. login and switchUser share SogouLoginListener, which
 * turns Sogou's user into a platform sign-in, while pay outcomes become a toast and a call on the
 * purchase dialog listener. The static fields are process-wide, so the last init and setSever
 * apply to every later call.
 */
package com.beldelin.platform.android.gamecenter.sogou;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the Sogou game platform. Sign-in ends in Beldelin.thirdPartyLogin with the "sogou" suffix;
 * payment carries the server's order id as its app data and reports to
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.
 */
public class SogouSdk {
    /**
     * 0 until init, and sent as gid in the check string.
     */
    private static int GID;
    /** The game server chosen by setSever; payments are made on it. */
    private static int SERVER_ID = 1;
    /**
     * Empty until setSever is called.
     */
    private static String SERVER_NAME = "";

    public static void init(Context context, int gid, String appKey, String gameName, boolean isPortrait,
                            boolean isDevelopMode, InitCallbackListener initCallbackListener) {
        GID = gid;
        SogouGamePlatform.getInstance().init(context, gid, appKey, gameName, isPortrait, isDevelopMode, initCallbackListener);
    }

    public static void login(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        // login and switchUser hand over the same listener type, so a switched account signs in to
        // the platform exactly like a fresh one.
        SogouGamePlatform.getInstance().login(context, new SogouLoginListener(context, isDebug, registListener));
    }

    public static void switchUser(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        SogouGamePlatform.getInstance().switchUser(context, new SogouLoginListener(context, isDebug, registListener));
    }

    public static void setSever(int sid, String sidName) {
        SERVER_ID = sid;
        SERVER_NAME = sidName;
    }

    public static void pay(final Context context, int amount, boolean amountEditable, String currency,
                           String productName, int rate, String orderId) {
        // orderId travels as appdata so the payment carries the server's order id. sid and
        // server_name come from setSever; for example, they are 1 and an empty name when setSever
        // was never called.
        Map<String, Object> payData = new HashMap<String, Object>();
        payData.put("currency", currency);
        payData.put("rate", rate);
        payData.put("product_name", productName);
        payData.put("amount", amount);
        payData.put("amount_editable", amountEditable);
        payData.put("sid", SERVER_ID);
        payData.put("server_name", SERVER_NAME);
        payData.put("appdata", orderId);
        // Success reports code 0 with a fixed text; the orderId and payData that Sogou hands back
        // are not used.
        SogouGamePlatform.getInstance().pay(context, payData, new PayCallbackListener() {
            @Override
            public void paySuccess(String orderId, Map<String, Object> payData) {
                BeldelinToastUtil.showMessage(context, "充值完成");
                if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
                    Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
            }

            @Override
            public void payFail(int code, String orderId, String msg) {
                // The toast includes Sogou's code, so code 3 shows "[3]" before the failure text,
                // and the listener gets -1 with "[3][msg]".
                BeldelinToastUtil.showMessage(context, "[" + code + "]充值失败");
                if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
                    Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "[" + code + "][" + msg + "]");
            }
        });
    }

    public static UserInfo getUserInfo() {
        return SogouGamePlatform.getInstance().getUserInfo();
    }

    public static void perfectAccount(Context context, PerfectAccountListener perfectAccountListener) {
        SogouGamePlatform.getInstance().perfectAccount(context, perfectAccountListener);
    }

    public static void goFeedBack(Context context) {
        SogouGamePlatform.getInstance().showFeedback(context);
    }

    public static void onTerminate() {
        SogouGamePlatform.getInstance().onTerminate();
    }

    /**
     * Holds the context and debug flag for the asynchronous answer, which arrives after login or
     * switchUser has already returned.
     */
    private static class SogouLoginListener implements LoginCallbackListener {
        private final Context context;
        private final boolean isDebug;
        private final Beldelin.RegistListener registListener;

        SogouLoginListener(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
            this.context = context;
            this.isDebug = isDebug;
            this.registListener = registListener;
        }

        @Override
        public void loginSuccess(int code, UserInfo userInfo) {
            List<String> list = new ArrayList<String>();
            // GID is read when the answer arrives, so it is whatever the last init stored.
            list.add("gid\":\"" + GID);
            list.add("uid\":\"" + userInfo.getUserId());
            list.add("session_key\":\"" + userInfo.getSessionKey());
            String checkSign = BeldelinUtil.listToJson(list);
            Beldelin.thirdPartyLogin(context, checkSign, "sogou", isDebug, registListener);
        }

        @Override
        public void loginFail(int code, String msg) {
            // Sogou's code and text are kept in the message, but the listener always sees -101 and
            // no entity.
            registListener.onComplete(-101, "[" + code + "][" + msg + "]", null);
        }
    }
}
