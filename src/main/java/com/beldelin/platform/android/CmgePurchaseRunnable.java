/*
 * Carries the server, role, amount, callback string and handler captured by CmgeOrderListener, and
 * when run on the UI thread passes them unchanged to CmgeSdk.purchase. The handler from the
 * listener's constructor is handed through as the last argument.
 */
package com.beldelin.platform.android;

import android.os.Handler;

import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;

class CmgePurchaseRunnable implements Runnable {
    private final int serverId;
    private final String serverName;
    private final int roleId;
    private final String roleName;
    private final int amount;
    private final String callbackInfo;
    private final Handler handler;
    final CmgeOrderListener owner;

    CmgePurchaseRunnable(CmgeOrderListener listener, int serverId, String serverName, int roleId, String roleName, int amount, String callbackInfo, Handler handler) {
        this.owner = listener;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.amount = amount;
        this.callbackInfo = callbackInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The order id reaches the SDK only inside callbackInfo, as the part before the three
        // underscores.
        CmgeSdk.purchase(this.serverId, this.serverName, this.roleId, this.roleName, this.amount, this.callbackInfo, this.handler);
    }
}
