// Stands in for Wandoujia's game SDK: sign-in (a signed-in user whose uid and token derive from
// the app key id), the game role report, and payment. Payment answers unpaid (cancelled) unless a
// test's own call to setPaid(true) says it was paid.
package com.wandoujia.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WandouGames {
    public interface LoginCallback {
        void onSuccess(String uid, String nick, String token);

        void onError(int code, String msg);
    }

    public interface PayCallback {
        void onSuccess(String orderId);

        void onError(int code, String orderId, String msg);
    }

    private static boolean paid;

    private final String appKeyId;
    private String uid;
    private final List<String> roles = new ArrayList<String>();

    /** Only tests call this: the next payments succeed (true) or are cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public WandouGames(Context context, String appKeyId, String secretKey) {
        this.appKeyId = appKeyId;
    }

    public void login(Activity activity, LoginCallback callback) {
        uid = String.valueOf(Math.abs((long) appKeyId.hashCode()));
        callback.onSuccess(uid, "wdj" + uid, UUID.nameUUIDFromBytes((appKeyId + ":" + uid).getBytes()).toString());
    }

    /** Keeps the role the user made in a game zone. */
    public void reportRole(String gameZone, String roleName) {
        roles.add(gameZone + "/" + roleName);
    }

    /** price is in fen (1/100 yuan). */
    public void pay(Activity activity, String goodsName, long price, String orderId, PayCallback callback) {
        if (uid == null)
            callback.onError(-2, orderId, "not logged in");
        else if (price <= 0)
            callback.onError(-4, orderId, "bad price " + price);
        else if (paid)
            callback.onSuccess(orderId);
        else
            callback.onError(-3, orderId, "cancelled");
    }
}
