/*
 * Fills a set of rectangles, given in base coordinates and scaled to the screen by
 * Global.g_sx_rate and g_sy_rate, each in its own random color.
 */
package cn.lanbedor.ppyy.base.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.util.AppUtils;

import java.util.ArrayList;

public class RectSprite extends Sprite {

	private Paint mPaint = new Paint();

	private ArrayList<RectF> rectArrayList;

	private int[] colors;

	public RectSprite(int zPosition, Rect[] rects) {
		super((Bitmap) null, zPosition);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		rectArrayList = new ArrayList<RectF>();
		// One color per rectangle, at the same index as in rectArrayList.
		colors = new int[rects.length];

		for (int i = 0; i < rects.length; i++) {
			// Each edge is scaled on its own axis: left 10 with g_sx_rate 1.5 becomes 15.
			RectF rf = new RectF(rects[i].left * Global.g_sx_rate,
					rects[i].top * Global.g_sy_rate, rects[i].right
							* Global.g_sx_rate, rects[i].bottom
							* Global.g_sy_rate);
			rectArrayList.add(rf);

			// Random hue from AppUtils.randomBeginZero(360) with saturation and value 0.8 and
			// alpha 180 of 255, so the fills are partly see-through.
			int hsv = AppUtils.randomBeginZero(360);
			float[] hsvCo = new float[] { hsv, 0.8f, 0.8f };
			int alpha = 180;
			int color = Color.HSVToColor(alpha, hsvCo);
			colors[i] = color;
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint, View owner) {
		for (int i = 0; i < rectArrayList.size(); i++) {
			RectF rf = rectArrayList.get(i);
			int c = colors[i];
			// Fill style is set on every draw, replacing the stroke style set in the constructor.
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(c);
			canvas.drawRect(rf, mPaint);
		}
	}
}
