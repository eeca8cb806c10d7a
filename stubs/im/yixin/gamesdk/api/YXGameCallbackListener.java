/*
 * Stand-in for the Yixin game SDK's callback (im.yixin.gamesdk.api.YXGameCallbackListener): a
 * status (0 = ok; 1000 login, 1001 logout, 1002 account change) and a result.
 */
package im.yixin.gamesdk.api;

public interface YXGameCallbackListener<T> {
	void callback(int status, T result);
}
