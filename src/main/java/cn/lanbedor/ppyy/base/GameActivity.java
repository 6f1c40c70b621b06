/*
 * Sets up a title-less, full-screen landscape activity that keeps the screen on, stores the
 * screen's scale against a 1024x768 layout in Global, and forwards pause, resume, Home and Back
 * events to the SpriteView in gameView. Each forward is skipped while gameView is null.
 */
package cn.lanbedor.ppyy.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class GameActivity extends Activity {
    public SpriteView gameView;
    public int scrW;
    public int scrH;
    public Context context;
    public ViewGroup contentView;
    public String TAG=this.getClass().getSimpleName();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this call comes
        // right after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context=this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrW = dm.widthPixels;// 屏幕宽（像素，如：480px）
        scrH = dm.heightPixels;// 屏幕高（像素，如：800px）
        // Example: a 1920x1080 screen gives w_rate 1.875 and h_rate 1.40625, so each axis is
        // scaled separately.
        float w_rate=scrW/1024f;
        float h_rate=scrH/768f;
        Global.g_sx_rate= w_rate;
        Global.g_sy_rate= h_rate;
        Log.i("info","screen w:"+scrW+",h:"+scrH+"w_rate:"+w_rate+",h_rate:"+h_rate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed ends in finish(), which stops media first; the view is then released
        // and the field nulled so later lifecycle callbacks skip it.
        if(gameView!=null){
            gameView.releaseMediaPlayer();
            gameView.destroy();
            gameView=null;
        }
    }

    @Override
    public void finish(){
        super.finish();
        if (gameView!=null){
            gameView.stopAllMedia();
        }
        // The fade transition has to be set right after finish to take effect.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(gameView!=null){
            gameView.resume();
            gameView.invalidate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(gameView!=null){
            gameView.pause();
            gameView.invalidate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        if(gameView!=null){
            // Runs when the user leaves through Home or a similar action, before onPause.
            gameView.keyHomeClick();
        }
        super.onUserLeaveHint();
    }
}
