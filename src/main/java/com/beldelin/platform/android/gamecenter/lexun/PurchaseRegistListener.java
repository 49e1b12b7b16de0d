package com.beldelin.platform.android.gamecenter.lexun;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Adapts RegistListener results for a purchase flow: it shows each message as a toast and forwards
 * the code to the global purchase listener. The entity is ignored.
 */
class PurchaseRegistListener implements Beldelin.RegistListener {
    private final Context context;

    PurchaseRegistListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        String notice = msg;
        // -12 is the code the dialog sends for a confirmed back press; it is shown as "recharge
        // cancelled" instead of the raw message.
        if (-12 == code) {
            notice = "取消充值";
        }
        BeldelinToastUtil.showMessage(context, notice);
        if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
            Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(code, notice);
    }
}
