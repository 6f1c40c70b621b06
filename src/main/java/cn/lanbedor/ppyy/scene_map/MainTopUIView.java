/*
 * Draws a sprite layer over the map with a restore button and a modal video dialog, and routes
 * taps between them by sprite tag. The restore tap opens a CzPurchaseView. openPlayVideoDialog
 * stacks the dialog sprites and disables the restore button, and closePlayVideoDialog undoes both
 * and notifies the MainMapView. The dialog tap branch reads mainMapView without a null check, so
 * setMainMapView must run before a dialog is opened. The host context must be a MainActivity
 * because it is cast to one.
 */
package cn.lanbedor.ppyy.scene_map;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import cn.lanbedor.ppyy.alipay.CzPurchaseView;
import cn.lanbedor.ppyy.base.SpriteView;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.TextSprite;
import cn.lanbedor.ppyy.video.VideoActivity;

public class MainTopUIView extends SpriteView {

    /**
     * Tags are the only handles used to find and remove sprites, so each tag value here must stay
     * distinct.
     */
    int btnTag1 = 10;
    int grayTag = 50;
    int tvPreviewTag = 59;
    int tvbgTag = 60;
    int tvTitleTag = 61;
    int tvCenterBtnTag = 62;
    boolean isOpenPlayVideoDialog = false;
    TextSprite frameSprite;
    /**
     * Stays -1 until openPlayVideoDialog records the chosen letter, which is later handed to
     * VideoActivity.
     */
    int openLetter = -1;
    MainMapView mainMapView;

    public MainTopUIView(Context c) {
        super(c);
    }


    @Override
    public void start() {
        super.start();
        // Status is set before the button is added, so taps are handled by the started branch from
        // the first frame.
        status = STATUS_GAME_STARTED;
        startWhenBitmapsReady();
    }

    private void startWhenBitmapsReady() {
        addSprite("c_restore",btnTag1, 950f, 710f, true);


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable) {

            // Every branch below ends in return false, so this view never reports the event as
            // consumed.
            int touchType = resolveTouchType(event);

            if (status == STATUS_GAME_STARTED) {
                if (touchType != TOUCH_MOVE
                        && event.getAction() == MotionEvent.ACTION_UP) {

                }
            } else if (status == STATUS_GAME_PAUSED) {
                // In the paused and over states, a redraw is requested only once a single click
                // has been recorded.
                if (lastSingleClickTime > 0)
                    postInvalidate();
            } else if (status == STATUS_GAME_OVER) {
                if (lastSingleClickTime > 0)
                    postInvalidate();
            }


        }
        return false;
    }

    @Override
    public boolean onSingleClick(float x, float y) {
        if (status == STATUS_GAME_STARTED) {
            if (isClickItemByTag(btnTag1, new PointF(x, y))) {
                Log.i(TAG, "click restore");


                // The purchase view attaches to the MainActivity's contentView, so the context
                // must be that activity.
                new CzPurchaseView(context,((MainActivity)context).contentView, 2);
                return true;
            } else if (isOpenPlayVideoDialog) {
                // If the map has not yet enabled dialog touches, the first tap only sets the flag
                // and is consumed, so opening the video takes a second tap.
                if (!mainMapView.canDialogTouch) {
                    mainMapView.canDialogTouch = true;
                    return true;
                }
                if (isClickItemByTag(tvCenterBtnTag, x, y)) {
                    Log.i(TAG, "play video");
                    // The dialog is closed before the activity finishes, so its sprites are
                    // removed and the map is notified first.
                    closePlayVideoDialog();
                    ((MainActivity) context).finish();
                    VideoActivity.newActivity((MainActivity) context, 56, openLetter);
                } else {
                    Log.i(TAG, "close play video dialog");
                    closePlayVideoDialog();
                }
            }

        }
        return false;
    }




    /**
     * The letter picks the asset names, so letter 3 loads "tv_pic3.png" and "tv_title3.png". The
     * restore button is made unclickable while the dialog is open.
     */
    public void openPlayVideoDialog(int letter) {
        isOpenPlayVideoDialog = true;
        openLetter = letter;
        Sprite btnSprite1 = getSpriteByTag(btnTag1);
        btnSprite1.clickable = false;
        addSprite("db", grayTag, 0, 0, false);
        addClipSprite("tv.png", tvbgTag, 512, 384, true);
        addClipSprite("tv_pic" + letter + ".png", tvPreviewTag, 512, 400, true);
        addClipSprite("tv_title" + letter + ".png", tvTitleTag, 512, 598.5f, true);
        addClipSprite("play.png", tvCenterBtnTag, 512, 400, true);
    }


    public void setMainMapView(MainMapView mainMapView) {
        this.mainMapView = mainMapView;
    }


    public void closePlayVideoDialog() {
        isOpenPlayVideoDialog = false;
        // Needs the sprite that start() added under btnTag1, so this must not run before start().
        getSpriteByTag(btnTag1).clickable = true;
        removeSpriteByTag(grayTag);
        removeSpriteByTag(tvbgTag);
        removeSpriteByTag(tvPreviewTag);
        removeSpriteByTag(tvTitleTag);
        removeSpriteByTag(tvCenterBtnTag);
        // Unlike the tap path, this path tolerates a missing map view.
        if (mainMapView != null)
            mainMapView.closePlayVideoDialog();
    }

}
