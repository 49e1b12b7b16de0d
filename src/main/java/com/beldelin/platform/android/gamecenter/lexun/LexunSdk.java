/*
 * Opens Lexun's web pages in a LexunDialog. init stores the game id and merchant key in static
 * fields, and login and pay build page addresses from them and react to the dialog's result. init
 * must come first, or both fields stay empty strings.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import android.content.Context;
import android.net.Uri;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lexun has no SDK: sign-in and payment are Lexun's web pages, shown in a LexunDialog. The
 * sign-in page answers the Lexun user (uid and lxrn token), which then goes to
 * Beldelin.thirdPartyLogin with the "lexun" suffix; the pay page's result goes through
 * PurchaseRegistListener to Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.
 */
public class LexunSdk {
    private static String GAME_ID = "";
    private static String MERCHANT_KEY = "";

    public static void init(Context context, String gameId, String merchantkey) {
        GAME_ID = gameId;
        MERCHANT_KEY = merchantkey;
    }

    public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        // appendQueryParameter encodes the value, so a game id containing spaces or & stays a
        // single parameter.
        String url = Uri.parse(Beldelin.LEXUN_PAGE_URL + "/login").buildUpon().appendQueryParameter("gameid", GAME_ID).build().toString();
        new LexunDialog(context, url, new Beldelin.RegistListener() {
            @Override
            public void onComplete(int code, String msg, BeldelinEntity entity) {
                // A dialog failure passes its own code and message through unchanged, rather than
                // mapping them to -101.
                if (code != 0) {
                    registListener.onComplete(code, msg, null);
                    return;
                }
                List<String> list = new ArrayList<String>();
                list.add("gameid\":\"" + GAME_ID);
                list.add("uid\":\"" + entity.getUserId());
                // getKLPERSON carries the lxrn token that the sign-in page answered.
                list.add("token\":\"" + entity.getKLPERSON());
                String checkSign = BeldelinUtil.listToJson(list);
                Beldelin.thirdPartyLogin(context, checkSign, "lexun", isDebug, registListener);
            }
        }).show();
    }

    /** Signed with md5(gameid + orderid + notifyurl + merchant key). */
    public static void pay(Context context, String orderId, String notifyUrl) {
        // Values are joined with no separator: gameid g1, order o9, notify address N and key K
        // give the md5 of "g1o9NK". The hash uses the raw values, while the query carries their
        // encoded forms.
        String sign = BeldelinUtil.md5(GAME_ID + orderId + notifyUrl + MERCHANT_KEY);
        String url = Uri.parse(Beldelin.LEXUN_PAGE_URL + "/pay").buildUpon().appendQueryParameter("gameid", GAME_ID)
                .appendQueryParameter("orderid", orderId).appendQueryParameter("notifyurl", notifyUrl)
                .appendQueryParameter("sign", sign).build().toString();
        // The dialog's result goes to a PurchaseRegistListener built with the same context.
        new LexunDialog(context, url, new PurchaseRegistListener(context)).show();
    }
}
