/*
 * Holds the data for one animation: a list of frames, their count, a bitmap and a loop flag. It
 * only stores these values and does no playback itself.
 */
package cn.lanbedor.ppyy.base.sprite.entity;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AnimEntity {
    // false:不循环
    public boolean    loop;
    /**
     * 动画帧列表
     */
    public ArrayList<AnimFrame> animFrames = null;
    /**
     * 总帧数
     */
    public int frameCount = 0;

    /**
     * 位图
     */
    public Bitmap bitmap;

    /**
     * 获取动画帧列表
     *
     * @return
     */
    public ArrayList<AnimFrame> getAnimFrames() {
        return animFrames;
    }

    /**
     * 设置动画帧列表
     *
     * @param animFrames
     */
    public void setAnimFrames(ArrayList<AnimFrame> animFrames) {
        this.animFrames = animFrames;
        // frameCount follows the list only when the list is non-empty; a null or empty list keeps
        // the previous count, and setFrameCount can still override it afterwards.
        if (animFrames != null && animFrames.size() > 0)
            frameCount = animFrames.size();
    }

    /**
     * 获取总帧数
     *
     * @return
     */
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * 设置总帧数
     *
     * @param frameCount
     */
    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * 获取位图
     *
     * @return
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 设置位图
     *
     * @param bitmap 位图
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 是否循环
     *
     * @return
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * 设置是否循环
     *
     * @param loop
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

}
