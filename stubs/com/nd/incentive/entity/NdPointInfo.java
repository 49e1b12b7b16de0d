// Stand-in for 91's incentive (points) wall SDK (an ad offer service, not to be had): a user's points.
package com.nd.incentive.entity;

public class NdPointInfo {
	public final int point;

	public NdPointInfo(int point) {
		this.point = point;
	}
}
