/*
 * Draws a wrapped block of text instead of a bitmap. The constructors pass a null bitmap to Sprite
 * and store the text, a font size multiplied by the given scale, and a wrap width converted to
 * pixels with Global.g_sx_rate. onDraw lays the text out with StaticLayout at the sprite's scaled
 * position.
 */
package cn.lanbedor.ppyy.base.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import cn.lanbedor.ppyy.base.Global;

public class TextSprite extends Sprite {
	public float fontSize;
	public  boolean isCenter;
	@ColorInt
	public int fontColor;
	public String text;
	private int width;

	public TextSprite(final String text , final int tag, final float x , final float y , final boolean isCenter , float scale , final float width) {
		super(null,tag );
		moveTo(x,y);
		this.fontColor = 0;
		this.text = text;
		this.isCenter = isCenter;
		// Base size 12 times scale, e.g. a scale of 2 gives 24.
		this.fontSize =  12 * scale;

		// Wrap width in pixels, truncated to int as StaticLayout requires.
		this.width = (int) (width * Global.g_sx_rate);
	}


	public TextSprite(final String text , final int tag, final float x , final float y , final float fontsize,final boolean isCenter, float scale , final float width) {
		super(null,tag );
		moveTo(x,y);
		this.fontColor = 0;
		this.text = text;
		this.isCenter = isCenter;
		this.fontSize =  fontsize * scale;

		this.width = (int) (width * Global.g_sx_rate);
	}


	@Override
	public void onDraw(Canvas canvas, Paint mPaint, View v) {

		// Size and alignment are written into the caller's shared paint and stay set for whatever
		// is drawn with it next.
		mPaint.setTextSize(this.fontSize);
		if ( this.isCenter )
			mPaint.setTextAlign(Paint.Align.CENTER);
		else
			mPaint.setTextAlign(Paint.Align.LEFT);

		canvas.save();

		// The paint must be a TextPaint or the cast throws; lines wrap at width.
		StaticLayout txt = new StaticLayout(this.text,
				(TextPaint) mPaint,
				this.width,
				Layout.Alignment.ALIGN_NORMAL,
				1.0F,
				0.0F,
				false);
		float h = txt.getHeight();
		// Centres the block vertically on the scaled y, e.g. a 60-pixel-high layout starts 30
		// above it.
		canvas.translate(this.getX() * Global.g_sx_rate,
				this.getY() * Global.g_sy_rate - 0.5f * h);
		txt.draw(canvas);
		canvas.restore();
	}
}
