/*
 * Keeps a reference to its controller when it is a CzMediaController, and wraps every prepared
 * listener so the controller's spinner is hidden first.
 */
package cn.lanbedor.ppyy.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A VideoView that hides its controller's loading indicator once the video is prepared.
 */
public class CzVideoView extends VideoView {

    private CzMediaController controller;

    public CzVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the wrapper even if no caller ever sets a listener, so the spinner is still
        // hidden on prepare.
        setOnPreparedListener(null);
    }

    @Override
    public void setMediaController(MediaController controller) {
        super.setMediaController(controller);
        // Any other controller type, or null, clears the reference, so the wrapper skips
        // hideLoading.
        this.controller = controller instanceof CzMediaController ? (CzMediaController) controller : null;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        // Each call replaces the previous wrapper; the given listener, which may be null, runs
        // after hideLoading.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (controller != null) {
                    controller.hideLoading();
                }
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }
}
