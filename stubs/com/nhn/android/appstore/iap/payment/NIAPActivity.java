// Stand-in for Naver in-app purchase's NIAPActivity (com.nhn.android.appstore.iap.payment): the
// activity a payment runs in. No store is reached: a request with missing keys, product or price
// answers onError; otherwise the payment is cancelled (unpaid) unless a test called setPaid(true).
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nhn.android.appstore.iap.result.NIAPResult;
import com.nhn.android.appstore.iap.result.NIAPResult.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NIAPActivity extends Activity {
	private static boolean paid;
	private static int paymentSeq;
	private String appCode;
	private String iapKey;

	/** Only tests call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	protected void initialize(String appCode, String iapKey) {
		this.appCode = appCode;
		this.iapKey = iapKey;
	}

	protected void requestPayment(final String productCode, final int price, final String extraValue) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					JSONObject json = new JSONObject();
					if (TextUtils.isEmpty(appCode) || TextUtils.isEmpty(iapKey)) {
						onError(new NIAPResult(RequestType.PAYMENT, json.put("code", "ERS001").put("message", "not initialized").toString(), extraValue));
					} else if (TextUtils.isEmpty(productCode) || price <= 0) {
						onError(new NIAPResult(RequestType.PAYMENT, json.put("code", "ERS002").put("message", "invalid product or price").toString(), extraValue));
					} else if (!paid) {
						onPaymentCanceled(new NIAPResult(RequestType.PAYMENT, json.put("productCode", productCode).toString(), extraValue));
					} else {
						json.put("paymentSeq", appCode + "-" + (++paymentSeq)).put("productCode", productCode).put("price", price);
						onPaymentCompleted(new NIAPResult(RequestType.PAYMENT, json.toString(), extraValue));
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	public abstract void onPaymentCompleted(NIAPResult result);

	public abstract void onPaymentCanceled(NIAPResult result);

	public abstract void onError(NIAPResult result);
}
