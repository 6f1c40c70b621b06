/*
 * Static helpers for the payment flow: a toast that can be shown from any thread, the local
 * purchased flag, and int storage in SharedPreferences. showAToast keeps its arguments and the
 * last Toast in public static fields, so the posted runnable reads them and cancels the previous
 * toast first.
 */
package cn.lanbedor.ppyy.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.lanbedor.ppyy.util.SharedDataUtil;

@SuppressLint("NewApi")
public class PayTools{

	public static String DOWNLOAD_SERVER_ROOT = "http://downloads.example/paopao/";
	/** 显示吐司的静态函数
	 * @param  act 上下文Context
	 * @param  message 显示的信息
	 * @param  isShort true短时间显示，false长时间显示
	 * */
	public static void showAToast(Context act, String message,
			boolean isShort) {
		// The runnable reads these fields when it runs, not when posted, so it shows whatever the
		// latest call stored.
		toast_short = isShort;
		toast_msg = message;
		toast_act = act;
		((Activity)toast_act).runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// Cancelling the previous toast makes a new message replace it instead of queueing
				// behind it.
				if (toast_obj != null) {
					toast_obj.cancel();
				}
				if (toast_short) {
					toast_obj = Toast.makeText(toast_act,
							toast_msg, Toast.LENGTH_SHORT);
				} else {
					toast_obj = Toast.makeText(toast_act,
							toast_msg, Toast.LENGTH_LONG);
				}
				toast_obj.show();
			}});
	}
	/**
	 * Maps the stored boolean to 1 when bought and 0 otherwise.
	 */
	public static int readAllBuyRecord(Context context){
		boolean isbuy = SharedDataUtil.get56buy(context);
		return (isbuy?1:0);
	}
	public static void writeAllBuyRecord(Context context){
		SharedDataUtil.set56Buy(context, true);
	}
	/** 存储参数
	 * @param  act 上下文Context
	 * @param  key 键值
	 * @param  value 值
	 * */
	public static void setIntValueByKey(Context act, String key,
			int value) {
		// Each key gets its own preferences file named after the key, holding one int under that
		// same key; getIntValueByKey must pass the same key to find it. commit writes
		// synchronously.
		SharedPreferences settings = act.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	/** 取得存储的参数
	 * @param  act 上下文Context
	 * @param  key 键值
	 * @param  defVal 默认值
	 * */
	public static int getIntValueByKey(Context act, String key,
			int defVal) {
		SharedPreferences sp = act.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defVal);
	}

	public static Toast toast_obj;
	public static Context toast_act;
	public static String toast_msg;
	public static boolean toast_short;

	public static double DEV_SCALE_W;
	public static double DEV_SCALE_H;
}
