/*
 * The activity builds its own WebView, loads SinaWeibo.authorizeUrl() and checks each address the
 * page navigates to. handleRedirect decides whether an address is the redirect and, if it is,
 * copies its parameters into the result Intent. Every exit (redirect, load error or back) goes
 * through finishWith, which lets only the first result stand.
 */
package com.obsalia.sns.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The Weibo authorize page in a WebView. When the page redirects to SinaWeibo.RedirectUrl, the
 * activity finishes with RESULT_OK and ANTH_RET 0 with ANTH_CODE, 1 with ANTH_TOKEN and ANTH_TIME,
 * or 2 (refused, failed or left with back).
 */
public class SNWBAuthActivity extends Activity {
	/**
	 * Key for the int outcome: 0, 1 or 2.
	 */
	public static final String ANTH_RET = "ANTH_RET";
	public static final String ANTH_CODE = "ANTH_CODE";
	public static final String ANTH_TOKEN = "ANTH_TOKEN";
	public static final String ANTH_TIME = "ANTH_TIME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the redirect page; any other
				// address loads as normal.
				return handleRedirect(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Checked here as well because a navigation can start without passing through
				// shouldOverrideUrlLoading; if both callbacks see it, finishWith ignores the
				// second.
				if (handleRedirect(url)) {
					view.stopLoading();
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any reported load error ends the activity as outcome 2, with no code or token.
				finishWith(new Intent().putExtra(ANTH_RET, 2));
			}
		});
		setContentView(web);
		web.loadUrl(SinaWeibo.authorizeUrl());
	}

	/** The code comes in the redirect's query, a token in its fragment. */
	private boolean handleRedirect(String url) {
		if (!url.startsWith(SinaWeibo.RedirectUrl)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Uri params = Uri.parse("http://r/?" + (uri.getFragment() != null ? uri.getFragment() : uri.getQuery()));
		Intent data = new Intent();
		// A code takes priority if both a code and a token appear.
		if (params.getQueryParameter("code") != null) {
			data.putExtra(ANTH_RET, 0).putExtra(ANTH_CODE, params.getQueryParameter("code"));
		} else if (params.getQueryParameter("access_token") != null) {
			data.putExtra(ANTH_RET, 1).putExtra(ANTH_TOKEN, params.getQueryParameter("access_token"))
					.putExtra(ANTH_TIME, params.getQueryParameter("expires_in"));
		} else {
			data.putExtra(ANTH_RET, 2);
		}
		finishWith(data);
		// Returns true only after finishing, so the callers stop the load.
		return true;
	}

	@Override
	public void onBackPressed() {
		// super is not called; back finishes through finishWith with outcome 2, like a refusal.
		finishWith(new Intent().putExtra(ANTH_RET, 2));
	}

	private void finishWith(Intent data) {
		// Guards against a second finish when both WebView callbacks see the redirect, or when an
		// error follows it.
		if (!isFinishing()) {
			// The result code is RESULT_OK even for failures, so the caller must read ANTH_RET.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
