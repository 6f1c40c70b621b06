package cn.lanbedor.ppyy.base.action;

import cn.lanbedor.ppyy.base.sprite.Sprite;

public class BlinkTo extends Action {

	private int times;
	private float delta;

	public static BlinkTo actionWithDuration(Sprite sprite, long duration,
			int times) {
		BlinkTo blinkTo = new BlinkTo();
		// Each blink is a hide and a show, so there are two toggles per blink.
		blinkTo.times = times * 2;
		blinkTo.duration = duration;
		blinkTo.sprite = sprite;
		blinkTo.setTotalStep();
		return blinkTo;
	}

	@Override
	public void runAction() {
		super.runAction();
		if (this.sprite != null) {
			// Integer division, at least 1. 50 steps and 4 toggles give 12, so the sprite toggles at
			// steps 12, 24, 36 and 48. No toggles give one step more than the action has, so it
			// never toggles.
			delta = times > 0 ? Math.max(1, totalstep / times) : totalstep + 1;
		}
	}

	@Override
	public void update() {
		super.update();
		if (this.sprite != null && this.state == 1) {
			if (step % delta == 0) {
				// Any visible alpha goes to 0, and 0 goes back to 1.
				float alfa = this.sprite.getAlpha();
				if (alfa > 0) {
					alfa = 0;
				} else {
					alfa = 1;
				}
				this.sprite.setAlpha(alfa);
			}
		}
	}
}
