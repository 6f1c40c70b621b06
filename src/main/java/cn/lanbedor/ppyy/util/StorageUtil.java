/*
 * Holds the app's files directory path in a static field; it stays empty until init runs with a
 * context.
 */
package cn.lanbedor.ppyy.util;

import android.content.Context;

/**
 * Where the app keeps its files.
 */
public class StorageUtil {

    public static String storageRoot = "";

    public static void init(Context context) {
        storageRoot = context.getFilesDir().getAbsolutePath();
    }
}
