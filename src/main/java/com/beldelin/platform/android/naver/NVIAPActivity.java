/*
 * Runs one in-app purchase as a short-lived activity built on the store payment SDK's base class.
 * onCreate sets the orientation and a spinner-only screen, reads the app credentials from manifest
 * metadata and the purchase details from the launching intent, then calls initialize and
 * requestPayment. The SDK reports back through the on… callbacks. A completed payment is passed to
 * Beldelin.naverPurchasePlatForm, while every other callback only logs and toasts the result. Each
 * callback path ends by finishing the activity, so one launch handles one request.
 */
package com.beldelin.platform.android.naver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 네이버 인어플 결제  Activity입니다.
 */
public class NVIAPActivity extends NIAPActivity  {

    private static final String TAG = "com.beldelin.platform.android.naver.NVIAPActivity";
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A negative value means no orientation was declared for this activity
        // (SCREEN_ORIENTATION_UNSPECIFIED is -1), so the caller's "isLandscape" extra decides, and
        // a missing extra falls back to portrait.
        if(getRequestedOrientation()<0){
            //use intent to set request orientation
            super.setRequestedOrientation(getIntent().getBooleanExtra("isLandscape",false)?ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        PackageManager manager = getPackageManager();
        // Resolves the launching intent against installed activities to read the theme declared
        // for this activity; only the first match is checked, and an empty list takes the
        // full-screen branch.
        List<ResolveInfo> result = manager.queryIntentActivities(getIntent(),PackageManager.GET_INTENT_FILTERS);
        if(result.size()>0 && result.get(0).activityInfo.theme == android.R.style.Theme_Dialog)
        {
            //浮动
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Fully transparent, so only the spinner shows over the caller.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ProgressBar mBar = new ProgressBar(this);
            setContentView(mBar );
        }else{
            //全屏
            setTitle("Naver Payment");
            RelativeLayout mlayout = new RelativeLayout(this);
            mlayout.setBackgroundColor(Color.WHITE);
            ProgressBar mBar = new ProgressBar(this);
            setContentView(mBar );
        }

        // Kept so the purchase listener can show its toast after the asynchronous platform call
        // returns.
        context = this;

        String appCode = BeldelinUtil.getMetadata(context, "NAVER_APP_CODE");
        String iapKey = BeldelinUtil.getMetadata(context, "NAVER_APP_KEY");
        Intent intent = getIntent();
        // price is 0 when the extra is absent, and productCode and orderId are null if the caller
        // did not set them; they are passed to requestPayment as read.
        int price = intent.getIntExtra("price", 0);
        String productCode = intent.getStringExtra("productCode");
        String orderId =  intent.getStringExtra("orderId");

        // Configures the SDK with the NAVER_APP_CODE and NAVER_APP_KEY metadata before
        // requestPayment starts the purchase.
        initialize(appCode, iapKey);
        requestPayment(productCode, price, orderId);
    }

    /**
     * 결제 완료후 lisnter.
     *
     * @param niapResult
     */
    public void onPaymentCompleted(NIAPResult niapResult) {
        if(niapResult!=null){
            final String result_str = niapResult.getResult();
            final String extraValueJson = niapResult.getExtraValue();

            // The request type is only logged; the raw result and extra value go unchanged to the
            // purchase handler.
            String reqType = "요청타입 : " + niapResult.getRequestType().getDesc();
            String result = "결과 : " + result_str;

            Log.i(TAG, "결제 완료" + ":[결제 완료]:" + reqType + ":" + result);

            // The partner order id comes from the static Beldelin field rather than the "orderId"
            // extra read in onCreate, so it holds whatever the caller stored there.
            final String partnersOrderId = Beldelin.PAY_PARTENERS_ORDER_ID;

            Beldelin.naverPurchasePlatForm(result_str, extraValueJson, partnersOrderId, new Beldelin.PurchaseListener() {

                @Override
                public void onComplete(int resultCode, String message) {
                    // Result code 0 means the platform accepted the purchase. Any other code
                    // stores the result, extra value and order id as an unfinished purchase so it
                    // can be matched later. In both cases a toast is shown and purchaseClose
                    // reports the flow as closed.
                    if(resultCode==0)
                    {
                        BeldelinUtil.logd(TAG, "naver pay success");
                    }
                    else{//保存缓存
                        //保存待比对信息。
                        Beldelin.doSaveUnFinishedNaverPlayPurchase(result_str, extraValueJson, partnersOrderId);
                        BeldelinUtil.logd(TAG, message);
                    }

                    BeldelinToastUtil.showMessage(context, "[결제 완료]");//结算时显示“结算完成“

                    Beldelin.purchaseClose("naverPurchasePlatForm");


                }
            });


        } else {
            // A null result skips the platform call and only closes the purchase flow, with a
            // reason string of its own.
            Beldelin.purchaseClose("naverPurchasePlatForm result null");
        }
        // Runs right after the call is issued, without waiting for onComplete.
        this.finish();
    }

    /**
     * 상품 목록 조회 listner.
     *
     * @param niapResult
     */
    public void onReceivedProductInfos(NIAPResult niapResult) {
        printResult("상품 목록 조회", niapResult);
    }

    /**
     * 결제키 발급 listener.
     *
     * @param niapResult
     */
    public void onReceivedPaymentSeq(NIAPResult niapResult) {
        printResult("결제키 발급", niapResult);
    }

    /**
     * 결제 내역 받은 후 내용 listener.
     *
     * @param niapResult
     */
    public void onReceivedReceipt(NIAPResult niapResult) {
        printResult("결제 내역 확인", niapResult);
    }

    /**
     * 결제 취소시 listener.
     *
     * @param niapResult
     */
    public void onPaymentCanceled(NIAPResult niapResult) {
        printResult("결제 취소", niapResult);
    }

    /**
     * 결제 에러시 listener.
     *
     * @param niapResult
     */
    public void onError(NIAPResult niapResult) {
        printErrorResult(niapResult);
    }

    /**
     * 오류 이외의 response 결과 출력을 위한 메소드.
     * @param requestName request 타입
     * @param niapResult response 결과
     */
    private void printResult(String requestName, NIAPResult niapResult) {
        // A null result produces no log or toast, but the activity still finishes.
        if(niapResult != null){
            String message = "[ " + requestName + " ]";
            String reqType = "요청타입 : " + niapResult.getRequestType().getDesc();
            String result = "결과 : " + niapResult.getResult();

            Log.i(TAG, message +":"+ reqType +":"+ result);
            BeldelinToastUtil.showMessage(this,  message+"\n"+ reqType+ "\n" + result);
        }
        this.finish();
    }

    /**
     * error 결과 출력을 위한 메소드.
     * @param niapResult response 결과
     */
    private void printErrorResult(NIAPResult niapResult) {
        String reqType = "";
        String errorCode = "";
        String errorName = "";

        if(niapResult != null){
            reqType = niapResult.getRequestType().getDesc();
            // Default message, shown when the error body yields no "message".
            errorName = "알 수 없는 오류가 발생하였습니다.";
            try {
                JSONObject jsonObject = new JSONObject(niapResult.getResult());
                errorCode = jsonObject.getString("code"); // error code
                errorName = jsonObject.getString("message"); //error message.
            } catch (Exception e) {
                // Any parse failure sets ERS999. If only "message" is missing, the parsed code is
                // overwritten and the default message is kept; for example, {"code":"E1"} logs
                // ERS999 with the default text.
                errorCode = "ERS999";
            }
            BeldelinToastUtil.showMessage(this, errorName);
        }

        // Written even for a null result, with all three fields empty.
        Log.i(TAG, "요청 타입 : " + reqType + ",\n오류 코드 : " + errorCode + ",\n오류 설명 " + errorName);
        this.finish();
    }
}
