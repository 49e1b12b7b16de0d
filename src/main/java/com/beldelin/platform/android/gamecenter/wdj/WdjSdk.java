/*
 * Login, role report and payment all go through the one WandouGames object that init builds. Login
 * turns the SDK's uid and token, together with the key id kept by init, into a check sign for the
 * platform. The platform's reply, or an SDK error mapped to -101, reaches the caller's
 * RegistListener. Each payment result shows a toast and goes to the shared purchase listener when
 * one is set.
 */
package com.beldelin.platform.android.gamecenter.wdj;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.wandoujia.sdk.WandouGames;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Wandoujia SDK instance that init creates. Sign-in ends in Beldelin.thirdPartyLogin
 * with the "wdj" suffix; payment carries the server's order id and reports to
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER. Every method needs init first and a context that is
 * an Activity.
 */
public class WdjSdk {
    /**
     * Null until init runs, so any earlier call throws NullPointerException here.
     */
    private static WandouGames wandouGames;
    /**
     * Read only by login, which sends it under the key appkey_id.
     */
    private static String APPKEY_ID = "";

    public static void init(Context context, String appkey_id, String secretkey) {
        APPKEY_ID = appkey_id;
        wandouGames = new WandouGames(context, appkey_id, secretkey);
    }

    public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        wandouGames.login((Activity) context, new WandouGames.LoginCallback() {
            @Override
            public void onSuccess(String uid, String nick, String token) {
                List<String> list = new ArrayList<String>();
                // Each entry holds a key, then quote-colon-quote, then a value, so listToJson only
                // has to add the outer quotes and separators.
                list.add("appkey_id\":\"" + APPKEY_ID);
                list.add("uid\":\"" + uid);
                list.add("token\":\"" + token);
                String checkSign = BeldelinUtil.listToJson(list);
                // The context passed to login goes on, not the cast Activity; the suffix wdj
                // separates these uids from the same uid on other channels.
                Beldelin.thirdPartyLogin(context, checkSign, "wdj", isDebug, registListener);
            }

            @Override
            public void onError(int code, String msg) {
                // SDK failure reaches the caller as -101 with no entity, for example code 5 with
                // message m as "[5][m]".
                registListener.onComplete(-101, "[" + code + "][" + msg + "]", null);
            }
        });
    }

    public static void createRole(Context context, String gameZone, String roleName) {
        // The context is not used; zone and role name go to the SDK unchanged.
        wandouGames.reportRole(gameZone, roleName);
    }

    /** price is in fen; the goods shown are the game name and goods name. */
    public static void pay(final Context context, String gameName, String goodsName, int price, String orderId) {
        // The SDK shows game and goods joined by one space, so "Game" and "100 gems" become "Game
        // 100 gems"; a non-Activity context fails the cast with ClassCastException.
        wandouGames.pay((Activity) context, gameName + " " + goodsName, price, orderId, new WandouGames.PayCallback() {
            @Override
            public void onSuccess(String orderId) {
                BeldelinToastUtil.showMessage(context, "充值完成");
                // The toast shows even when no listener is set; the listener gets 0 on success.
                if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
                    Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
            }

            @Override
            public void onError(int code, String orderId, String msg) {
                BeldelinToastUtil.showMessage(context, "充值失败");
                // Failure reaches the listener as -1 with the SDK's code and message in brackets.
                if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
                    Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "[" + code + "][" + msg + "]");
            }
        });
    }
}
