/*
 * Shows a full-screen, translucent WebView dialog for Lexun login or recharge and turns the page
 * content into a RegistListener result. After each page finishes loading, a script sends
 * document.body.innerHTML back through the "local_obj" bridge to showSource. showSource looks for
 * a recharge-success marker or a JSON body. Every way out of the dialog dismisses it and reports
 * one code: 0 for success, -10 for load or parse failure or a non-1 result, -12 for a confirmed
 * back press, and -13 for cancelling the loading spinner. Pages that are neither JSON nor the
 * success marker are ignored, and the dialog stays open.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐讯登录
 */
public class LexunDialog extends Dialog {
    private final static String TAG = "com.beldelin.platform.android.gamecenter.lexun.LexunDialog";

    private String mUrl;
    /**
     * Shown on every page start and hidden on every page finish. Cancelling it closes the whole
     * dialog with -13.
     */
    private ProgressDialog mSpinner;
    private WebView mWebView;
    private FrameLayout mContent;
    private Beldelin.RegistListener registListener;


    /**
     * One static layout object shared by every instance, used to fill the container with the
     * WebView.
     */
    static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);

    public LexunDialog(Context context,
                       String url,
                       Beldelin.RegistListener thirdListener) {
        // The constructor only stores values; the WebView is built in onCreate, so loading starts
        // when the dialog is first shown.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mUrl = url;
        registListener = thirdListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
        mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                LexunDialog.this.dismiss();
                if (registListener != null)
                    registListener.onComplete(-13, "cancel", null);
            }
        });
        // Window features have to be requested before content is added, so this comes before
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContent = new FrameLayout(getContext());
        setUpWebView();

        addContentView(mContent, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setUpWebView() {
        LinearLayout webViewContainer = new LinearLayout(getContext());

        mWebView = new WebView(getContext());
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new KlWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The "local_obj" name must match the script injected in onPageFinished, or showSource is
        // never called.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        mWebView.setLayoutParams(FILL);
        // Kept hidden until the first page finishes, so the user sees the spinner instead of a
        // half-drawn page.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.loadUrl(mUrl);

        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    private class KlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView, so each new page also goes through
            // onPageFinished and is checked by showSource.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error ends the whole flow with -10, even if the error comes from a later
            // page.
            LexunDialog.this.dismiss();
            if (registListener != null)
                registListener.onComplete(-10, "onReceivedError", null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mSpinner.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, not only the final one, so every page body is checked.
            view.loadUrl("javascript:window.local_obj.showSource(document.body.innerHTML);");

            mSpinner.dismiss();
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            // A body that contains the "recharge success" text reports 0 and passes no entity; the
            // JSON branch is skipped.
            if (html.contains("充值成功")) {
                LexunDialog.this.dismiss();
                if (registListener != null)
                    registListener.onComplete(0, "充值成功", null);
            } else {
                if (html.startsWith("{")) {
                    try {
                        JSONObject resp = BeldelinUtil.parseJson(html);
                        if (resp != null) {
                            LexunDialog.this.dismiss();
                        }

                        // Missing keys fall back to defaults: result -1, which is reported as -10;
                        // descr "login failed"; and empty uid and lxrn.
                        int result = resp.optInt("result", -1);

                        String descr = resp.optString("descr", "登录失败");
                        String uid = resp.optString("uid", "");
                        String lxrn = resp.optString("lxrn", "");

                        if (result == 1) {
                            BeldelinEntity beldelinEntity = new BeldelinEntity();
                            beldelinEntity.setUserId(uid);
                            // When lxrn is empty, the whole response text is stored instead. For
                            // example, for {"result":1,"uid":"42","lxrn":""}, userId becomes "42"
                            // and the stored value is the full JSON text.
                            beldelinEntity.setKLPERSON("".equals(lxrn) ? html : lxrn);
                            if (registListener != null)
                                registListener.onComplete(0, descr, beldelinEntity);
                        } else {
                            if (registListener != null)
                                registListener.onComplete(-10, descr, null);
                        }
                    } catch (JSONException e) {
                        BeldelinUtil.logd(TAG, "onJSONException:" + e.getMessage());
                        LexunDialog.this.dismiss();
                        if (registListener != null)
                            registListener.onComplete(-10, "登录失败", null);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(Beldelin.NOTICE_LANAGE_4);
        builder.setPositiveButton(Beldelin.NOTICE_LANAGE_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                LexunDialog.this.dismiss();
                if (registListener != null)
                    registListener.onComplete(-12, "onBackPressed", null);
            }
        });

        builder.setNegativeButton(Beldelin.NOTICE_LANAGE_3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }
}
