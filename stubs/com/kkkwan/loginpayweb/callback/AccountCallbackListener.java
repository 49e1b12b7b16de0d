// Stand-in for kkkwan's web sign-in and pay SDK (not to be had): told about the account screen.
package com.kkkwan.loginpayweb.callback;

public interface AccountCallbackListener {
}
