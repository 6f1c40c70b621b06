/*
 * Draws one fixed region of a bitmap, described by a ClipEntity, as a sprite; sizes and the source
 * rectangle come from the entity rather than from the whole bitmap.
 */
package cn.lanbedor.ppyy.base.sprite;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;

public class ClipSprite extends Sprite {

	ClipEntity entity = null;

	/**
	 * Takes Sprite's constructor without a z position; the other constructor passes one on.
	 */
	public ClipSprite(ClipEntity entity, float x, float y, boolean isXYCenter) {
		super(entity.getBitmap());

		this.entity = entity;

		if (isXYCenter) {
			setAnchor(0.5f, 0.5f);
		} else {
			setAnchor(0f, 0f);
		}
		moveTo(x, y);
	}

	public ClipSprite(ClipEntity entity, int zPosition, float x, float y,
			boolean isXYCenter) {
		super(entity.getBitmap(), zPosition);

		this.entity = entity;

		if (isXYCenter) {
			setAnchor(0.5f, 0.5f);
		} else {
			setAnchor(0f, 0f);
		}
		moveTo(x, y);
	}

	@Override
	public float getWidth() {
		float width = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			// A 40-pixel-wide region with g_sx_rate 2 and logic_scale 1 draws 80 wide; no bitmap
			// gives 0.
			width = entity.getWidth() * Global.g_sx_rate * logic_scale;
		}

		return width;
	}

	@Override
	public float getHeight() {
		float height = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			height = entity.getHeight() * Global.g_sy_rate * logic_scale;
		}

		return height;
	}

	@Override
	public float getSrcWidth() {
		float width = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			// Unscaled region size, as in the entity, before screen rates and logic_scale.
			width = entity.getWidth();
		}

		return width;
	}

	@Override
	public float getSrcHeight() {
		float height = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			height = entity.getHeight();
		}

		return height;
	}

	@Override
	public Rect getBitmapSrcRect() {
		return entity.frameRect;
	}

	public void replaceClip(ClipEntity entity) {
		// Only the entity changes; the sprite keeps the bitmap, position and anchor it was built
		// with.
		this.entity = entity;
	}
}
