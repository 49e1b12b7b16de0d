// Stands in for Kakao's response handler (com.kakao.api.KakaoResponseHandler): the game hands one
// to each Kakao call and hears the answer on the main thread, as the http status, Kakao's status
// and the answer's JSON.
package com.kakao.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public abstract class KakaoResponseHandler extends Handler {
    public KakaoResponseHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

    public abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);
}
