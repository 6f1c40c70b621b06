/*
 * Callback contract of RequestCall: for each call exactly one of the two methods runs, and it gets
 * the builder's id.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.callback;

import okhttp3.Call;

/**
 * Receives a request's body as text, or its error; both run on the main thread.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
