package com.beldelin.platform.android.gamecenter.huawei;

/**
 * The Huawei channel as BeldelinSdkMarket names it. Its payment runs once the server has made the
 * order, through HuaWeiIAP.purch.
 */
public class HuaWeiSdk {
}
