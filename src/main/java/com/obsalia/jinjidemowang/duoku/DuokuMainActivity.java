/*
 * Connects the shared game activity to another channel SDK through BeldelinSdkMarket. InitKLSDK
 * configures app data and, when a network is available, starts the SDK on the UI thread. It then
 * checks the version, registers a logout listener that notifies Unity, and builds the
 * charge-center exit listener that Purchase later passes to the SDK. Without a network it shows
 * the disconnect dialog instead. Login, Logout, EnterCenter and Purchase forward to the SDK, and
 * onDestroy releases its resources.
 */
package com.obsalia.jinjidemowang.duoku;

import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.DkProCallbackListener;
import com.obsalia.jinjidemowang.BaseMainActivity;
import com.obsalia.jinjidemowang.PluginMethod;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.BeldelinToastUtil;

public class DuokuMainActivity extends BaseMainActivity {

    /**
     * Created only inside the InitKLSDK runnable. Until that runnable has run, this field is null
     * and Purchase passes null to the SDK.
     */
    private DkProCallbackListener.OnExitChargeCenterListener mOnExitChargeCenterListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = "com.obsalia.jinjidemowang.duoku";
        UnionId = "1049604";
        AppId = "YOUR_APP_ID";
        AppKey = "YOUR_APP_KEY";
        AppSecret = "YOUR_APP_SECRET";
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BeldelinSdkMarket.dkReleaseResource(this);
    }
    
    @Override
    public void InitKLSDK(String location, String productId, String unionId, String unionSid, String gameCode, boolean debugMode) {
        // super.InitKLSDK is not called here. ConfigAppDatas is called directly instead, so this
        // method replaces the base init path rather than extending it.
        ConfigAppDatas(location, productId, unionId, unionSid, gameCode, debugMode);
        
        if (hasNetwork()) {
            runOnUiThread(new InitSDKRunnable() {
                @Override
                public void run() {
                    super.run();
                    BeldelinSdkMarket.dkInit(DuokuMainActivity.this, AppId, AppKey, true);
                    // The version check runs right after dkInit in the same runnable, so it starts
                    // only after the SDK init call has returned.
                    CheckVersion(getVersionPackageName());
                    BeldelinSdkMarket.dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {
                        @Override
                        public void onUserLogout() {
                            BeldelinToastUtil.showMessage(getApplicationContext(), "注销了");
                            // A logout started from the SDK side is forwarded to Unity with code 0
                            // and an empty message.
                            CommunicateUtility.SendMsgToUnity(PluginMethod.Logout, 0, new String());
                        }
                    });
                    mOnExitChargeCenterListener = new DkProCallbackListener.OnExitChargeCenterListener() {
                        @Override
                        public void doOrderCheck(boolean needcheck, String orderid) {
                            Log.d(TAG, "orderid == " + orderid);
                            // When needcheck is true, Unity receives a Purchase message with code
                            // 0 and empty text so the order can be queried. When it is false,
                            // nothing is sent.
                            if (needcheck) {
                                CommunicateUtility.SendMsgToUnity(PluginMethod.Purchase, 0, new String());
                                Log.d(TAG, "退出充值中心,此时应去查询订单: " + orderid + " 的状态！");
                            }
                        }
                    };
                }
            });
        } else {
            ShowDisconnectDialog();
        }
    }

    @Override
    public void Login() {
        
        if (logining) {
            Log.d(TAG, "logining: " + logining);
            return;
        }
        
        runOnUiThread(new LoginRunnable() {
            @Override
            public void run() {
                super.run();
                BeldelinSdkMarket.dkLogin(DuokuMainActivity.this, false, new LoginRegistListener() {
                    @Override
                    public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                        super.onComplete(retCode, retMsg, beldelinEntity);
                    }
                });
            }
        });
    }
    
    @Override
    public void Logout() {
        // This reuses LoginRunnable but does not call super.run, so only the SDK logout call runs.
        runOnUiThread(new LoginRunnable() {
            @Override
            public void run() {
                BeldelinSdkMarket.dkLogout(DuokuMainActivity.this);
            }
        });
    }
    
    @Override
    public void EnterCenter() {
        // The SDK is called directly, without runOnUiThread, so it runs on whatever thread invokes
        // EnterCenter.
        BeldelinSdkMarket.dkAccountManager(DuokuMainActivity.this);
    }
    
    @Override
    public void Purchase(final String partnerOrderId, final String amount) {
        super.Purchase(partnerOrderId, amount);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK receives AppId, a fixed value of 1, PurchaseName and the truncated
                // integer amount, so "12.5" becomes 12. The exit listener built during init and
                // the partner order id are passed with them.
                BeldelinSdkMarket.dkPurchase(DuokuMainActivity.this, AppId, 1, PurchaseName, (int)Float.parseFloat(amount), mOnExitChargeCenterListener, partnerOrderId);
            }
        });
    }
    
}
