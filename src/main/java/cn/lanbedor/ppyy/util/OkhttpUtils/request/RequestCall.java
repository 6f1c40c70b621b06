/*
 * Wraps one OtherRequest: execute builds the OkHttp request, enqueues it on the shared client, and
 * posts either the body or the error to the main thread.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.request;

import cn.lanbedor.ppyy.util.OkhttpUtils.OkHttpUtils;
import cn.lanbedor.ppyy.util.OkhttpUtils.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends the request in the background and hands its outcome to the callback on the main thread.
 * A status other than 2xx counts as an error.
 */
public class RequestCall {
    private OtherRequest request;

    public RequestCall(OtherRequest request) {
        this.request = request;
    }

    /**
     * Asynchronous: it returns at once, and the callback runs later on the main thread.
     */
    public void execute(final StringCallback callback) {
        final int id = request.id;
        // generateRequest runs on the caller's thread, so a url that does not parse throws from
        // execute instead of reaching onError.
        Call call = OkHttpUtils.getOkHttpClient().newCall(request.generateRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Thrown as an IOException so that the catch below sends it down the same
                        // error path as network failures.
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // Read here, on OkHttp's background thread, before the response is closed;
                    // only the finished string is passed to the main thread.
                    final String body = response.body().string();
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, id);
                        }
                    });
                } catch (IOException e) {
                    // Reuses onFailure, so a non-2xx status and a failed body read both reach
                    // callback.onError on the main thread.
                    onFailure(call, e);
                } finally {
                    // Closed in every case, including after the error path, which releases the
                    // connection.
                    response.close();
                }
            }
        });
    }
}
