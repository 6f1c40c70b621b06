/*
 * Rotates a sprite linearly from its rotation when the action starts to a target angle.
 */
package cn.lanbedor.ppyy.base.action;

import cn.lanbedor.ppyy.base.sprite.Sprite;

public class RotateTo extends Action {

	private float startRotate;
	private float endRotate;
	private float delta;

	public static RotateTo actionWithDuration(Sprite sprite, long duration,
			float endrotate) {
		RotateTo rotateTo = new RotateTo();
		rotateTo.endRotate = endrotate;
		rotateTo.duration = duration;
		rotateTo.sprite = sprite;
		rotateTo.setTotalStep();
		return rotateTo;
	}

	@Override
	public void runAction() {
		super.runAction();
		if (this.sprite != null) {
			startRotate = this.sprite.rotate();
			// The angle is not wrapped: turning from 350 to 10 goes back 340 degrees rather than
			// forward 20.
			delta = endRotate - startRotate;
		}
	}

	@Override
	public void update() {
		super.update();
		if (this.sprite != null && this.state == 1) {
			float rate = step * 1.0f / totalstep;
			this.sprite.rotate(startRotate + delta * rate);
		}
	}
}
