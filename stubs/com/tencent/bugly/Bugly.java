// Stand-in for Tencent Bugly's SDK (crash reports), which can't be had here: it records nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /**
     * The appId and isDebug are ignored. The real init uses them to start crash reporting.
     */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
