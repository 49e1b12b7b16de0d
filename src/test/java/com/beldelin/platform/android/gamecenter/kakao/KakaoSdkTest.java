/*
 * Tests kakao sign-in and logout through BeldelinSdkMarket. setUp resets the platform server and
 * calls kakaoInit with a handler that records each status message's what in status, in arrival
 * order. call runs a Kakao API call and waits for its response handler, while signIn waits for
 * kakaoLogin's listener.
 */
package com.beldelin.platform.android.gamecenter.kakao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.TestPlatform;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The kakao* calls of BeldelinSdkMarket. */
@RunWith(RobolectricTestRunner.class)
public class KakaoSdkTest {
	private Activity activity;
	private final List<Integer> status = new ArrayList<Integer>();

	@Before
	public void setUp() {
		TestPlatform.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Messages go through the main looper, which waitFor drives, so each status lands in the
		// list during a wait.
		Handler statusHandler = new Handler(Looper.getMainLooper(), m -> status.add(m.what));
		BeldelinSdkMarket.kakaoInit(activity, "kc1", "ksecret", Kakao.LogLevel.Debug, statusHandler);
	}

	/** Runs the call; returns its answer, or "error <http status> <message>". */
	private String call(Consumer<KakaoResponseHandler> c) {
		List<String> answer = new ArrayList<String>();
		c.accept(new KakaoResponseHandler() {
			public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				answer.add(result.toString());
			}

			public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				// Errors are recorded with the HTTP status and the result's message, so a failure
				// shows up in the assertion text.
				answer.add("error " + httpStatus + " " + result.optString("message"));
			}
		});
		TestPlatform.waitFor(() -> !answer.isEmpty());
		return answer.get(0);
	}

	private String signIn(Boolean force) {
		List<String> done = new ArrayList<String>();
		// force is passed on to kakaoLogin; the test expects the same user whether it is true or
		// false once a token is kept.
		BeldelinSdkMarket.kakaoLogin(activity, false, force, (code, msg, user) -> done.add(code + " " + user.getUname()));
		TestPlatform.waitFor(() -> !done.isEmpty());
		return done.get(0);
	}

	@Test
	public void signsInAndKeptTokenSignsInTheSameUserAgain() {
		String first = signIn(false);
		assertEquals("0 " + BeldelinSdkMarket.kakaoGetKakao().getUserId() + "@kakao", first);
		// A second sign-in with the kept token must give the same user name.
		assertEquals(first, signIn(false));
		assertEquals(first, signIn(true));
		call(BeldelinSdkMarket::kakaoLogout);
		// Three sign-ins and one logout posted only three status messages, so not every call posts
		// one.
		assertEquals("[1, 1, 2]", status.toString());
	}
}
