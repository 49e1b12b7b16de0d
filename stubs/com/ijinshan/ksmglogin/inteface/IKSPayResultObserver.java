// Stand-in for Jinshan's game login SDK (not to be had): payment result (true: paid, false: closed).
package com.ijinshan.ksmglogin.inteface;

public interface IKSPayResultObserver {
	void payResult(boolean payFinish);
}
