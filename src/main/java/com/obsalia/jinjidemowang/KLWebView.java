/*
 * Manages a single WebView overlaid on the Unity activity and reached through the getInstance
 * singleton. Every view change is posted to the UI thread with runOnUiThread, and mWebview is the
 * shared handle. createWebView destroys any old view, builds a new one and adds it to
 * UnityRootLayout. After that, webSetPosition, webLoadUrl and webLoadData act on the view, and
 * they do nothing while it is null. KLWebViewClient keeps navigation inside the view and shows the
 * loading spinner while a page loads, closing it on finish or error.
 */
package com.obsalia.jinjidemowang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obsalia.utils.AlertDialogManager;
import com.unity3d.player.UnityPlayer;

public class KLWebView {
	private static KLWebView instance = null;

	private static String debugTag = "KLWebView";
	private ProgressDialog mSpinner;
	/**
	 * Taken from UnityPlayer.currentActivity in the constructor; all UI work is posted to it.
	 */
	private static Activity curActivity;
	private static WebView mWebview = null;

	/**
	 * The spinner is built later on the UI thread, so it may not exist yet when the constructor
	 * returns.
	 */
	public KLWebView() {
		Log.d(debugTag, "KLWebView init");
		curActivity = UnityPlayer.currentActivity;

		curActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSpinner = new ProgressDialog(curActivity);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
				mSpinner.setCanceledOnTouchOutside(false);
				// Cancelling the spinner with the back key also stops the current page load.
				mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						mSpinner.dismiss();
						stopLoadWebView();
					}
				});
			}
		});

		Log.d(debugTag, "KLWebView init end");
	}

	/**
	 * Synchronized so that two threads cannot both see null and build two instances.
	 */
	public static synchronized KLWebView getInstance() {
		Log.d(debugTag, "KLWebView getInstance");
		if (instance == null) {
			instance = new KLWebView();
		}
		return instance;
	}

	/**
	 * When this is called on the UI thread, runOnUiThread runs the action at once, so mWebview is
	 * set before this method returns; createWebView depends on that.
	 */
	private void initMWebView() {
		Log.d(debugTag, "KLWebView initMWebView");
		curActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView web = new WebView(curActivity);
				web.setBackgroundColor(Color.TRANSPARENT);
				web.setFocusable(true);
				web.requestFocus();
				web.requestFocusFromTouch();
				web.setClickable(true);
				web.setHorizontalScrollBarEnabled(true);
				web.setVerticalScrollBarEnabled(true);
				web.getSettings().setSupportZoom(true);
				web.getSettings().setBuiltInZoomControls(true);
				web.getSettings().setUseWideViewPort(true);
				web.getSettings().setLoadWithOverviewMode(true);
				web.setWebViewClient(new KLWebViewClient());
				web.canGoForward();
				mWebview = web;
			}
		});
	}

	public void createWebView(float _x, float _y, float _width, float _height) {
		// Casting truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
		final int x = (int)(_x * 1);
		final int y = (int)(_y * 1);
		final int w = (int)(_width * 1);
		final int h = (int)(_height * 1);

		Log.d(debugTag, "KLWebView createWebView");
		curActivity.runOnUiThread(new Runnable() {
			public void run() {

				// destroyWebView and initMWebView run inline here because this code is already on
				// the UI thread. The old view is therefore removed, and mWebview holds the new one
				// before its layout is set.
				if (mWebview != null) {
					destroyWebView();
				}
				initMWebView();
				RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(w, h);
				// Margins on RelativeLayout params place the view at x, y inside the root layout.
				layout_params.leftMargin = x;
				layout_params.topMargin = y;
				mWebview.setLayoutParams(layout_params);
				mWebview.setVisibility(View.VISIBLE);
				UnityRootLayout.Instance().addView(mWebview);
			}
		});
	}

	public void stopLoadWebView() {
		curActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWebview != null) {
					mWebview.stopLoading();
				}
			}
		});
	}

	public void destroyWebView() {
		Log.d(debugTag, "destroyWebView");
		curActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWebview != null) {
					WebView web = mWebview;
					web.stopLoading();
					UnityRootLayout.Instance().removeView(web);
					mWebview = null;
				}
			}
		});
	}

	public void webSetPosition(float _x, float _y, float _width, float _height) {
		final int x = (int)(_x * 1);
		final int y = (int)(_y * 1);
		final int w = (int)(_width * 1);
		final int h = (int)(_height * 1);
		curActivity.runOnUiThread(new Runnable() {
			public void run() {
				WebView web = mWebview;
				if(web != null) {
					DisplayMetrics dm = new DisplayMetrics();
					curActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

					// The cast holds because createWebView gave the view RelativeLayout params.
					// Width and height are replaced, and the right and bottom margins are set to
					// zero.
					RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) web.getLayoutParams();
					layout_params.setMargins(x, y, 0, 0);
					layout_params.width = w;
					layout_params.height = h;
					web.setLayoutParams(layout_params);
					web.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void webLoadUrl(final String _url) {
		curActivity.runOnUiThread(new Runnable() {
			public void run() {
				WebView web = mWebview;
				if (web != null) {
					web.loadUrl(_url);
				}
			}
		});
	}

	public void webLoadData(final String _data) {
		curActivity.runOnUiThread(new Runnable() {
			public void run() {
				WebView web = mWebview;
				if (web != null) {
					// With a null base URL and text/html in utf-8, the string is rendered as an
					// HTML page.
					web.loadDataWithBaseURL(null, _data, "text/html", "utf-8", null);
				}
			}
		});
	}

	/**
	 * Reads mWebview directly from the calling thread. A view counts as active only when its
	 * layout width is above zero, so a zero-width view reports false.
	 */
	public Boolean IsWebviewActive() {
		Boolean active = false;
		if (mWebview != null) {
			ViewGroup.LayoutParams layout_params = mWebview.getLayoutParams();
			if (layout_params.width > 0) {
				active = true;
			}
		}
		return active;
	}

	/**
	 * Returns true only when the view is active and has history to step back through; the back
	 * step itself runs on the calling thread.
	 */
	public Boolean GoBack() {
		Boolean canGoBack = false;
		if (IsWebviewActive()) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
				canGoBack = true;
			}
		}
		return canGoBack;
	}

	public class KLWebViewClient extends WebViewClient {
		//don't open other browser.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode,
				final String description, final String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
			// On an error the spinner is closed, loading is stopped, and the error description is
			// shown in an alert on the UI thread.
			if (mSpinner.isShowing()) {
				mSpinner.dismiss();
			}
			stopLoadWebView();
			curActivity.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					AlertDialogManager.showAlertDialog(curActivity, "Error", description);
				}
			});
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(debugTag, "onPageStarted URL: " + url);
			super.onPageStarted(view, url, favicon);
			// Shown for every page start, including links followed through
			// shouldOverrideUrlLoading.
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(debugTag, "onPageFinished URL: " + url);
			super.onPageFinished(view, url);
			if (mSpinner.isShowing()) {
				mSpinner.dismiss();
			}
		}

		public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling the handler rejects the page instead of proceeding past the certificate
			// error. The spinner is closed and loading stopped, but no alert is shown.
			handler.cancel();

			if (mSpinner.isShowing()) {
				mSpinner.dismiss();
			}

			stopLoadWebView();
		}
	}
}
