/*
 * Tracks downloadable lesson packs and the learner's progress in static state shared across the
 * app. The constructor must run first: it stores the Context, fills the per-pack URL and path
 * arrays, decides which packs are readable from the purchase flag and SharedDataUtil, and loads
 * the saved progress. setIsBuy, addProgress, setProgress and logoutData then change that same
 * static state and write it back through SharedDataUtil.
 */
package cn.lanbedor.ppyy.constant;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.lanbedor.ppyy.util.SharedDataUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PackData {

    final String server_path    = "http://dl.vendor.example/ppyy/";
    /**
     * Number of packs; every per-pack array has this length, and index i holds pack u(i+1).
     */
    final static int packCount  = 27;

    /**
     * 包内容存储目录 直接解压在该目录 放入u1,..u3 ..
     */
    public static String pack_storage               = "";

    /**
     * 分类包的下载地址 http://xxx/uX.zip
     */

    public static String[] zip_download_url = new String[packCount];

    /**
     * 分类包在手机里面的存放路径，/xxx/uX.zip
     */
    public static String[] zip_storage = new String[packCount];

    /**
     * 分类包的解压目录 /xxx/uX/
     */
    public static String[] pack_direct = new String[packCount];

    /**
     * 第一个包默认有权限
     */
    public static boolean[] prepack = new boolean[packCount];

    /**
     * 分类包是否可读
     */
    public static boolean[] canReadPack = new boolean[packCount];

    static String TAG = PackData.class.getSimpleName();

    /**
     * setProgress caps this at 270; with ten classes per unit that gives 27 units, the same number
     * as packCount.
     */
    public static int learnTotalClass       = 0;   // 解锁到的最后一课
    public static int learnUnit;

    public static String learnClassRecordDate;     // 更新时间

    public static boolean isBuy             = false;

    public static Context context;
    public static final String KEY_CanReadPack = "canReadPack";
    public static final String KEY_SERV_KV_Progress = "601_progress";
    public static final String KEY_SCORE_START ="ScoreStart";
    public static final String KEY_learnClass = "learnClass";
    public static final String KEY_learnClassDate = "learnClassDate";


    public PackData(Context context) {
        PackData.context = context;

        isBuy = SharedDataUtil.getBooleanValue(context, "lanbedor_56_isbuy");
        pack_storage = context.getFilesDir().toString();
        // Index 0 becomes u1 and is the only pack marked preloaded, so it is always readable.
        for (int i = 0; i < packCount; i++) {
            zip_download_url[i] = "http://dl.vendor.example/ppyy/u"+(i+1)+".zip";
            zip_storage[i] = context.getFilesDir() + "/u"+(i+1)+".zip";
            pack_direct[i] = context.getFilesDir() +"/"+"u"+(i+1)+ "/";
            if (i > 0 ) {
                prepack[i] = false;
            } else {
                prepack[i] = true;
            }
        }
        // Any other pack is readable only when isBuy is set and the stored flag
        // KEY_CanReadPack+(i+1) is true, e.g. canReadPack3 for index 2.
        for (int i = 0; i< packCount; i++) {
            if (prepack[i])
                canReadPack[i] = true;
            else if (isBuy ) {
                canReadPack[i] = SharedDataUtil.getBooleanValue(context, KEY_CanReadPack+(i+1));
            }
            else
                canReadPack[i] = false;
        }
        learnTotalClass= SharedDataUtil.getIntValue(context, KEY_learnClass, 5);

        // Integer division groups ten classes per unit: classes 1 to 10 give unit 1, 11 gives 2,
        // and 270 gives 27.
        learnUnit = (learnTotalClass-1)/10 +1;

        learnClassRecordDate = SharedDataUtil.getString(context, KEY_learnClassDate);
    }

    /**
     * Saves the flag in memory and through SharedDataUtil; canReadPack is recomputed only when the
     * flag becomes true, so setting false leaves it as it was.
     */
    public static void setIsBuy(Context c ,boolean isBuy) {
        PackData.isBuy = isBuy;
        SharedDataUtil.set56Buy(c,isBuy);
        if (isBuy ) {
            for (int i =0; i< packCount; i++) {
                if (prepack[i])
                    canReadPack[i] = true;
                else if (isBuy ) {
                    canReadPack[i] = SharedDataUtil.getBooleanValue(c, KEY_CanReadPack +(i+1));
                }
                else
                    canReadPack[i] = false;
            }
        }
    }

    /**
     * Compares the given date with today's date in the same yyyy-MM-dd form that setProgress
     * stores; a null checkDate throws.
     */
    public static boolean checkIsNewDay(Context c, String checkDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String today = df.format(new Date());
        if (!checkDate.equals(today)) {
            return true;
        } else
            return false;
    }

    public static void addProgress(Context context) {
        // Without a purchase, progress advances only while it is below 10, so it stops at class
        // 10; after a purchase it stops at 270.
        if ( isBuy || learnTotalClass < 10) {
            if (learnTotalClass < 270) {
                setProgress(context, learnTotalClass+1,true);
            }
        }
    }

    public static void setProgress(Context c,int progress,boolean isnew) {
        // A value above 270 is ignored with no change; any lower value is accepted, including one
        // below the current progress.
        if (progress <= 270) {
            learnTotalClass = progress;
            learnUnit = (learnTotalClass - 1) / 10 + 1;

            SharedDataUtil.setIntValue(c, KEY_learnClass, learnTotalClass);

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            learnClassRecordDate = df.format(new Date());

            SharedDataUtil.setString(c, KEY_learnClassDate, learnClassRecordDate);
            Log.i(TAG,"当前课程进度:"+learnTotalClass);
            // Position of the class within its unit, e.g. progress 23 gives unit 3, class 3.
            int openClass = learnTotalClass - (learnUnit -1)*10;
            if (isnew)
                Toast.makeText(c,"开启了新课 ("+learnUnit+ "单元 第"+ openClass +"课) 快去看看吧!",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Clears the stored session, then clears the purchase flag through setIsBuy.
     */
    public static void logoutData(Context c) {
        SharedDataUtil.setSession("",c);
        setIsBuy(c,false);
    }

}
