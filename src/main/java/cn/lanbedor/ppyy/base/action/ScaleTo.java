package cn.lanbedor.ppyy.base.action;

import cn.lanbedor.ppyy.base.sprite.Sprite;

public class ScaleTo extends Action {

	private float startScale;
	private float endScale;
	private float delta;

	public static ScaleTo actionWithDuration(Sprite sprite, long duration,
			float endScale) {
		ScaleTo scaleTo = new ScaleTo();
		scaleTo.endScale = endScale;
		scaleTo.duration = duration;
		scaleTo.sprite = sprite;
		scaleTo.setTotalStep();
		return scaleTo;
	}

	@Override
	public void runAction() {
		super.runAction();
		if (this.sprite != null) {
			startScale = this.sprite.scale();
			// When the current scale is below 0, delta keeps its earlier value, which is 0 the
			// first time, so the sprite stays at its start scale.
			if (startScale >= 0) {
				delta = endScale - startScale;
			}
		}
	}

	@Override
	public void update() {
		super.update();
		if (this.sprite != null && this.state == 1) {
			float rate = step * 1.0f / totalstep;
			// Scaling from 1 to 2 over 50 steps, step 10 sets 1.2.
			this.sprite.scale(startScale + delta * rate);
		}
	}
}
