/*
 * Plays the video for one level and chapter, then sends the user back to MainActivity. newActivity
 * passes the lid and cid as intent extras, and onCreate reads them back. For lid 56 with a cid,
 * the activity asks the server for a video address; any other input fails after a short delay.
 * Every way out goes through gotoMainActivity: the home button, the back key, a failed or empty
 * answer, and the end of playback.
 */
package cn.lanbedor.ppyy.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.base.GameActivity;
import cn.lanbedor.ppyy.constant.Constants;
import cn.lanbedor.ppyy.scene_map.MainActivity;
import cn.lanbedor.ppyy.util.OkhttpUtils.OkHttpUtils;
import cn.lanbedor.ppyy.util.OkhttpUtils.callback.StringCallback;
import cn.lanbedor.ppyy.widget.CzMediaController;
import cn.lanbedor.ppyy.widget.CzVideoView;

import okhttp3.Call;

/**
 * 视频播放类
 */

public class VideoActivity extends GameActivity {

    private String TAG = VideoActivity.class.getSimpleName();

    /**
     * Intent extra keys shared by newActivity, which writes them, and onCreate, which reads them.
     */
    public static String KEY_LID = "CHEEZR_LID";
    public static String KEY_CID = "CHEEZR_CID";

    private int mLid;   //关卡 id
    private int mCid;   //章节 id

    private CzVideoView     mVideoView;
    private CzMediaController mMediaController;
    private View            mHomeBtn;

    /**
     * 启动视频 activity
     * @param context
     */
    public static void newActivity(Activity context, Integer lid, Integer cid) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_LID, lid);
        intent.putExtra(KEY_CID, cid);
        context.startActivity(intent);
        // The fade pair replaces the default slide when the player opens.
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When scrH exceeds scrW, no layout is set and no request is made, so every view field
        // stays null.
        if(scrH > scrW) return;

        setContentView(R.layout.video_layout);

        mVideoView = (CzVideoView) findViewById(R.id.videoView);
        mMediaController = (CzMediaController) findViewById(R.id.media_controller);
        mHomeBtn = findViewById(R.id.homeBtn);
        mHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoMainActivity();
            }
        });

        // 获取参数
        Intent intent = getIntent();
        // A missing extra becomes -1, which setupVideoData treats as invalid.
        mLid = intent.getIntExtra(KEY_LID, -1);
        mCid = intent.getIntExtra(KEY_CID, -1);

        // The controller is attached and loading is shown before the request starts, so
        // showVideoUrl always finds them ready.
        initVideoView();
        setupVideoData();

    }

    private void initVideoView() {
        mVideoView.setFocusable(true);
        mVideoView.setFocusableInTouchMode(true);
        mVideoView.requestFocus();
        mVideoView.setMediaController(mMediaController);

        mMediaController.showLoading();
    }

    // 返回键
    public void onBackPressed() {
        gotoMainActivity();
    }

    /**
     * 准备视频数据
     */
    private void setupVideoData() {
        // For lid 56 and cid 3, the URL ends "&lid=56&cid=3", after the platform value.
        String url = "http://api.example/apiv3.aspx?func=11&platform="+Constants.platform+"&lid="+mLid + "&cid=" + mCid;
        // 仅对 lid 56 获取视频地址
        if(mLid==56 && mLid!= -1 && mCid!= -1) {
            getVideoUrl(url, Constants.platform);
        }else{
            // The handler is created in onCreate, so the error runs on the main looper one second
            // later. The isFinishing check skips it if the user has already left.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing())
                        return;
                    Log.i(TAG, "错误的 Lid 或 Cid");
                    Toast.makeText(VideoActivity.this,"视频播放出错了",Toast.LENGTH_SHORT).show();
                    gotoMainActivity();
                }
            }, 1000L); //不需要执行多久，延时一会儿执行就行了。
        }

    }

    /**
     * 获取视频 Url
     * @param url
     */
    private void getVideoUrl(String url, final String platform) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The answer may come after the user has left this screen.
                if (isFinishing())
                    return;
                Log.i(TAG, "获取视频地址失败");
                Toast.makeText(VideoActivity.this,"视频播放出错了",Toast.LENGTH_SHORT).show();
                gotoMainActivity();
            }

            @Override
            public void onResponse(String response, int id) {
                if (isFinishing())
                    return;
                // An empty body fails as an error does. Text before the first colon is checked,
                // so "err:5" and a bare "err" both count as failure.
                if (!response.isEmpty() && !response.split(":")[0].equals("err")) {
                    // The platform is appended with "&", so the returned address must already
                    // carry a query part. For example, "…?id=1" becomes "…?id=1&platform=…".
                    showVideoUrl(response+"&platform="+platform);
                }else{
                    Log.i(TAG, "获取视频地址失败");
                    Toast.makeText(VideoActivity.this,"视频播放出错了",Toast.LENGTH_SHORT).show();
                    gotoMainActivity();
                }
            }
        });
    }

    /**
     *显示视频地址
     * @param url 视频URl
     */
    public void showVideoUrl(String url) {
        // Playback starts right away on the parsed URI. The completion listener is attached just
        // after this.
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();

        // Reaching the end leaves the screen the same way the home button does.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 结束播放
                gotoMainActivity();
            }

        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
    }

    //返回主页
    public void gotoMainActivity(){
        // The player is finished first, then MainActivity is started, so it does not stay on the
        // back stack.
        finish();
        MainActivity.newActivity(this);
    }
}
