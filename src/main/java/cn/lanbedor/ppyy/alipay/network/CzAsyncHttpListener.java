/*
 * Receives an HTTP task's response body, or null on failure.
 */
package cn.lanbedor.ppyy.alipay.network;

public interface CzAsyncHttpListener {
    void onComplete(String result);
}
