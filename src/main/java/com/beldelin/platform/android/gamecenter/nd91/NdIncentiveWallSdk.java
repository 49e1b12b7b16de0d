/*
 * Each method forwards to one NdIncentiveWall call, and no state is kept here. init has to precede
 * the others, and award and query results arrive on the NdCallbackListener given.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.NdIncentiveWall;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

/**
 * 91积分墙: static wrapper around the 91 incentive wall SDK. Results go to the caller's listeners.
 */
public class NdIncentiveWallSdk {

    public static void init(Context context, int appId, String appKey) {
        NdIncentiveWall.init(context, appId, appKey);
    }

    public static void enterIncentiveWall(Context context) {
        // With a null receiver, no point notices are delivered to the caller.
        NdIncentiveWall.showWall(context, null);
    }

    /** receiver hears the wall's point notices. */
    public static void enterIncentiveWall(Context context, BroadcastReceiver receiver) {
        NdIncentiveWall.showWall(context, receiver);
    }

    public static void enterIncentiveMall(Context context) {
        NdIncentiveWall.showMall(context);
    }

    public static void add91Score(Context context, int ruleId, String uin, String desc,
            NdCallbackListener<NdAward91IncentiveResult> listener) {
        // ruleId, uin and desc are passed unchanged; the outcome arrives on listener as an
        // NdAward91IncentiveResult.
        NdIncentiveWall.award(context, ruleId, uin, desc, listener);
    }

    public static void query91ScoreInfo(Context context, String uin, NdCallbackListener<NdPointInfo> listener) {
        // The point information for uin arrives on listener as an NdPointInfo.
        NdIncentiveWall.queryPoint(context, uin, listener);
    }

    public static void logout(Context context) {
        NdIncentiveWall.logout(context);
    }
}
