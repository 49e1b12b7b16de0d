// Stands in for Samsung's (keno) payment service: takes an order and the payment channel and
// answers the result. An order lacking a field it needs fails; otherwise it answers unpaid
// (cancelled) unless a test's own call to setPaid(true) says it was paid. sandbox is the debug
// service and changes nothing here.
package com.samsung.keno;

import android.content.Context;

import java.util.Map;

public class KenoPay {
    public interface ResultListener {
        /** code 0 is paid. */
        void onResult(int code, String msg);
    }

    private static final String[] REQUIRED = {"game_id", "user_id", "order_id", "amount", "notify_url"};
    private static boolean paid;

    /** Only tests call this: the next payments succeed (true) or are cancelled (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(Context context, Map<String, String> order, String channel, boolean sandbox,
                           ResultListener listener) {
        for (String key : REQUIRED) {
            String value = order.get(key);
            if (value == null || value.length() == 0) {
                listener.onResult(2, "missing " + key);
                return;
            }
        }
        if (paid)
            listener.onResult(0, "paid by " + channel);
        else
            listener.onResult(1, "cancelled");
    }
}
