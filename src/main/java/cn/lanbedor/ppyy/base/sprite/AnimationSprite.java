/*
 * Plays a frame animation made of regions of one bitmap, with clip selecting the current
 * AnimFrame. afterDraw advances clip every Global.anim_interval frames unless paused; past the
 * last frame it restarts when looping, replays until loopCount passes are done, or else destroys
 * the sprite and posts the finish listener. Widths, heights and the source rectangle follow the
 * current frame, so they change as the animation plays.
 */
package cn.lanbedor.ppyy.base.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.base.sprite.entity.AnimEntity;
import cn.lanbedor.ppyy.base.sprite.entity.AnimFrame;

import java.util.List;

public class AnimationSprite extends Sprite {

	/**
	 * 分段
	 * */
	private int segment = 1;

	/**
	 * 当前段
	 * */
	private int clip = 0;

	/**
	 * 是否循环
	 * */
	private boolean loop = false;

	/**
	 * 分段信息
	 * */
	private List<AnimFrame> animFrames = null;

	/**
	 * The per-frame sizes and source rectangle below come from the current frame, not from this
	 * matrix.
	 */
	Matrix matrix = new Matrix();

	private Runnable destroyListener = null;

	private boolean pause = false;

	/**
	 * Passes to play before the sprite is destroyed; looked at only when loop is false.
	 */
	private int loopCount = 1;

	/**
	 * Passes completed so far in the current run.
	 */
	private int loopIndex = 0;

	public AnimationSprite(AnimEntity animation, int zPosition, float x,
			float y, boolean isXYCenter, boolean loop) {
		super(animation.getBitmap(), zPosition);

		this.animFrames = animation.animFrames;

		// 计算有多少段动画
		this.segment = animation.animFrames.size();
		this.loop = loop;

		loopIndex = 0;

		if (isXYCenter) {
			setAnchor(0.5f, 0.5f);
			moveTo(x, y);
		} else {
			setAnchor(0f, 0f);
			moveTo(x, y);
		}
	}

	@Override
	public float getWidth() {
		float width = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			AnimFrame animFrame = this.animFrames.get(clip);
			// Screen width of the current frame: a 100-pixel frame with g_sx_rate 1.5 and
			// logic_scale 2 gives 300. Returns 0 when the sprite has no bitmap.
			width = animFrame.getWidth() * Global.g_sx_rate * logic_scale;
		}

		return width;
	}

	@Override
	public float getHeight() {
		float height = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			AnimFrame animFrame = this.animFrames.get(clip);
			height = animFrame.getHeight() * Global.g_sy_rate * logic_scale;
		}

		return height;
	}

	@Override
	public float getSrcWidth() {
		float width = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			AnimFrame animFrame = this.animFrames.get(clip);
			width = animFrame.getWidth();
		}

		return width;
	}

	@Override
	public float getSrcHeight() {
		float height = 0;

		Bitmap bitmap = getBitmap();
		if (bitmap != null) {
			AnimFrame animFrame = this.animFrames.get(clip);
			height = animFrame.getHeight();
		}

		return height;
	}

	@Override
	public Rect getBitmapSrcRect() {
		AnimFrame animFrame = this.animFrames.get(clip);
		// The current frame's rectangle inside the shared bitmap, so only that region is drawn.
		return animFrame.frameRect;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint, View owner) {
		if (animFrames != null
				&& animFrames.get(clip).rotated) {
			super.onDraw(canvas, paint, owner);
		} else {
			super.onDraw(canvas, paint, owner);
		}
	}

	@Override
	protected void afterDraw(Canvas canvas, Paint paint, View owner) {
		if (isDestroyed()) {
			return;
		}

		// interval
		if (getFrame() % Global.anim_interval == 0) {

			// Reached only on frames divisible by Global.anim_interval; while paused clip holds
			// still but the end check below still runs.
			if (!pause) {
				clip++;
			}

			// With loop off, loopCount 3 and 4 segments, clip wraps twice and the third pass ends
			// in destroy, so the animation shows three times.
			if (clip >= segment) {
				if (loop) {
					clip = 0;
				} else {
					loopIndex++;
					if (loopIndex >= loopCount) {
						// 指定次数停止后，销毁
						destroy();

						if (destroyListener != null) {
							new Handler().post(destroyListener);
						}
						// Counters go back to one pass after destroy, so a later run does not
						// inherit the old loopCount.
						loopIndex = 0;
						loopCount = 1;
					} else {
						clip = 0;
					}
				}
			}
		}
	}

	public int getAnimationDurationFrame() {
		// Length of one pass in frames: 8 segments with an interval of 3 take 24 frames.
		return segment * Global.anim_interval;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public Runnable getDestroyListener() {
		return destroyListener;
	}

	public void addPlayFinishListener(Runnable destroyListener) {
		this.destroyListener = destroyListener;
	}

	public void pause() {
		this.pause = true;
	}

	public void play() {
		this.pause = false;
	}

	public void setLoopCount(int count) {
		loopCount = count;
	}
}
