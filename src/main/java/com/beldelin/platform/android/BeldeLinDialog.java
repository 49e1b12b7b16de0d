/*
 * Shows a full-screen translucent dialog with a WebView that loads a purchase page from the given
 * URL and lets that page call native payment code. onCreate builds a loading spinner and a root
 * FrameLayout, then setUpWebView adds the WebView and starts the load; the two client classes show
 * and hide the spinner and reveal the page once it has loaded. The page calls methods on the
 * object registered as "js2java". Each of these passes its arguments to a Beldelin or
 * BeldelinSdkMarket purchase call and then dismisses the dialog. The back-key confirmation, load
 * errors and beldelinClose dismiss the dialog and call Beldelin.purchaseClose with a string naming
 * the cause.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BeldeLinDialog extends Dialog {
    private static final String TAG = "com.beldelin.platform.android.BeldeLinDialog";

    /**
     * The URL first loaded into the WebView; its authority also decides which later navigations
     * may load inside the WebView.
     */
    private String mUrl;

    /**
     * Created in onCreate, shown on every page start and dismissed on page finish or at 100%
     * progress.
     */
    private ProgressDialog mSpinner;

    private WebView mWebView;
    private FrameLayout mContent;

    /**
     * The constructor's context, kept for purchase calls and toasts; the Appota and Amazon methods
     * cast it to Activity, so for those a non-Activity context throws ClassCastException.
     */
    private Context payContext;

    /**
     * Shared match-parent layout parameters, applied to the WebView in setUpWebView.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);

    public BeldeLinDialog(Context context, String url) {
        // Translucent full-screen theme with no title bar, so the page covers the screen and the
        // window behind shows through where the page is transparent.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mUrl = url;
        payContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before setUpWebView so that it already exists when the page-load callbacks show or
        // dismiss it.
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
        // Cancelling the spinner while loading (for example with the back key) closes the whole
        // dialog; this path does not call Beldelin.purchaseClose.
        mSpinner.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismiss();
            }
        });

        // The window feature has to be requested before any content is added, which is why this
        // precedes addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Root container for the WebView; onPageFinished later makes its background transparent.
        mContent = new FrameLayout(getContext());

        /* Add the web view to store the HTML. */

        setUpWebView();

        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * The WebView stays INVISIBLE until onPageFinished, so a half-loaded page is never shown;
     * mContent must already exist because the view is added to it here.
     */
    private void setUpWebView() {
        LinearLayout webViewContainer = new LinearLayout(getContext());
        mWebView = new WebView(getContext());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new KlWebChromeClient());
        mWebView.setWebViewClient(new KlWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // "js2java" is the name the page script uses to reach JavaScriptInterface; only its
        // @JavascriptInterface methods are callable from the page.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "js2java");
        mWebView.setLayoutParams(FILL);
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.loadUrl(mUrl);
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    /**
     * Back button is pressed,check player if want exit dialog.
     */
    @Override
    public void onBackPressed() {
        // Back does not close the dialog directly; a confirmation dialog is shown first.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(Beldelin.NOTICE_LANAGE_1);
        // Confirming dismisses this dialog and reports the close to Beldelin.purchaseClose.
        builder.setPositiveButton(Beldelin.NOTICE_LANAGE_2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                BeldeLinDialog.this.dismiss();
                Beldelin.purchaseClose("BeldelinDialog onBackPressed");
            }
        });

        // The negative button does nothing, so the purchase dialog stays open.
        builder.setNegativeButton(Beldelin.NOTICE_LANAGE_3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Show page alerts as toasts and hide the progress bar once loading completes.
     */
    private class KlWebChromeClient extends WebChromeClient {

        /**
         * A non-empty message is shown as a toast, the alert is cancelled and true tells the
         * WebView it was handled; a null or empty message returns false and leaves the alert to
         * the WebView's default handling.
         */
        @Override
        public boolean onJsAlert(WebView view, final String url, String message, final JsResult result) {
            boolean flag = false;
            if (message != null && !"".equals(message)) {
                BeldelinToastUtil.showMessage(payContext, message);
                result.cancel();
                flag = true;
            }
            return flag;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // This dismisses the spinner alongside onPageFinished, so it is hidden by whichever
            // callback fires first.
            if (progress == 100)
                mSpinner.dismiss();
        }
    }

    /**
     * Response to webView  callback
     */
    private class KlWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the URL, and nothing else opens it. A link
         * with the same host and port as mUrl loads, while a link to another host, or a URL with
         * no authority, is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only pages of the purchase page's own site load here, where js2java can be called.
            return !TextUtils.equals(Uri.parse(url).getAuthority(), Uri.parse(mUrl).getAuthority());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error closes the dialog and reports it, so a failed page never
            // stays on screen.
            super.onReceivedError(view, errorCode, description, failingUrl);
            BeldeLinDialog.this.dismiss();
            Beldelin.purchaseClose("BeldelinDialog Network received error");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every page start, including later navigations on the same authority, so the
            // spinner appears again each time.
            mSpinner.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSpinner.dismiss();
            // The container turns transparent only once the page is ready, together with making
            // the WebView visible.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Js Callback java dialog,you may find the response methods in htmlpage .
     */
    final class JavaScriptInterface {

        /**
         * Close the current dialog
         */
        @JavascriptInterface
        public void beldelinClose() {
            // beldelinClose is the only page call that reports to Beldelin.purchaseClose; the
            // purchase methods below dismiss without it.
            BeldeLinDialog.this.dismiss();
            Beldelin.purchaseClose("BeldelinDialog beldelinClose");
        }

        /**
         * Pay on the google play.
         */
        @JavascriptInterface
        public void beldelinGooglePlay(String goodsId) {
            // These methods are invoked from page script off the UI thread; goodsId is passed on
            // exactly as the page supplied it.
            BeldelinUtil.logd(TAG, ":beldelinGooglePlay:" + goodsId);
            // The purchase call comes first and the dismiss after it, for this method and every
            // one below.
            Beldelin.googlePlayPurchase(payContext, goodsId);
            BeldeLinDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinGooglePlayV3(String goodsId) {
            // Same flow as beldelinGooglePlay; only the Beldelin purchase method differs.
            BeldelinUtil.logd(TAG, ":beldelinGooglePlayV3:" + goodsId);
            Beldelin.googlePlayPurchaseV3(payContext, goodsId);
            BeldeLinDialog.this.dismiss();
        }

        /**
         * Pay on the tstore.
         */
        @JavascriptInterface
        public void beldelinTStore(String appId, String goodsId) {
            BeldelinUtil.logd(TAG, ":beldelinTStore:" + appId + ":" + goodsId);
            // appId and goodsId both come straight from the page.
            Beldelin.tStorePurchase(payContext, appId, goodsId);
            BeldeLinDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinTStoreV13(String appId, String goodsId) {
            BeldelinUtil.logd(TAG, ":beldelinTStore:" + appId + ":" + goodsId);
            Beldelin.tStroePurchaseV13(payContext, appId, goodsId);
            BeldeLinDialog.this.dismiss();
        }

        @JavascriptInterface
        public void beldelinTaiWanMobile(String goodsId) {
            BeldelinUtil.logd(TAG, ":beldelinTaiWanMobile:" + goodsId);
            Beldelin.twMobilePurchase(payContext, goodsId);
            BeldeLinDialog.this.dismiss();
        }

        /**
         * Pay on the ktstore.
         */
        @JavascriptInterface
        public void beldelinKT(String appId, String goodsId) {
            BeldelinUtil.logd(TAG, ":beldelinKT:" + appId + ":" + goodsId);
            Beldelin.kTPurchase(payContext, appId, goodsId);
            BeldeLinDialog.this.dismiss();
        }

        /**
         * Alipay purchase.
         *
         * @param goodsName goods name
         * @param price     price
         */
        @JavascriptInterface
        public void beldelinAlipay(String goodsName, String price) {
            BeldelinUtil.logd(TAG, ":beldelinAliPay:" + goodsName + ":" + price);
            // The price stays a String as the page sent it; no parsing happens here.
            Beldelin.alipayPurchase(payContext, goodsName, price);
            BeldeLinDialog.this.dismiss();
        }

        /**
         * PayPal
         *
         * @param goodsName goods name
         * @param price     price
         */
        @JavascriptInterface
        public void beldelinPayPal(String goodsName, String price) {
            BeldelinUtil.logd(TAG, ":beldelinAliPay:" + goodsName + ":" + price);
            Beldelin.paypalPurchase(payContext, goodsName, price);
            BeldeLinDialog.this.dismiss();
        }

        /**
         * Appota
         *
         * @param payType Appota pay channel: sms, card, bank, paypal
         */
        @JavascriptInterface
        public void beldelinAppotaSms(String payType) {
            // payType selects one of four calls by exact, case-sensitive match. Any other value
            // makes no purchase call but still dismisses the dialog, and a null payType throws at
            // equals before the dismiss.
            BeldelinUtil.logd(TAG, ":beldelinAppota:" + payType);
            if (payType.equals("sms")) {
                // The order id comes from the static Beldelin.PAY_PARTENERS_ORDER_ID rather than
                // from the page, and the third argument is always null.
                BeldelinSdkMarket.AppotaSmsPurchase((Activity) payContext, Beldelin.PAY_PARTENERS_ORDER_ID, null);
            } else if (payType.equals("card")) {
                BeldelinSdkMarket.AppotaCardPurchase((Activity) payContext, Beldelin.PAY_PARTENERS_ORDER_ID, null);
            } else if (payType.equals("bank")) {
                BeldelinSdkMarket.AppotaBankPurchase((Activity) payContext, Beldelin.PAY_PARTENERS_ORDER_ID, null);
            } else if (payType.equals("paypal")) {
                BeldelinSdkMarket.AppotaPaypalPurchase((Activity) payContext, Beldelin.PAY_PARTENERS_ORDER_ID, null);
            }
            BeldeLinDialog.this.dismiss();
        }

        /**
         * Amazon pay
         *
         * @param goodsId Amazon goods id
         */
        @JavascriptInterface
        public void beldelinAmazon(String goodsId) {
            BeldelinUtil.logd(TAG, ":beldelinAmazon:" + goodsId);
            // Requires payContext to be an Activity, like the Appota calls.
            Beldelin.amazonPurchase((Activity) payContext, goodsId);
            BeldeLinDialog.this.dismiss();
        }
    }
}
