// Stands in for Kakao's game SDK (com.kakao.api.Kakao): one Kakao account on this device, kept in
// memory with its game profile, leaderboards, game-message inbox and story posts. Sign-in succeeds
// at once (user id and token derived from the client id); every call answers through the
// KakaoResponseHandler it was given, from what it was sent. There are no other Kakao users here,
// so the friend lists are empty and only messages sent to the signed-in user arrive.
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Everything the real SDK would keep on Kakao's servers is held in this object's fields instead,
 * so nothing needs a network, the Kakao app or a Kakao screen, and each new Kakao starts signed
 * out with no hearts, scores or messages. Each call answers by posting to the handler it was
 * given: onComplete with 200, or onError with the status and its negative as the second code.
 * Calls that need the account first go through signedIn, which answers 401 while signed out.
 */
public class Kakao {
    public enum LogLevel { Debug }

    /** The what of the message sent to the status handler when the account signs in or out. */
    private static final int STATUS_SIGNED_IN = 1;
    private static final int STATUS_SIGNED_OUT = 2;

    private final String clientId;
    private final String clientSecret;
    private LogLevel logLevel;
    private Handler statusHandler;
    private String userId;
    private String accessToken;
    private int heart;
    private int exp;
    private byte[] publicData;
    private byte[] privateData;
    private boolean messageBlocked;
    private final Map<String, Integer> bestScores = new TreeMap<String, Integer>();
    private final Map<String, JSONObject> inbox = new LinkedHashMap<String, JSONObject>();
    private int lastId;

    public Kakao(Context context, String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setStatusHandler(Handler statusHandler) {
        this.statusHandler = statusHandler;
    }

    public boolean hasTokens() {
        return accessToken != null;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void login(Context context, KakaoResponseHandler handler) {
        userId = "kakao" + UUID.nameUUIDFromBytes(clientId.getBytes()).toString().substring(0, 8);
        accessToken = UUID.nameUUIDFromBytes((clientId + ":" + clientSecret).getBytes()).toString();
        status(STATUS_SIGNED_IN);
        answer(handler, json("user_id", userId, "access_token", accessToken));
    }

    /** The stand-in signs in without a Kakao screen, so no activity result is ever its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }

    public void logout(KakaoResponseHandler handler) {
        signOut();
        answer(handler, new JSONObject());
    }

    public void unregister(KakaoResponseHandler handler) {
        if (signedIn(handler)) {
            String id = userId;
            deleteGameData();
            signOut();
            answer(handler, json("user_id", id));
        }
    }

    public void deleteMe(KakaoResponseHandler handler) {
        if (signedIn(handler)) {
            deleteGameData();
            answer(handler, json("user_id", userId));
        }
    }

    public void friends(KakaoResponseHandler handler) {
        if (signedIn(handler))
            answer(handler, json("friends", new JSONArray()));
    }

    public void loadGameFriends(KakaoResponseHandler handler) {
        if (signedIn(handler))
            answer(handler, json("friends", new JSONArray()));
    }

    public void sendMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean isRoom,
                            String message, List<Map<String, String>> metaInfo) {
        if (signedIn(handler))
            answer(handler, json("receiver_id", receiverId, "is_room", isRoom, "message", message,
                    "meta_info", new JSONArray(metaInfo)));
    }

    public void sendInviteMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean isRoom,
                                  String message, List<Map<String, String>> metaInfo) {
        sendMessage(context, handler, receiverId, isRoom, message, metaInfo);
    }

    public void sendLinkMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean isRoom,
                                String templateId, HashMap<String, Object> metaInfo) {
        if (signedIn(handler))
            answer(handler, json("receiver_id", receiverId, "is_room", isRoom, "template_id", templateId,
                    "meta_info", new JSONObject(metaInfo)));
    }

    public void sendPushMessage(String receiverId, String message, String customField, KakaoResponseHandler handler) {
        if (signedIn(handler))
            answer(handler, json("receiver_id", receiverId, "message", message, "custom_field", customField));
    }

    /** Keeps the picture where the posting screen can read it and opens that screen on it. */
    public void startPostStoryActivity(KakaoResponseHandler handler, Activity activity, Class<?> postStoryActivity,
                                       Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "kakao_story.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            fail(handler, 500, e.getMessage());
            return;
        }
        String mediaPath = file.getAbsolutePath() + "?width=" + bitmap.getWidth() + "&height=" + bitmap.getHeight();
        activity.startActivity(new Intent(activity, postStoryActivity).putExtra("media_path", mediaPath));
        answer(handler, json("media_path", mediaPath));
    }

    public void postStory(KakaoResponseHandler handler, String content, String mediaPathWithSize, boolean permission,
                          List<Map<String, String>> metaInfo) {
        if (signedIn(handler))
            answer(handler, json("post_id", String.valueOf(++lastId), "content", content, "media_path",
                    mediaPathWithSize, "public", permission));
    }

    public void sendPaymentInfo(KakaoResponseHandler handler, String platform, float price, String currency) {
        if (signedIn(handler))
            answer(handler, json("platform", platform, "price", (double) price, "currency", currency));
    }

    public void loadGameInfo(KakaoResponseHandler handler) {
        answer(handler, json("client_id", clientId, "leaderboard_keys", new JSONArray(bestScores.keySet())));
    }

    public void loadGameMe(KakaoResponseHandler handler) {
        if (signedIn(handler))
            answer(handler, json("user_id", userId, "heart", heart, "exp", exp, "public_data", encode(publicData),
                    "private_data", encode(privateData), "message_blocked", messageBlocked));
    }

    public void loadLeaderboard(KakaoResponseHandler handler, String leaderboardKey) {
        if (signedIn(handler)) {
            JSONArray scores = new JSONArray();
            if (bestScores.containsKey(leaderboardKey))
                scores.put(json("user_id", userId, "rank", 1, "best_score", bestScores.get(leaderboardKey)));
            answer(handler, json("leaderboard_key", leaderboardKey, "scores", scores));
        }
    }

    public void updateResult(KakaoResponseHandler handler, String leaderboardKey, int score, int exp,
                             byte[] publicData, byte[] privateData) {
        HashMap<String, Integer> scores = new HashMap<String, Integer>();
        scores.put(leaderboardKey, score);
        updateResults(handler, scores, exp, publicData, privateData);
    }

    public void updateResults(KakaoResponseHandler handler, HashMap<String, Integer> scores, int exp,
                              byte[] publicData, byte[] privateData) {
        if (signedIn(handler)) {
            JSONObject best = new JSONObject();
            for (Map.Entry<String, Integer> score : scores.entrySet()) {
                Integer old = bestScores.get(score.getKey());
                bestScores.put(score.getKey(), old == null ? score.getValue() : Math.max(old, score.getValue()));
                put(best, score.getKey(), bestScores.get(score.getKey()));
            }
            this.exp += exp;
            keepData(publicData, privateData);
            answer(handler, json("best_scores", best, "exp", this.exp));
        }
    }

    /** heart is added to currentHeart, the count the game holds, to give the new count. */
    public void updateMe(KakaoResponseHandler handler, int heart, int currentHeart, byte[] publicData,
                         byte[] privateData) {
        if (signedIn(handler)) {
            this.heart = currentHeart + heart;
            keepData(publicData, privateData);
            answer(handler, json("heart", this.heart));
        }
    }

    public void useHeart(KakaoResponseHandler handler, int heartCount) {
        if (signedIn(handler)) {
            if (heartCount > heart) {
                fail(handler, 400, "not enough hearts");
                return;
            }
            heart -= heartCount;
            answer(handler, json("heart", heart));
        }
    }

    public void sendGameMessage(Context context, KakaoResponseHandler handler, String receiverId, String message,
                                String gameMessage, int heart, byte[] data, List<Map<String, String>> metaInfo) {
        if (signedIn(handler)) {
            if (receiverId.equals(userId) && messageBlocked) {
                fail(handler, 403, "message blocked");
                return;
            }
            String messageId = String.valueOf(++lastId);
            if (receiverId.equals(userId))
                inbox.put(messageId, json("message_id", messageId, "sender_id", userId, "message", message,
                        "game_message", gameMessage, "heart", heart, "data", encode(data)));
            answer(handler, json("message_id", messageId, "receiver_id", receiverId));
        }
    }

    public void loadGameMessages(KakaoResponseHandler handler) {
        if (signedIn(handler))
            answer(handler, json("messages", new JSONArray(inbox.values())));
    }

    public void acceptMessage(KakaoResponseHandler handler, String messageId) {
        if (signedIn(handler)) {
            JSONObject message = inbox.remove(messageId);
            if (message == null) {
                fail(handler, 404, "no message " + messageId);
                return;
            }
            heart += message.optInt("heart");
            answer(handler, json("message_ids", new JSONArray().put(messageId), "heart", heart));
        }
    }

    public void acceptAllMessages(KakaoResponseHandler handler) {
        if (signedIn(handler)) {
            JSONArray ids = new JSONArray();
            for (JSONObject message : inbox.values()) {
                heart += message.optInt("heart");
                ids.put(message.optString("message_id"));
            }
            inbox.clear();
            answer(handler, json("message_ids", ids, "heart", heart));
        }
    }

    public void messageBlock(KakaoResponseHandler handler, boolean flag) {
        if (signedIn(handler)) {
            messageBlocked = flag;
            answer(handler, json("message_blocked", flag));
        }
    }

    private boolean signedIn(KakaoResponseHandler handler) {
        if (accessToken == null)
            fail(handler, 401, "not logged in");
        return accessToken != null;
    }

    private void signOut() {
        userId = null;
        accessToken = null;
        status(STATUS_SIGNED_OUT);
    }

    private void deleteGameData() {
        heart = 0;
        exp = 0;
        publicData = null;
        privateData = null;
        messageBlocked = false;
        bestScores.clear();
        inbox.clear();
    }

    private void keepData(byte[] publicData, byte[] privateData) {
        if (publicData != null)
            this.publicData = publicData;
        if (privateData != null)
            this.privateData = privateData;
    }

    private void status(int what) {
        if (statusHandler != null)
            statusHandler.sendEmptyMessage(what);
    }

    private static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static void answer(final KakaoResponseHandler handler, final JSONObject result) {
        handler.post(new Runnable() {
            public void run() {
                handler.onComplete(200, 0, result);
            }
        });
    }

    private static void fail(final KakaoResponseHandler handler, final int httpStatus, String message) {
        final JSONObject result = json("message", message);
        handler.post(new Runnable() {
            public void run() {
                handler.onError(httpStatus, -httpStatus, result);
            }
        });
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
