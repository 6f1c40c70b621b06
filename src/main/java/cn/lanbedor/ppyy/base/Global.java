/*
 * Keeps process-wide static settings, such as the scale factors that GameActivity.onCreate
 * overwrites, plus a shuffled-index helper.
 */
package cn.lanbedor.ppyy.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Global{
    public static int anim_interval = 5;
    public static int basic_frame = 20;
    public static float g_sx_rate = 1;
    public static float g_sy_rate = 1;
    public static final String g_purchase_config_root = "http://iap.vendor.example/paopao/";

    /**
     * Returns 0..len-1 in random order, e.g. len 4 may give [2, 0, 3, 1]; len 0 gives an empty
     * array.
     */
    public static Integer[] disorderArray(int len){
        Integer[] solutionArr = new Integer[len];
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < len; i++) {
            list.add(i);
        }
        Collections.shuffle(list);
        return list.toArray(solutionArr);
    }
}
