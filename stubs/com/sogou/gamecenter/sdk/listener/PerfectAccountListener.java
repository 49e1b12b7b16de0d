// Stands in for the Sogou game SDK's callback of "perfect account", which the game hands to
// sogouPerfectAccount.
package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

public interface PerfectAccountListener {
    void onSuccess(UserInfo userInfo);

    void onFail(int code, String msg);
}
