// Stand-in for the 91 SDK's init listener (outside code): told the init result, 0 for success.
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	protected abstract void onComplete(int code);

	public void destroy() {
	}

	void complete(int code) {
		onComplete(code);
	}
}
