/*
 * Walks a sprite through a list of points, jumping to the next point at evenly spaced steps and
 * consuming the list as it goes. A Handler, if set, gets message 999 after each jump and 1000 on
 * the last step.
 */
package cn.lanbedor.ppyy.base.action;

import android.graphics.PointF;
import android.os.Handler;

import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.base.sprite.Sprite;

import java.util.ArrayList;

public class PathTo extends Action {

	private float delta;
	private int times;

	private ArrayList<PointF> pathPoints;

	private Handler moveNotifyHandler;

	public static PathTo actionWithDuration(Sprite sprite, int speed,
			ArrayList<PointF> pathPoints) {
		PathTo pathTo = new PathTo();
		pathTo.moveNotifyHandler = null;
		pathTo.times = pathPoints.size();
		// Milliseconds per point: speed 1 gives 100 and speed 5 gives 60, never below
		// Global.basic_frame. Four points at speed 5 give 240 ms, 12 steps and a jump every 3
		// steps.
		long interval = 100 - (speed - 1) * 10;
		if (interval < Global.basic_frame) {
			interval = Global.basic_frame;
		}
		pathTo.duration = pathPoints.size() * interval;
		pathTo.sprite = sprite;
		pathTo.pathPoints = pathPoints;
		pathTo.setTotalStep();
		return pathTo;
	}

	@Override
	public void runAction() {
		super.runAction();
		if (this.sprite != null) {
			if (times == 0) {
				delta = 0.0f;
				// With no points totalstep becomes 0, so the first update finishes the action.
				this.totalstep = 0;
			} else {
				// Integer division before the float store: 12 steps over 4 points gives 3, 13
				// steps also gives 3.
				delta = totalstep / times;
			}
		}
	}

	@Override
	public void update() {
		super.update();
		if (this.sprite != null && this.state == 1) {

			// The final-step check covers counts where totalstep is not a multiple of delta.
			if (step % delta == 0 || totalstep == step) {

				if (pathPoints.size() > 0) {

					PointF target = pathPoints.get(0);
					// The list is the one passed to the factory, not a copy, so the caller's list
					// empties as the sprite walks.
					pathPoints.remove(0);
					sprite.moveTo(target.x, target.y);

					if (moveNotifyHandler != null) {
						moveNotifyHandler.sendEmptyMessage(999);
					}
				}

				if (totalstep == step) {
					if (moveNotifyHandler != null) {
						moveNotifyHandler.sendEmptyMessage(1000);
					}
				}
			}
		}
	}

	public Handler getMoveNotifyHandler() {
		return moveNotifyHandler;
	}

	public void setMoveNotifyHandler(Handler moveNotifyHandler) {
		this.moveNotifyHandler = moveNotifyHandler;
	}

}
