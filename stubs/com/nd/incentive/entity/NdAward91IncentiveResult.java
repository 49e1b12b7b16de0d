// Stand-in for 91's incentive (points) wall SDK (an ad offer service, not to be had): the answer to
// an award, the rule and the user's points after it.
package com.nd.incentive.entity;

public class NdAward91IncentiveResult {
	public final int ruleId;
	public final int point;

	public NdAward91IncentiveResult(int ruleId, int point) {
		this.ruleId = ruleId;
		this.point = point;
	}
}
