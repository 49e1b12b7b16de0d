/*
 * Turns the reply to a CMGE order request into a purchase call on the UI thread. It holds the
 * server, role, amount and handler given at construction; on a zero error code it reads order_id
 * from the reply, joins it with the game id into a callback string and posts a
 * CmgePurchaseRunnable. Any failure shows a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

class CmgeOrderListener implements Beldelin.GetOrderListener {
    private final String gameId;
    private final Context context;
    private final int serverId;
    private final String serverName;
    private final int roleId;
    private final String roleName;
    private final int amount;
    private final Handler handler;

    CmgeOrderListener(String gameId, Context context, int serverId, String serverName, int roleId, String roleName, int amount, Handler handler) {
        this.gameId = gameId;
        this.context = context;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.amount = amount;
        this.handler = handler;
    }

    @Override
    public void onComplete(int errorCode, String errorMsg, BeldelinDataEntity dataEntity) {
        // Only zero counts as success; every other code shows errorMsg as received.
        if (errorCode == 0) {
            String data = dataEntity.getData();
            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                String outTradeNo = json.getString("order_id");
                // Order and game id are joined by three underscores: order "A1" with game "77"
                // gives "A1___77". The context must be an Activity, or the cast on the next line
                // throws ClassCastException.
                String callbackInfo = String.valueOf(outTradeNo) + "___" + this.gameId;
                ((Activity) this.context).runOnUiThread(new CmgePurchaseRunnable(this, serverId, serverName, roleId, roleName, amount, callbackInfo, this.handler));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, errorMsg);
        }
    }
}
