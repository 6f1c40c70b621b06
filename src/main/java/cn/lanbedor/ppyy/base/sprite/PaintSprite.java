/*
 * Draws a freehand stroke from points the caller feeds in: the constructor opens it at a start
 * point, addPathPoint extends it, and endPaint stops further points. On SDK level 21 and up the
 * points also build an android Path drawn in one call; below that onDraw draws the stored points
 * as separate line segments.
 */
package cn.lanbedor.ppyy.base.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;

import cn.lanbedor.ppyy.base.Global;

import java.util.ArrayList;

public class PaintSprite extends Sprite {

	private Paint mPaint;

	private int width;

	public ArrayList<PointF> pathPoints = new ArrayList<PointF>();

	private Path path;

	private boolean canDraw = true;

	public void addPathPoint(PointF point) {
		// After endPaint new points are dropped, both from the list and from the Path.
		if (canDraw) {
			if (pathPoints != null) {
				this.pathPoints.add(point);
			}
			if (path != null) {
				path.lineTo(point.x, point.y);
			}
		}
	}

	/**
	 * Rebuilds the Path from the list, for when pathPoints, which is public, has been changed
	 * directly.
	 */
	public void updatePathPoint() {
		if (pathPoints == null || path == null
				|| pathPoints.size() == 0) {
			return;
		}
		
		path.reset();
		path.moveTo(pathPoints.get(0).x, pathPoints.get(0).y);
		for (int i = 1; i < pathPoints.size(); i++) {
			path.lineTo(pathPoints.get(i).x, pathPoints.get(i).y);
		}
	}

	public void endPaint() {
		canDraw = false;
	}

	public void startPaint(PointF point) {
		if (path != null) {
			path.moveTo(point.x, point.y);
		}
		if (pathPoints != null) {
			this.pathPoints.add(point);
		}
	}

	public ArrayList<PointF> getPathPoints() {
		return pathPoints;
	}

	public PaintSprite(int zPosition, float width, int paintColor,
			PointF startPoint) {
		super((Bitmap) null, zPosition);

		// Scaled by g_sx_rate and cut to whole pixels: width 5 with a rate of 1.5 gives 7.
		float strokeWidth = (int) (width * Global.g_sx_rate);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(paintColor);
		mPaint.setStrokeWidth(strokeWidth);

		// Build.VERSION.SDK holds the API level as a string, so it is parsed before comparing.
		float sysversion = Float.valueOf(Build.VERSION.SDK);
		if (sysversion >= 21) {
			path = new Path();
		}

		startPaint(startPoint);
	}

	@Override
	public void destroy() {
		// Empties the list itself; callers holding it through getPathPoints or the public field
		// see it cleared.
		pathPoints.clear();
		super.destroy();
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint, View owner) {
		if (path != null) {
			canvas.drawPath(path, mPaint);
		} else {
			// drawLines treats each pair of points as its own segment, so every point but the
			// first ends one segment and the next starts there: A, B, C, D draw AB, BC and CD.
			float[] pts = new float[Math.max(0, pathPoints.size() - 1) * 4];
			int i = 1;
			int j = 0;
			while (i < pathPoints.size()) {
				PointF a = pathPoints.get(i - 1);
				PointF p = pathPoints.get(i);
				pts[j++] = a.x;
				pts[j++] = a.y;
				pts[j++] = p.x;
				pts[j++] = p.y;
				i++;
			}
			canvas.drawLines(pts, mPaint);
		}
	}
}
