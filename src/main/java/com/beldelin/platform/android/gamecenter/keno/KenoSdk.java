/*
 * Sends one keno payment. pay copies the order fields into a map and passes it, with the channel
 * and the sandbox flag, to KenoPay. It then turns the result into a toast and a call on the
 * purchase dialog listener.
 */
package com.beldelin.platform.android.gamecenter.keno;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.samsung.keno.KenoPay;

import java.util.HashMap;
import java.util.Map;

/**
 * Samsung (keno) payment. Sign-in has no channel SDK (BeldelinSdkMarket.kenoLogin uses the
 * platform's own). The order, with the server's order id and notify address, goes to the keno pay
 * service on the given channel; debug selects its sandbox. The result goes to
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.
 */
public class KenoSdk {

    public static void pay(final Context context, String gameId, String userId, String merchantName, String orderId,
                           String amount, String notifyUrl, String channel, Boolean debug) {
        // A HashMap, so the fields carry no order; KenoPay receives them keyed by name.
        Map<String, String> order = new HashMap<String, String>();
        order.put("game_id", gameId);
        order.put("user_id", userId);
        order.put("merchant_name", merchantName);
        order.put("order_id", orderId);
        order.put("amount", amount);
        order.put("notify_url", notifyUrl);
        // Boolean.TRUE.equals treats a null debug as false, so only an explicit true selects the
        // sandbox.
        KenoPay.pay(context, order, channel, Boolean.TRUE.equals(debug), new KenoPay.ResultListener() {
            @Override
            public void onResult(int code, String msg) {
                // A failed code, for example 5 with "cancel", toasts the fixed failure text and
                // gives the listener -1 with "[5][cancel]".
                BeldelinToastUtil.showMessage(context, code == 0 ? "充值完成" : "充值失败");
                if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
                    if (code == 0)
                        Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
                    else
                        Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "[" + code + "][" + msg + "]");
                }
            }
        });
    }
}
