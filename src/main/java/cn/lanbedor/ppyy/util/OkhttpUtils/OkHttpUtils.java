/*
 * Static entry point: get creates a builder, every RequestCall sends through the one shared
 * client, and runOnMain posts results to a handler on the main looper.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils;

import android.os.Handler;
import android.os.Looper;

import cn.lanbedor.ppyy.util.OkhttpUtils.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the request builders; one OkHttpClient serves all requests, and the callbacks
 * run on the main thread.
 */
public class OkHttpUtils {

    /**
     * One client for all calls, so its connection pool and dispatcher are shared.
     */
    private static OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static void runOnMain(Runnable runnable) {
        // Created on first use and bound to the main looper, so a runnable posted from any thread
        // runs on the main thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
