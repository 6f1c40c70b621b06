/*
 * Moves a sprite in a straight line from where it stands when the action starts to a target point,
 * one fraction of the way per step.
 */
package cn.lanbedor.ppyy.base.action;

import android.graphics.PointF;

import cn.lanbedor.ppyy.base.sprite.Sprite;

public class MoveTo extends Action {

	private PointF startPosition;
	private PointF endPosition;
	private PointF delta;

	public static MoveTo actionWithDuration(Sprite sprite, long duration,
			float x, float y) {
		return actionWithDuration(sprite, duration, new PointF(x, y));
	}

	public static MoveTo actionWithDuration(Sprite sprite, long duration,
			PointF targetPoint) {
		MoveTo moveTo = new MoveTo();
		moveTo.endPosition = targetPoint;
		moveTo.duration = duration;
		moveTo.sprite = sprite;
		moveTo.setTotalStep();
		return moveTo;
	}

	@Override
	public void runAction() {
		super.runAction();
		// The start is read when the action starts, not when it is built, so an action queued
		// behind another starts from where the earlier one left the sprite.
		this.startPosition = new PointF(sprite.getX(), sprite.getY());
		this.delta = PointExtension.ccpSub(endPosition, startPosition);
	}

	@Override
	public void update() {
		super.update();
		if (this.sprite != null && this.state == 1) {
			// Start (0, 0) with delta (100, 40) over 50 steps puts the sprite at (20, 8) on step
			// 10 and at the full delta on step 50.
			float rate = step * 1.0f / totalstep;
			float nextdx = startPosition.x + (delta.x) * rate;
			float nextdy = startPosition.y + (delta.y) * rate;
			sprite.setPosition(nextdx, nextdy);
		}
	}
}
