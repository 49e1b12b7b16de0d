/*
 * Bridges the Cmge channel to the platform. init and login record the context in CONTEXT. login
 * turns the Cmge uid and token into a check string for Beldelin.thirdPartyLogin, and purchase and
 * report reuse CONTEXT to pay and to show the result toast. Every pay outcome passes through
 * report, so the toast, the purchase dialog listener and the caller's Handler all receive the same
 * code: 0 for success or -1 for failure.
 */
package com.beldelin.platform.android.gamecenter.cmge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.cmge.platform.CmgePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Cmge platform. Sign-in ends in Beldelin.thirdPartyLogin with the "cmge" suffix.
 * purchase takes no Context: it pays on the context of the last init or login, and reports to
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER and to the caller's Handler (what is the code, obj
 * the message).
 */
public class CmgeSdk {
    /**
     * Shared by purchase and report. It is null until init or login has run, so one of those must
     * come first.
     */
    private static Context CONTEXT;

    public static void init(Context context) {
        CONTEXT = context;
        CmgePlatform.init(context);
    }

    public static void login(final Context context, final String gameId, final boolean isDebug, final Beldelin.RegistListener registListener) {
        CONTEXT = context;
        CmgePlatform.login(context, gameId, new CmgePlatform.LoginListener() {
            @Override
            public void onLogin(String uid, String token) {
                // Each entry is the inside of one JSON pair, with key and value already joined by
                // ":", so that listToJson can assemble the check string from them.
                List<String> list = new ArrayList<String>();
                list.add("gameid\":\"" + gameId);
                list.add("uid\":\"" + uid);
                list.add("token\":\"" + token);
                String checkSign = BeldelinUtil.listToJson(list);
                Beldelin.thirdPartyLogin(context, checkSign, "cmge", isDebug, registListener);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Cmge's failure code and text are kept inside the message, but the listener
                // always sees -101 and no entity.
                registListener.onComplete(-101, "[" + code + "][" + msg + "]", null);
            }
        });
    }

    /** callbackInfo carries the server's order id and the game id, joined by "___". */
    public static void purchase(int serverId, String serverName, int roleId, String roleName, int amount,
                                String callbackInfo, final Handler handler) {
        CmgePlatform.pay(CONTEXT, serverId, serverName, roleId, roleName, amount, callbackInfo, new CmgePlatform.PayListener() {
            @Override
            public void onPaid(String callbackInfo) {
                report(handler, 0, "充值完成");
            }

            @Override
            public void onFailed(int code, String msg) {
                report(handler, -1, "[" + code + "][" + msg + "]");
            }
        });
    }

    private static void report(Handler handler, int code, String msg) {
        // On failure the toast shows the fixed failure text, while the listener and the Handler
        // get the detailed text; for example, code 7 with msg "timeout" gives "[7][timeout]".
        BeldelinToastUtil.showMessage(CONTEXT, code == 0 ? msg : "充值失败");
        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(code, msg);
        if (handler != null)
            handler.obtainMessage(code, msg).sendToTarget();
    }

    public static void showFloatView(Context context) {
        // Places the float view at 0, 0.
        showFloatView(context, 0, 0);
    }

    public static void showFloatView(Context context, int x, int y) {
        // context must be an Activity.
        CmgePlatform.showFloatView((Activity) context, x, y);
    }

    public static void removeFloatView() {
        CmgePlatform.removeFloatView();
    }

    public static void recycle() {
        CmgePlatform.recycle();
    }
}
