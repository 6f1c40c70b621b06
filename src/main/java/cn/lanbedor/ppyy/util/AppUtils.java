/*
 * Static math and formatting helpers; the random ones share one Random instance.
 */
package cn.lanbedor.ppyy.util;

import android.graphics.PointF;

import cn.lanbedor.ppyy.base.Global;

import java.util.Random;

public class AppUtils {

    private static final Random random = new Random();

    public static double getDistanceByPoints(PointF a, PointF b) {
        // Euclidean distance; hypot avoids overflow in the squares.
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * A random number from 0 to max-1.
     */
    public static int randomBeginZero(int max) {
        // max must be positive, because nextInt throws IllegalArgumentException for zero or less.
        return random.nextInt(max);
    }

    /**
     * Seconds as "mm:ss"; 65 gives "01:05".
     */
    public static String formatSecond(int second) {
        // Minutes are not capped at 59: 3600 gives "60:00".
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    /**
     * 0 to len-1 in random order.
     */
    public static int[] getSequence(int len) {
        // Unboxes the shuffled Integer array from Global.disorderArray into a primitive array;
        // that array must hold at least len elements.
        Integer[] array = Global.disorderArray(len);
        int[] sequence = new int[len];
        for (int i = 0; i < len; i++) {
            sequence[i] = array[i];
        }
        return sequence;
    }
}
