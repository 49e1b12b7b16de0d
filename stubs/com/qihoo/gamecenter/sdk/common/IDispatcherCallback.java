// Stand-in for the 360 SDK's result callback (outside code): gets the JSON text of an answer.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
