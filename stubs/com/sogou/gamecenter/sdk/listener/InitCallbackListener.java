// Stands in for the Sogou game SDK's init callback, which the game hands to sogouInit.
package com.sogou.gamecenter.sdk.listener;

public interface InitCallbackListener {
    void initSuccess();

    void initFail(int code, String msg);
}
