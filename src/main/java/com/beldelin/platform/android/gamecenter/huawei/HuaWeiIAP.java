/*
 * Builds a Huawei pay request from the order fields, signs it and hands it to HuaweiPay. purch
 * assembles the request and calls sign, and every outcome, including a signing failure, ends in
 * report. The signed text is built before sign and userName are added, so neither of them is
 * covered by the signature.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.app.Activity;
import android.util.Base64;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.huawei.pay.HuaweiPay;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * Huawei payment: the request, with the server's order id as requestId and the notify address as
 * url, is signed with the game's RSA private key (base64 PKCS#8, SHA256withRSA over the fields
 * sorted by name and joined as key=value&...) and handed to Huawei's pay service. The result goes
 * to Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.
 */
public class HuaWeiIAP {
    /**
     * Log tag, used only when showLog is set.
     */
    private static final String TAG = "com.beldelin.platform.android.gamecenter.huawei.HuaWeiIAP";

    public static void purch(final Activity activity, String userID, String userName, String applicationID,
                             String rsaPrivate, String amount, String productName, String productDesc,
                             boolean showLog, String orderId, String notifyUrl) {
        // A TreeMap iterates by key in String order, which gives the sorted field order the
        // signature needs: amount, applicationID, productDesc, productName, requestId, url,
        // userID.
        Map<String, String> request = new TreeMap<String, String>();
        request.put("userID", userID);
        request.put("applicationID", applicationID);
        request.put("amount", amount);
        request.put("productName", productName);
        request.put("productDesc", productDesc);
        request.put("requestId", orderId);
        request.put("url", notifyUrl);
        StringBuilder content = new StringBuilder();
        // For amount 6.00 and requestId 42, the text starts "amount=6.00&applicationID=..." and
        // ends "...&requestId=42&url=...&userID=...". Values are joined raw, with no URL encoding.
        for (Map.Entry<String, String> field : request.entrySet()) {
            if (content.length() > 0)
                content.append('&');
            content.append(field.getKey()).append('=').append(field.getValue());
        }
        if (showLog)
            BeldelinUtil.logd(TAG, "pay request: " + content);
        try {
            // GeneralSecurityException covers a bad key or algorithm, and IllegalArgumentException
            // comes from Base64.decode on malformed base64. In either case the payment is never
            // started.
            request.put("sign", sign(content.toString(), rsaPrivate));
        } catch (GeneralSecurityException e) {
            report(activity, -1, "签名失败");
            return;
        } catch (IllegalArgumentException e) {
            report(activity, -1, "签名失败");
            return;
        }
        // Added after signing, so it is sent to Huawei but is not part of the signed text.
        request.put("userName", userName);
        HuaweiPay.pay(activity, request, new HuaweiPay.PayListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0)
                    report(activity, 0, "充值完成");
                else
                    report(activity, -1, "[" + code + "][" + msg + "]");
            }
        });
    }

    private static String sign(String content, String rsaPrivate) throws GeneralSecurityException {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // NO_WRAP keeps the base64 signature on one line with no line breaks.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private static void report(Activity activity, int code, String msg) {
        // Only code 0 shows msg in the toast; other codes show the fixed failure text while the
        // listener still gets the detailed msg.
        BeldelinToastUtil.showMessage(activity, code == 0 ? msg : "充值失败");
        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(code, msg);
    }
}
