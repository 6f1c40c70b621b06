/*
 * Fades a sprite's alpha linearly from a start value to an end value over the action's steps.
 */
package cn.lanbedor.ppyy.base.action;

import cn.lanbedor.ppyy.base.sprite.Sprite;

public class AlphaTo extends Action {

	/**
	 * 起始和终止透明度(0-1)
	 * */
	private float startAlpha;
	private float endAlpha;
	private float delta;

	public static Action actionWithDuration(final Sprite sprite,
			final long duration, final float startAlpha, final float endAlpha) {
		AlphaTo alphaTo = new AlphaTo();
		alphaTo.startAlpha = startAlpha;
		alphaTo.endAlpha = endAlpha;

		alphaTo.duration = duration;
		alphaTo.sprite = sprite;
		alphaTo.setTotalStep();
		return alphaTo;
	}

	@Override
	public void runAction() {
		super.runAction();
		if (this.sprite != null) {
			delta = endAlpha - startAlpha;
		}
	}

	@Override
	public void update() {
		super.update();
		if (this.sprite != null && this.state == 1) {
			// rate goes from 1/totalstep up to 1; fading 0 to 1 over 50 steps gives alpha 0.5 at
			// step 25 and exactly 1 at step 50.
			float rate = step * 1.0f / totalstep;
			this.sprite.setAlpha(startAlpha + delta * rate);
		}
	}
}
