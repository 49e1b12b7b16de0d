/*
 * Holds the arguments of one HuaWei purchase so the work can be handed to runOnUiThread and
 * carried out later on the UI thread. The constructor only copies its parameters into final
 * fields, and run makes a single call to HuaWeiIAP.purch. Because every field is final and set
 * once, running the same instance again repeats the call with identical values.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.gamecenter.huawei.HuaWeiIAP;

/**
 * Runs HuaWeiIAP.purch on the UI thread. Context is cast to Activity here as well as by the
 * caller, so it must be one. Every value is passed through unchanged, with the server's order id
 * and the interface constant last.
 */
class HuaWeiPurchaseRunnable implements Runnable {
    private final Context context;
    private final String userId;
    private final String userName;
    private final String applicationId;
    private final String rsaPrivate;
    private final String amount;
    private final String productName;
    private final String productDesc;
    private final boolean showLog;
    private final String orderId;

    /**
     * Every argument is stored as given, with no null or type check, so a bad context only fails
     * later, when run casts it.
     */
    HuaWeiPurchaseRunnable(HuaWeiOrderListener listener, Context context, String userId, String userName, String applicationId, String rsaPrivate, String amount, String productName, String productDesc, boolean showLog, String orderId) {
      this.context = context;
      this.userId = userId;
      this.userName = userName;
      this.applicationId = applicationId;
      this.rsaPrivate = rsaPrivate;
      this.amount = amount;
      this.productName = productName;
      this.productDesc = productDesc;
      this.showLog = showLog;
      this.orderId = orderId;
    }

    /**
     * An exception from the cast or from purch is thrown on whichever thread runs this, and
     * nothing here catches it.
     */
    public void run() {
      HuaWeiIAP.purch((Activity)this.context, this.userId, this.userName, this.applicationId, this.rsaPrivate, this.amount, this.productName, this.productDesc, this.showLog, this.orderId, Beldelin.HUAWEI_PAYMENT_INTERFACE);
    }
  }
