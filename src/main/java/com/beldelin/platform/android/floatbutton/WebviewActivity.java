/*
 * Lays out a back button above a WebView that fills the rest of the screen, then loads the URL
 * passed in EXTRA_URL. JavaScript is enabled and the activity itself is exposed to the page. Only
 * methods marked @JavascriptInterface, here startDownload, can be called from script. A load error
 * shows a short toast, and the back button just finishes the activity.
 */
package com.beldelin.platform.android.floatbutton;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Shows the page of a float button item, under a button back to the game. The point wall's pages
 * start their downloads through the "beldelin" script object.
 */
public class WebviewActivity extends Activity {
	/**
	 * PopWindow puts the item's locationUrl under this key.
	 */
	public static final String EXTRA_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText(Configs.FLOAT_BUTTON_LANG_2);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(back);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "beldelin");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(WebviewActivity.this, Configs.FLOAT_BUTTON_LANG_1, Toast.LENGTH_SHORT).show();
			}
		});
		// Height 0 with weight 1 lets the WebView take all the space left below the button.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		// Loaded last, after the content view is set.
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	/** Called by the point wall's page to download a game. */
	@JavascriptInterface
	public void startDownload(String packageName, String url) {
		DownloadHelper.startDownload(this, packageName, url);
	}
}
