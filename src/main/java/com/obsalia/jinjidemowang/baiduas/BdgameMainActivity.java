/*
 * Connects the shared game activity to one channel SDK through BeldelinSdkMarket. onCreate fills
 * in the package name and channel identifiers. InitKLSDK and Login then hand off to the SDK on the
 * UI thread after the inherited work has run. Purchase converts the amount and starts payment with
 * the stored server id and name. Login returns early while the inherited logining flag is set, and
 * its result goes to the inherited listener's onComplete.
 */
package com.obsalia.jinjidemowang.baiduas;

import android.os.Bundle;

import com.obsalia.jinjidemowang.BaseMainActivity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;

public class BdgameMainActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The identifiers are assigned after super.onCreate returns, so any base code that runs
        // inside super.onCreate still sees the earlier values of these inherited fields.
        packageName = "com.obsalia.jinjidemowang.baiduas";
        UnionId = "1049603";
        AppId = "YOUR_APP_ID";
        AppKey = "YOUR_APP_KEY";
    }

    @Override
    public void InitKLSDK(String location, String productId, String unionId, String unionSid, String gameCode, boolean debugMode) {
        super.InitKLSDK(location, productId, unionId, unionSid, gameCode, debugMode);
        
        // Queuing through runOnUiThread runs the SDK init on the activity's main thread whichever
        // thread called InitKLSDK. AppKey and AppId are read when the runnable runs, not when it
        // is posted.
        runOnUiThread(new InitSDKRunnable() {
            @Override
            public void run() {
                super.run();
                BeldelinSdkMarket.baiduGameInit(BdgameMainActivity.this, AppKey, AppId, true);
            }
        });
    }
    
    @Override
    public void Login() {
        
        // A second Login while one is still in progress returns without queuing another SDK login
        // request.
        if (logining) {
            return;
        }
        
        runOnUiThread(new LoginRunnable() {
            @Override
            public void run() {
                super.run();
                BeldelinSdkMarket.baiduGameLogin(BdgameMainActivity.this, false, new LoginRegistListener() {
                    @Override
                    public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                        super.onComplete(retCode, retMsg, beldelinEntity);
                    }
                });
            }
        });
    }
    
    /**
     * Left empty for this channel, so a request to open the user center does nothing.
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
                // The amount string is parsed as a float and the int cast truncates toward zero,
                // so "6.99" is sent as 6 and "0.5" as 0. A non-numeric string throws
                // NumberFormatException inside this runnable.
                BeldelinSdkMarket.baiduGamePay(BdgameMainActivity.this, (int)Float.parseFloat(amount), mServerId, mServerName, partnerOrderId);
            }
        });
    }
}
