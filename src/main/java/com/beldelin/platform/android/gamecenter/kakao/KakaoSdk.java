/*
 * Keeps one KakaoSdk per process, created lazily by getInstance, which holds the Kakao client and
 * the clientId that init stores. login either reuses Kakao's kept tokens or runs Kakao's own
 * sign-in. In both cases thirdPartyLogin reads the user id and access token back from the client
 * to build the platform check string. The remaining methods pass their arguments straight to the
 * same client and leave every answer to the caller's KakaoResponseHandler. Every method other than
 * getInstance and getKakao reads kakao, so init has to run first.
 */
package com.beldelin.platform.android.gamecenter.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the one Kakao instance that init creates. Sign-in ends in Beldelin.thirdPartyLogin with
 * the "kakao" suffix; every other call is handed to Kakao, which answers through the
 * KakaoResponseHandler it is given. init must run before any other method.
 */
public class KakaoSdk {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static KakaoSdk instance;

    /**
     * Set by init; each later init replaces it with a fresh client.
     */
    private Kakao kakao;
    /**
     * Empty until init, and sent as client_id in the check string.
     */
    private String clientId = "";

    /**
     * Synchronized so that two threads calling it for the first time at once still get a single
     * instance.
     */
    public static synchronized KakaoSdk getInstance() {
        if (instance == null) {
            instance = new KakaoSdk();
        }
        return instance;
    }

    /**
     * clientSecret goes only to the Kakao constructor and is not kept here; statusHandler receives
     * the client's status notices.
     */
    public void init(Context context, String clientId, String clientSecret, Kakao.LogLevel logLevel, Handler statusHandler) {
        this.clientId = clientId;
        kakao = new Kakao(context, clientId, clientSecret);
        kakao.setLogLevel(logLevel);
        kakao.setStatusHandler(statusHandler);
    }

    /**
     * Exposes the client for calls this class does not wrap. It is null before init.
     */
    public Kakao getKakao() {
        return kakao;
    }

    /**
     * forceLogin is a Boolean, so null counts as false and a kept token is reused.
     */
    public void login(final Context context, final boolean isDebug, Boolean forceLogin, final Beldelin.RegistListener registListener) {
        // A kept token signs in again without the Kakao sign-in, unless forceLogin asks for it.
        if (kakao.hasTokens() && !Boolean.TRUE.equals(forceLogin)) {
            thirdPartyLogin(context, isDebug, registListener);
            return;
        }
        // Runs Kakao's sign-in. The result object of a success is ignored because thirdPartyLogin
        // reads the id and token from the client itself.
        kakao.login(context, new KakaoResponseHandler() {
            @Override
            public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                thirdPartyLogin(context, isDebug, registListener);
            }

            @Override
            public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                // Kakao's status and message text are kept in the message, but the listener always
                // sees -101 and no entity.
                registListener.onComplete(-101, "[" + kakaoStatus + "][" + result.optString("message") + "]", null);
            }
        });
    }

    /**
     * Shared by the kept-token path and the fresh sign-in path, so both send the same three
     * fields.
     */
    private void thirdPartyLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
        List<String> list = new ArrayList<String>();
        // Each entry is the inside of one JSON pair, key and value joined by ":", for listToJson
        // to assemble.
        list.add("client_id\":\"" + clientId);
        list.add("uid\":\"" + kakao.getUserId());
        list.add("token\":\"" + kakao.getAccessToken());
        String checkSign = BeldelinUtil.listToJson(list);
        Beldelin.thirdPartyLogin(context, checkSign, "kakao", isDebug, registListener);
    }

    /**
     * Forwards the activity result so that Kakao can finish a sign-in it started on another
     * screen.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // context must be an Activity.
        kakao.onActivityResult(requestCode, resultCode, data, (Activity) context);
    }

    /**
     * logout and unregister report only through the handler given; no state held here changes.
     */
    public void logout(KakaoResponseHandler kakaoResponseHandler) {
        kakao.logout(kakaoResponseHandler);
    }

    public void unregister(KakaoResponseHandler kakaoResponseHandler) {
        kakao.unregister(kakaoResponseHandler);
    }

    public void friends(KakaoResponseHandler kakaoResponseHandler) {
        kakao.friends(kakaoResponseHandler);
    }

    /**
     * id together with isRoom picks the chat target; metaInfo is passed on as given.
     */
    public void sendMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String id, boolean isRoom,
                            String msg, List<Map<String, String>> metaInfo) {
        kakao.sendMessage(context, kakaoResponseHandler, id, isRoom, msg, metaInfo);
    }

    public void sendLinkMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String id, boolean isRoom,
                                String templateId, HashMap<String, Object> linkMessageMetaInfo) {
        kakao.sendLinkMessage(context, kakaoResponseHandler, id, isRoom, templateId, linkMessageMetaInfo);
    }

    public void sendPushMessage(String receiverId, String message, String customField, KakaoResponseHandler kakaoResponseHandler) {
        kakao.sendPushMessage(receiverId, message, customField, kakaoResponseHandler);
    }

    public void startPostStoryActivity(KakaoResponseHandler kakaoResponseHandler, Activity activity,
                                       Class<?> postStoryActivity, Bitmap bitmap) {
        kakao.startPostStoryActivity(kakaoResponseHandler, activity, postStoryActivity, bitmap);
    }

    public void postStory(KakaoResponseHandler kakaoResponseHandler, String content, String mediaPathWithSize,
                          boolean permission, ArrayList<Map<String, String>> metaInfo) {
        kakao.postStory(kakaoResponseHandler, content, mediaPathWithSize, permission, metaInfo);
    }

    /**
     * Only reports platform, price and currency to Kakao; no payment is made here.
     */
    public void sendPaymentInfo(KakaoResponseHandler kakaoResponseHandler, String platform, float price, String currency) {
        kakao.sendPaymentInfo(kakaoResponseHandler, platform, price, currency);
    }

    public void loadGameInfo(KakaoResponseHandler kakaoResponseHandler) {
        kakao.loadGameInfo(kakaoResponseHandler);
    }

    public void loadGameMe(KakaoResponseHandler kakaoResponseHandler) {
        kakao.loadGameMe(kakaoResponseHandler);
    }

    public void loadGameFriends(KakaoResponseHandler kakaoResponseHandler) {
        kakao.loadGameFriends(kakaoResponseHandler);
    }

    public void loadLeaderboard(KakaoResponseHandler kakaoResponseHandler, String leaderboardKey) {
        kakao.loadLeaderboard(kakaoResponseHandler, leaderboardKey);
    }

    /**
     * updateResult writes one leaderboard by key, while updateResults takes several scores keyed
     * by leaderboard.
     */
    public void updateResult(KakaoResponseHandler kakaoResponseHandler, String leaderboardKey, int score, int exp,
                             byte[] publicData, byte[] privateData) {
        kakao.updateResult(kakaoResponseHandler, leaderboardKey, score, exp, publicData, privateData);
    }

    public void updateResults(KakaoResponseHandler kakaoResponseHandler, HashMap<String, Integer> scores, int exp,
                              byte[] publicData, byte[] privateData) {
        kakao.updateResults(kakaoResponseHandler, scores, exp, publicData, privateData);
    }

    /**
     * heart and currentHeart go to Kakao unchanged, along with both data arrays.
     */
    public void updateMe(KakaoResponseHandler kakaoResponseHandler, int heart, int currentHeart, byte[] publicData,
                         byte[] privateData) {
        kakao.updateMe(kakaoResponseHandler, heart, currentHeart, publicData, privateData);
    }

    public void sendGameMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String userId,
                                String message, String gameMsg, int heart, byte[] data, List<Map<String, String>> metaInfo) {
        kakao.sendGameMessage(context, kakaoResponseHandler, userId, message, gameMsg, heart, data, metaInfo);
    }

    public void loadGameMessages(KakaoResponseHandler kakaoResponseHandler) {
        kakao.loadGameMessages(kakaoResponseHandler);
    }

    public void acceptMessage(KakaoResponseHandler kakaoResponseHandler, String messageId) {
        kakao.acceptMessage(kakaoResponseHandler, messageId);
    }

    public void acceptAllMessages(KakaoResponseHandler kakaoResponseHandler) {
        kakao.acceptAllMessages(kakaoResponseHandler);
    }

    /**
     * heartCount goes to Kakao unchanged; the outcome arrives on the handler.
     */
    public void useHeart(KakaoResponseHandler kakaoResponseHandler, int heartCount) {
        kakao.useHeart(kakaoResponseHandler, heartCount);
    }

    public void messageBlock(KakaoResponseHandler kakaoResponseHandler, boolean flag) {
        kakao.messageBlock(kakaoResponseHandler, flag);
    }

    public void sendInviteMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String id, boolean isRoom,
                                  String msg, List<Map<String, String>> metaInfo) {
        kakao.sendInviteMessage(context, kakaoResponseHandler, id, isRoom, msg, metaInfo);
    }

    /**
     * Only forwards the call; clientId and the client stay set here afterwards.
     */
    public void deleteMe(KakaoResponseHandler kakaoResponseHandler) {
        kakao.deleteMe(kakaoResponseHandler);
    }
}
