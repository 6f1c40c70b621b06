/*
 * Adds a spinner to the standard MediaController: showLoading creates it on first use and shows
 * it, and hideLoading hides it. CzVideoView calls hideLoading once the video is prepared.
 */
package cn.lanbedor.ppyy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

/**
 * The video's controls, with a loading indicator shown until playback starts.
 */
public class CzMediaController extends MediaController {

    private ProgressBar loading;

    public CzMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        // Created lazily, and later calls reuse the same view, so repeated calls never stack
        // spinners.
        if (loading == null) {
            loading = new ProgressBar(getContext());
            addView(loading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Does nothing before the first showLoading, because the spinner does not exist yet.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
