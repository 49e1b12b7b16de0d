// Stand-in for Anzhi's user centre SDK (not to be had): receives each result as JSON text.
package com.anzhi.usercenter.sdk;

import com.anzhi.usercenter.sdk.item.CPInfo;

public interface AnzhiCallback {
	void onCallback(CPInfo cpInfo, String data);
}
