// Stands in for the Cmge game platform SDK: sign-in (a signed-in user whose uid and token derive
// from the game id), the floating platform icon (a small view on the activity) and payment.
// Payment answers unpaid (cancelled) unless a test's own call to setPaid(true) says it was paid.
package com.cmge.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;

public class CmgePlatform {
    public interface LoginListener {
        void onLogin(String uid, String token);

        void onFailed(int code, String msg);
    }

    public interface PayListener {
        void onPaid(String callbackInfo);

        void onFailed(int code, String msg);
    }

    private static boolean paid;
    private static boolean ready;
    private static String uid;
    private static TextView floatView;

    /** Only tests call this: the next payments succeed (true) or are cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Context context) {
        ready = true;
    }

    public static void login(Context context, String gameId, LoginListener listener) {
        if (!ready) {
            listener.onFailed(-2, "not initialised");
            return;
        }
        uid = "cmge" + UUID.nameUUIDFromBytes(gameId.getBytes()).toString().substring(0, 8);
        listener.onLogin(uid, UUID.nameUUIDFromBytes((uid + ":" + gameId).getBytes()).toString());
    }

    public static void pay(Context context, int serverId, String serverName, int roleId, String roleName, int amount,
                           String callbackInfo, PayListener listener) {
        if (uid == null)
            listener.onFailed(-2, "not logged in");
        else if (amount <= 0)
            listener.onFailed(-4, "bad amount " + amount);
        else if (paid)
            listener.onPaid(callbackInfo);
        else
            listener.onFailed(-3, "cancelled");
    }

    /** Puts the platform's icon on the activity at (x, y); a second call moves it. */
    public static void showFloatView(Activity activity, int x, int y) {
        removeFloatView();
        floatView = new TextView(activity);
        floatView.setText("CMGE");
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.rgb(0, 120, 200));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(floatView, params);
    }

    public static void removeFloatView() {
        if (floatView != null && floatView.getParent() != null)
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        floatView = null;
    }

    /** Frees the platform: the icon goes and the user is signed out. */
    public static void recycle() {
        removeFloatView();
        uid = null;
        ready = false;
    }
}
