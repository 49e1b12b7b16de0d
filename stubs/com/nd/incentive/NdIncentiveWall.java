// Stand-in for 91's incentive (points) wall SDK (an ad offer service, not to be had). Once started
// with an app id it keeps each user's points in memory: an award adds one point, a query answers
// the sum. Before it is started, or after logout, both answer -1. The wall and mall show nothing here.
package com.nd.incentive;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

import java.util.HashMap;
import java.util.Map;

public class NdIncentiveWall {
	private static final Map<String, Integer> POINTS = new HashMap<String, Integer>();
	private static int appId;

	public static void init(Context context, int id, String appKey) {
		appId = id;
	}

	public static void showWall(Context context, BroadcastReceiver receiver) {
	}

	public static void showMall(Context context) {
	}

	public static void award(Context context, int ruleId, String uin, String desc,
			NdCallbackListener<NdAward91IncentiveResult> listener) {
		if (appId == 0 || uin == null) {
			listener.callback(-1, null);
			return;
		}
		Integer point = POINTS.get(uin);
		POINTS.put(uin, point == null ? 1 : point + 1);
		listener.callback(0, new NdAward91IncentiveResult());
	}

	public static void queryPoint(Context context, String uin, NdCallbackListener<NdPointInfo> listener) {
		if (appId == 0 || uin == null) {
			listener.callback(-1, null);
			return;
		}
		Integer point = POINTS.get(uin);
		listener.callback(0, new NdPointInfo(point == null ? 0 : point));
	}

	public static void logout(Context context) {
		appId = 0;
	}
}
