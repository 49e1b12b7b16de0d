// Stand-in for UC's game SDK (sign-in and billing service, not to be had): the listener its calls
// answer with a status code (0 is success) and the call's data.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
