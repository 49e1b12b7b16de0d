// Stand-in for 91's incentive (points) wall SDK (an ad offer service, not to be had): the answer to
// an award.
package com.nd.incentive.entity;

public class NdAward91IncentiveResult {
}
