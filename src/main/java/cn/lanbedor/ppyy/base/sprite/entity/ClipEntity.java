/*
 * Mutable holder whose public fields are filled by TextureFrameJsonParser; the getters read the
 * same fields.
 */
package cn.lanbedor.ppyy.base.sprite.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One named frame of a texture atlas: the atlas bitmap and the frame's rectangle in it.
 */
public class ClipEntity {
    /**
     * Null until setBitmap is called; the parser never sets it.
     */
    public Bitmap bitmap;
    public Rect frameRect;
    public int width;
    public int height;
    public boolean rotated;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
