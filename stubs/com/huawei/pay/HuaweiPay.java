// Stands in for Huawei's payment service: takes a signed pay request and answers its result.
// A request lacking a field it needs fails; otherwise it answers unpaid (cancelled) unless a
// test's own call to setPaid(true) says it was paid.
package com.huawei.pay;

import android.app.Activity;

import java.util.Map;

public class HuaweiPay {
    public interface PayListener {
        /** code 0 is paid. */
        void onResult(int code, String msg);
    }

    private static final String[] REQUIRED = {"userID", "applicationID", "amount", "productName", "requestId", "sign"};
    private static boolean paid;

    /** Only tests call this: the next payments succeed (true) or are cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(Activity activity, Map<String, String> request, PayListener listener) {
        for (String key : REQUIRED) {
            String value = request.get(key);
            if (value == null || value.length() == 0) {
                listener.onResult(30002, "missing " + key);
                return;
            }
        }
        try {
            Double.parseDouble(request.get("amount"));
        } catch (NumberFormatException e) {
            listener.onResult(30002, "bad amount " + request.get("amount"));
            return;
        }
        if (paid)
            listener.onResult(0, "paid");
        else
            listener.onResult(30000, "cancelled");
    }
}
