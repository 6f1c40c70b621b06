/*
 * Plain holder for one animation frame: the source rectangle and rotated flag are public fields,
 * while width and height go through getters and setters.
 */
package cn.lanbedor.ppyy.base.sprite.entity;

import android.graphics.Rect;

/**
 * One frame of an animation: its rectangle in the animation's bitmap.
 */
public class AnimFrame {
    public Rect frameRect;
    public boolean rotated;
    /**
     * Set separately from frameRect; nothing here keeps them equal to the rectangle's size.
     */
    private int width;
    private int height;

    public void setFrameRect(Rect frameRect) {
        this.frameRect = frameRect;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
