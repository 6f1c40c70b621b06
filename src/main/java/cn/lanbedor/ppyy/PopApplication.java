/*
 * Initialises the Bugly SDK once, when the application process starts and before any activity
 * runs, with debug mode off.
 */
package cn.lanbedor.ppyy;

import android.app.Application;

import com.tencent.bugly.Bugly;

public class PopApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		/**** Bugly SDK初始化 ****/  
		// 第二个参数是APPID，第三个是是否开启调试模式
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}
}
