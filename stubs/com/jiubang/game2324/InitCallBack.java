// Stand-in for 2324's game SDK (sign-in and billing service, not to be had): told when init ends.
package com.jiubang.game2324;

public interface InitCallBack {
}
