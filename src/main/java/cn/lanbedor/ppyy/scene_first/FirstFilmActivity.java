/*
 * Plays a bundled intro video full-screen, then reveals a button that leads to the map screen.
 * onCreate adds a VideoView sized scrW by scrH, starts playback once the player is prepared, and
 * shows the button when playback completes. onUserLeaveHint, onPause and onResume share
 * isUserLeave and pauseSec, so that leaving via the home action saves the position and returning
 * seeks back to it. The button handler and the back key both release the video before finishing.
 */
package cn.lanbedor.ppyy.scene_first;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.base.GameActivity;
import cn.lanbedor.ppyy.scene_map.MainActivity;

public class FirstFilmActivity extends GameActivity {

    private RelativeLayout rLayout;
    private VideoView videoView;
    private View playBtn;

    /**
     * Set only by onUserLeaveHint, so ordinary pauses such as dialogs are not treated as leaving;
     * onResume clears it.
     */
    boolean isUserLeave = false;
    /**
     * Playback position in milliseconds, captured in onPause and restored in onResume.
     */
    int pauseSec = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_layout);

        rLayout = (RelativeLayout)findViewById(R.id.VideoParentLayout);
        playBtn = findViewById(R.id.playBtn);
        // Hidden until playback completes; its visibility also serves as the video-finished flag
        // for onBackPressed and onResume.
        playBtn.setVisibility(View.GONE);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check prevents a second stop and remove after videoView has already
                // been cleared.
                if (videoView != null) {
                    videoView.stopPlayback();
                    rLayout.removeView(videoView);
                    videoView = null;
                }

                (((ViewGroup) playBtn.getParent())).removeView(playBtn);

                finish();
                MainActivity.newActivity(FirstFilmActivity.this);
            }
        });

        videoView = new VideoView(context);
        // addView appends the video as the last child, so it draws over the inflated views; this
        // is why the completion handler calls bringToFront.
        rLayout.addView(videoView, new RelativeLayout.LayoutParams(scrW, scrH));
        // Builds an android.resource URI for raw resource first in this app's package.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.first);
        videoView.setVideoURI(uri);
        // 注册监听视频播放完成事件
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Posted to the view's queue, so the button change runs on the UI thread after the
                // callback returns.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        playBtn.bringToFront();
                        playBtn.setVisibility(View.VISIBLE);
                        playBtn.requestLayout();
                    }
                });
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Nothing else starts the video, so playback begins here once loading finishes.
                mp.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A hidden button means the video was still playing, so skipping it leads on to the map;
        // once the button shows, back only closes this screen.
        if (playBtn.getVisibility() != View.VISIBLE) {
            if (videoView != null) {
                videoView.stopPlayback();
                rLayout.removeView(videoView);
                videoView = null;
            }

            (((ViewGroup) playBtn.getParent())).removeView(playBtn);

            finish();
            MainActivity.newActivity(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        isUserLeave = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the position only when the user left and the video was actually playing.
        if (videoView!=null && this.isUserLeave == true && videoView.isPlaying() == true) {
            videoView.pause();
            pauseSec = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (videoView!=null && this.isUserLeave == true)
        {
            this.isUserLeave = false;
            // A finished video is not rewound.
            if (playBtn.getVisibility() != View.VISIBLE) {
                videoView.seekTo(pauseSec);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks the VM to collect garbage; it does not force it.
        System.gc();
    }
}
