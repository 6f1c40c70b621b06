/*
 * Base of the timed sprite actions: a factory sets the sprite and duration, setTotalStep turns the
 * duration into a step count, runAction starts counting from zero, and each update call advances
 * one step. State 1 means running, 2 paused and 3 finished; subclasses call super.update first and
 * then apply their effect from step / totalstep.
 */
package cn.lanbedor.ppyy.base.action;

import android.os.Handler;

import cn.lanbedor.ppyy.base.sprite.Sprite;

public class Action {

	public static final int ACTION_SEQUENCE = 1;
	public static final int ACTION_SAMETIME = 2;

	public int state;

	protected int step;

	protected int totalstep;

	protected int interval = 5;

	protected long duration;

	protected Sprite sprite;

	private Runnable playFinishListener = null;

	public int runtype = ACTION_SEQUENCE;

	public long getTotalStep() {
		return totalstep;
	}

	public void setTotalStep() {
		// One step per 20 ms, truncated: 1000 ms gives 50 steps, and anything under 20 ms gives 0.
		this.totalstep = (int) (duration / 20L);
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getRuntype() {
		return runtype;
	}

	public void setRuntype(int runtype) {
		this.runtype = runtype;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		if (this.state == 1) {
			this.state = 2;
		}
	}

	/**
	 * 恢复
	 */
	public void resume() {
		if (this.state == 2) {
			this.state = 1;
		}
	}

	public void runAction() {
		this.state = 1;
		this.step = 0;
	}

	public void update() {
		if (this.state == 1) {
			// Finishing takes one extra call after step reaches totalstep, so 50 steps need 51
			// update calls.
			if (step < totalstep) {
				step++;
			} else {
				this.state = 3;

				if (playFinishListener != null) {
					// Posting runs the listener after this update returns; new Handler() binds to
					// the calling thread's Looper, so update must run on a thread that has one.
					new Handler().post(playFinishListener);
				}
			}
		}
	}

	public Runnable getPlayFinishListener() {
		return playFinishListener;
	}

	public void addPlayFinishListener(Runnable playFinishListener) {
		this.playFinishListener = playFinishListener;
	}
}
