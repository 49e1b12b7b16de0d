// Stands in for the Sogou game SDK's payment callback.
package com.sogou.gamecenter.sdk.listener;

import java.util.Map;

public interface PayCallbackListener {
    void paySuccess(String orderId, Map<String, Object> payData);

    void payFail(int code, String orderId, String msg);
}
