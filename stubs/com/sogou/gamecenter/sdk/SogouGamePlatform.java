// Stands in for the Sogou game platform (com.sogou.gamecenter.sdk): init, sign-in (a signed-in user
// whose id and session key derive from the game id and app key; switchUser signs in the next
// user), perfect account, feedback screen and payment. Payment answers unpaid (the user cancelled)
// unless a test's own call to setPaid(true) says it was paid.
package com.sogou.gamecenter.sdk;

import android.app.AlertDialog;
import android.content.Context;

import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;

import java.util.Map;
import java.util.UUID;

public class SogouGamePlatform {
    private static final SogouGamePlatform INSTANCE = new SogouGamePlatform();
    private static boolean paid;

    private int gid;
    private String appKey;
    private String gameName;
    private boolean ready;
    private int logins;
    private UserInfo user;

    public static SogouGamePlatform getInstance() {
        return INSTANCE;
    }

    /** Only tests call this: the next payments succeed (true) or are cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void init(Context context, int gid, String appKey, String gameName, boolean isPortrait,
                     boolean isDevelopMode, InitCallbackListener listener) {
        if (appKey == null || appKey.length() == 0) {
            listener.initFail(-1, "appKey is empty");
            return;
        }
        this.gid = gid;
        this.appKey = appKey;
        this.gameName = gameName;
        ready = true;
        listener.initSuccess();
    }

    public void login(Context context, LoginCallbackListener listener) {
        if (!ready) {
            listener.loginFail(-2, "not initialised");
            return;
        }
        if (user == null) {
            logins++;
            long userId = 100000L * gid + logins;
            String sessionKey = UUID.nameUUIDFromBytes((appKey + ":" + userId).getBytes()).toString();
            user = new UserInfo(userId, sessionKey);
        }
        listener.loginSuccess(0, user);
    }

    public void switchUser(Context context, LoginCallbackListener listener) {
        user = null;
        login(context, listener);
    }

    public UserInfo getUserInfo() {
        return user;
    }

    public void perfectAccount(Context context, PerfectAccountListener listener) {
        if (user == null)
            listener.onFail(-2, "not logged in");
        else
            listener.onSuccess(user);
    }

    public void showFeedback(Context context) {
        new AlertDialog.Builder(context).setTitle("Sogou feedback").setMessage(gameName).setPositiveButton(android.R.string.ok, null).show();
    }

    public void pay(Context context, Map<String, Object> payData, PayCallbackListener listener) {
        String orderId = String.valueOf(payData.get("appdata"));
        if (user == null)
            listener.payFail(-2, orderId, "not logged in");
        else if (paid)
            listener.paySuccess(orderId, payData);
        else
            listener.payFail(-3, orderId, "cancelled");
    }

    public void onTerminate() {
        user = null;
        ready = false;
    }
}
