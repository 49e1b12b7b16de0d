// Stand-in for the 91 SDK's listener types (outside code).
package com.nd.commplatform;

public class NdMiscCallbackListener {
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnPlatformBackground {
		void onPlatformBackground();
	}

	public interface OnSwitchAccountListener {
	}

	public interface OnSessionInvalidListener {
	}
}
