// Stand-in for 91's incentive (points) wall SDK (an ad offer service, not to be had): hears the
// answer to a call, with code 0 on success and the call's result.
package com.nd.incentive;

public interface NdCallbackListener<T> {
	void callback(int code, T result);
}
