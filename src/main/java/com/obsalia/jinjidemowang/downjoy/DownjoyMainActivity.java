/*
 * Connects the shared game activity to another channel SDK through BeldelinSdkMarket. Activity
 * resume and pause and the exit request are forwarded to the SDK, and login and purchase are sent
 * to it on the UI thread. CheckVersion asks for the latest published version and reports success
 * to Unity when the install is current. Otherwise it shows a dialog that either closes the
 * activity or retries initialization. Channel identifiers set in onCreate are read later by Login
 * and Purchase.
 */
package com.obsalia.jinjidemowang.downjoy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.obsalia.jinjidemowang.BaseMainActivity;
import com.obsalia.jinjidemowang.PluginMethod;
import com.obsalia.utils.AlertDialogManager;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.BeldelinVersionEntity;

public class DownjoyMainActivity extends BaseMainActivity {

    /**
     * Passed to the SDK login together with AppId and AppKey. Because it is static, it is shared
     * by every instance and kept for the life of the process.
     */
    public static String MerchantId = "YOUR_MERCHANT_ID";
    public static String ServerSeqNum = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = "com.obsalia.jinjidemowang.downjoy";
        UnionId = "1049535";
        AppId = "YOUR_APP_ID";
        AppKey = "YOUR_APP_KEY";
    }

    @Override
    public void ExitSDK() {
        // Logout comes first and destroy second, inside one UI-thread runnable, so the two calls
        // always run back to back in that order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeldelinSdkMarket.downJoyLougout(DownjoyMainActivity.this);
                BeldelinSdkMarket.downJoyDestroy();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The SDK resume and pause hooks run right after the activity's own callbacks, so the SDK
        // follows the same lifecycle as the activity.
        BeldelinSdkMarket.downJoyResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        BeldelinSdkMarket.downJoyPause();
    }

    @Override
    protected void CheckVersion(String appId) {
        Log.d(TAG, "CheckVersion send packageName: " + appId);
        // The result arrives in onComplete. A retCode of 0 means a version record came back; any
        // other value takes the failure dialog path below.
        Beldelin.checkVersion(appId, new Beldelin.CheckVersionListListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinVersionEntity versionMsg) {
                Log.d(TAG, "CheckVersion.retCode: " + retCode + ", retMsg: " + retMsg);
                if (retCode == 0) {
                    String version = versionMsg.getLastVersion();
                    String update_url = versionMsg.getUpdateUrl();
                    boolean force_update = versionMsg.getForceUpdate();
                    Log.d(TAG, "Update version: " + version + ", update_url: " + update_url + ", force_update:" + force_update);
                    // Dot-separated parts compare as numbers, so "1.10" counts as newer than
                    // "1.9". If the installed version is equal to or newer than the
                    // latest, success is reported to Unity. Otherwise the player is told to
                    // update, and the activity closes when the dialog is dismissed.
                    if (BeldelinUtil.compareVersion(version, BeldelinUtil.getApplicationVersion(DownjoyMainActivity.this)) <= 0) {
                        CommunicateUtility.SendMsgToUnity(PluginMethod.CheckVersion, 0, "");
                    } else {
                        String dlgMsg = "版本检查失败";
                        String dlgBtn = "确定";
                        
                        AlertDialogManager.showAlertDialog(DownjoyMainActivity.this, dlgMsg, "您目前的游戏版本过低，请前往应用商店下载最新版本游戏包", dlgBtn, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DownjoyMainActivity.this.finish();
                            }
                        });
                    }
                } else {
                    // Building and showing the dialog inside runOnUiThread keeps the AlertDialog
                    // work on the main thread, whatever thread delivered the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String dlgMsg = "版本检查失败";
                            // Only the message depends on hasNetwork: with no network the player
                            // sees a connectivity hint instead of the generic failure text, and
                            // the two buttons are the same either way.
                            if (!hasNetwork()) {
                                dlgMsg = "当前网络异常，请检查您的网络情况";
                            }
                            // The builder is stored in the inherited mBuilder field, replacing any
                            // earlier builder each time a check fails.
                            mBuilder = new AlertDialog.Builder(DownjoyMainActivity.this);
                            mBuilder.setMessage(dlgMsg);
                            mBuilder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The retry button hands control to the inherited RetryInit,
                                    // while the other button finishes the activity.
                                    RetryInit();
                                }
                            });
                            mBuilder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    DownjoyMainActivity.this.finish();
                                }
                            });
                            mBuilder.show();
                        }
                    });
                }
            }
        });
    }
    
    @Override
    public void Login() {
        
        // A second Login while one is still in progress returns without starting another SDK
        // login.
        if (logining) {
            return;
        }
        
        runOnUiThread(new LoginRunnable() {
            @Override
            public void run() {
                super.run();
                // MerchantId, AppId and AppKey are read here, so Login depends on onCreate having
                // already assigned them.
                BeldelinSdkMarket.downJoyLogin(DownjoyMainActivity.this, MerchantId, AppId, "1", AppKey, false, new LoginRegistListener() {
                    @Override
                    public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                        super.onComplete(retCode, retMsg, beldelinEntity);
                    }
                });
            }
        });
    }
    
    /**
     * Left empty for this channel, so opening the user center does nothing.
     */
    @Override
    public void EnterCenter() {
    }
    
    @Override
    public void Purchase(final String partnerOrderId, final String amount) {
        super.Purchase(partnerOrderId, amount);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other channels, the amount goes to the SDK as the original unparsed
                // string, along with the inherited PurchaseName.
                BeldelinSdkMarket.downJoyPurchase(DownjoyMainActivity.this, amount, PurchaseName, partnerOrderId);
            }
        });
    }
    
}
