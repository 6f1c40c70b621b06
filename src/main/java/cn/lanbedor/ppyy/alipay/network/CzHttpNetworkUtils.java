/*
 * Two static helpers for the network code: the current Unix time in whole seconds, and an MD5
 * digest delegated to SharedDataUtil.
 */
package cn.lanbedor.ppyy.alipay.network;

import cn.lanbedor.ppyy.util.SharedDataUtil;

public class CzHttpNetworkUtils {

    /**
     * Seconds since the epoch, as text.
     */
    public static String ts() {
        // Integer division drops the milliseconds: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String md5(String text) {
        return SharedDataUtil.getMD5(text);
    }
}
