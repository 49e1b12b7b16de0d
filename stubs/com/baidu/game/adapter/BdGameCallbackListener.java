// Stand-in for Baidu's game SDK (sign-in and billing service, not to be had): a result listener.
package com.baidu.game.adapter;

public interface BdGameCallbackListener<T> {
	void callback(int code, T result);
}
