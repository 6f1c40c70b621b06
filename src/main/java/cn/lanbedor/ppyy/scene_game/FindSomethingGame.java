/*
 * Runs a timed picture hunt: a target word image is shown and its sound played beside a 5×4 grid
 * of 20 pictures, and the player taps the picture that matches the word. startGame resets the
 * score and the 60-second clock, then addQuestion builds each round through makeQuestion. A
 * correct tap schedules processPass, which scores, moves the progress bar and stars, and after a
 * short pause clears the grid and builds the next round. game_timer ticks once per second on
 * timerHandler and calls gameOver when time runs out. The isPlayAnim flag is shared by tapping and
 * the timer: while it is set, taps are ignored and the countdown is held.
 */
package cn.lanbedor.ppyy.scene_game;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import cn.lanbedor.ppyy.base.ReplayMediaPlayer;
import cn.lanbedor.ppyy.base.action.Action;
import cn.lanbedor.ppyy.base.action.AlphaTo;
import cn.lanbedor.ppyy.base.action.RotateTo;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FindSomethingGame extends WordGame {

	/**
	 * Sprite tags: the options use OPT_TAG_1 + i for i in 0..19 (20..39), and the clock characters
	 * use TIMESHOW_TAG + i.
	 */
	private int HOME_TAG = 10;
	private int SOUND_TAG = 11;
	private int QUE_WORD_TAG = 12;
	private int OPT_TAG_1 = 20;
	private int PROGRESS_TAG = 50;
	private int STAR_1 = 51;
	private int STAR_2 = 52;
	private int STAR_3 = 53;
	private int RIGHT_ANIM = 100;
	private int TIMESHOW_TAG = 101;

	/**
	 * 1-based number of the current target picture; it is -1 until the first round, so
	 * makeQuestion has no previous target to avoid.
	 */
	private int wordNo = -1;
	/**
	 * Picture numbers for the 20 grid slots, replaced as a whole by makeQuestion each round.
	 */
	private int[] gameOpts = { -1, -1, -1, -1 };
	/**
	 * Slot (0..19) in gameOpts that holds the target; the tapped slot is compared against it.
	 */
	private int gameAnsIndex = 0;
	/**
	 * Cleared by any wrong tap in the round, so a later correct tap earns 10 points instead of 30
	 * and no bonus time.
	 */
	private boolean isCorrect = true;
	private int score = 0;
	private Sprite progressSp;
	String soundPath1;
	String soundPath2;
	/**
	 * Seconds left; starts at 60 and gains 3 for each round solved without a wrong tap.
	 */
	private int second = 60;
	/**
	 * Set by a tap on an option until its feedback is done; it blocks further taps and holds the
	 * countdown.
	 */
	private boolean isPlayAnim;

	public FindSomethingGame(Context context) {
		super(context);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void start(int mission, ArrayList<HashMap<String, ClipEntity>> clipArr) {
		super.start(mission, clipArr);
		status = STATUS_GAME_STARTED;
		startWhenBitmapsReady();
		this.setFocusableInTouchMode(true);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
		game_timer();
	}

	/**
	 * Runs once per second. While isPlayAnim is set, the countdown is held: it re-checks every
	 * second without decrementing. Scheduling stops once gamefinish is set or the game leaves the
	 * started state. The game ends only when second drops below 0, so 0 is still shown for one tick.
	 */
	public void game_timer() {

		if (gamefinish || status != STATUS_GAME_STARTED) {
			return;
		}

		if (isPlayAnim) {
			// 正在播放动画，等动画播完
			timerHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					game_timer();
				}
			}, 1000);

			return;// 退出，以下不执行
		}

		second--;
		if (second < 0) {
			gameOver();
		} else {
			timerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					show_timer();
					game_timer();
				}
			}, 1000);
		}
	}

	private void show_timer() {
		String timeString = AppUtils.formatSecond(second);
		// Tags TIMESHOW_TAG..TIMESHOW_TAG + 8 are removed first, so a shorter string leaves no
		// stale characters on screen.
		for (int i = 0; i < 9; i++) {
			removeSpriteByTag(TIMESHOW_TAG + i);
		}
		// ':' becomes time_mh.png and every other character becomes time_num<char>.png, laid out
		// 32 px apart from x = 430.
		for (int i = 0; i < timeString.length(); i++) {
			String character = timeString.substring(i, i + 1);
			if (character.equals(":")) {
				character = "time_mh.png";
			} else {
				character = "time_num" + character + ".png";
			}
			addClipSprite(character, TIMESHOW_TAG + i, 430 + i * 32, 30, false);
		}
	}

	private void startWhenBitmapsReady() {
		String pngPre = "star_";
		int framesCount = 10;
		pushClipResToAnimation(pngPre, framesCount);

		addSprite("fi_bg", 0, 0, false);
		addSprite("time_bg", 0, 0, false);
		addClipSprite("fi_tb.png", 145, 0, false);
		
		startGame();
	}

	@Override
	protected void startGame() {
		// 添加主页按钮
		addClipSprite("home.png", HOME_TAG, 73, 53, true);

		// 添加星级进度条
		addClipSprite("sliderTrack.png", 856, 53, true);
		progressSp = addClipSprite("sliderProgress.png", PROGRESS_TAG,
				856, 53, true);
		addClipSprite("pro_start1.png", STAR_1, 756, 53,
				true);
		addClipSprite("pro_start1.png", STAR_2, 856, 53,
				true);
		addClipSprite("pro_start1.png", STAR_3, 956, 53,
				true);
		// The bar starts empty; processPass widens it as the score grows.
		progressSp.setDisplayPercentWidth(0);

		// Reset before addQuestion and the first timer tick, because both read these fields.
		gamefinish = false;
		score = 0;
		isPlayAnim = false;
		second = 60;
		addQuestion();
		show_timer();
		game_timer();
	}

	private void makeQuestion() {
		boolean found = false;

		// missionType[1] is a 1-based unit number that looks up how many target pictures the unit
		// has; the target is drawn from 1 to that count.
		int word_unit = missionType[1];
		int game_ans_range = WordGameConstant.findGameResRange[word_unit - 1];
		// The first round takes any value. Later rounds redraw until the value differs from the
		// previous target, so the same picture never comes twice in a row.
		while (!found) {
			found = true;
			if (wordNo == -1) {
				wordNo = AppUtils.randomBeginZero(game_ans_range) + 1;
				break;
			} else {
				int tmp = AppUtils.randomBeginZero(game_ans_range) + 1;
				if (tmp == wordNo) {
					found = false;
					continue;
				} else {
					wordNo = tmp;
				}
			}
		}
		Log.i(TAG, "current word = " + wordNo);
		int[] opt = new int[20];
		for (int i = 0; i < opt.length; i++) {
			opt[i] = -1;
		}
		// The target goes into a random slot out of the 20.
		gameAnsIndex = AppUtils.randomBeginZero(20);
		Log.i(TAG, "answer opt index = " + gameAnsIndex);
		opt[gameAnsIndex] = wordNo;

		// The other 19 slots get numbers from 1..25, each checked against every slot including the
		// target's, so no picture repeats in the grid. Example: with target 7 in slot 12, the
		// value 7 is rejected for every other slot.
		for (int i = 0; i < 20; i++) {
			if (opt[i] == -1) {
				found = false;
				int resNo = -1;
				while (!found) {
					found = true;
					resNo = AppUtils.randomBeginZero(25) + 1;
					for (int j = 0; j < 20; j++) {
						if (opt[j] == resNo) {
							found = false;// 这个选项已在
							break;
						}
					}
				}
				opt[i] = resNo;
				Log.i(TAG, "opt[" + i + "] value = " + resNo);
			}
		}
		gameOpts = opt;
	}

	private void clearQuestion() {
		if (queSprites == null) {
			return;
		}

		// Sprites are removed at once and the list is emptied, so the next addQuestion starts from
		// an empty queSprites.
		if (queSprites.size() > 0) {
			for (Sprite s : queSprites) {
				removeSprite(s);
			}
		}
		queSprites.clear();
	}

	private void addQuestion() {
		if (status != STATUS_GAME_STARTED) {
			return;
		}
		// add word
		isCorrect = true;
		makeQuestion();
		// The target word and every option fade in from alpha 0 to 1 over 300 ms.
		int actionDuration = 300;

		String word_u_no = "word" + wordNo + ".png";
		Sprite sprite = addClipSprite(word_u_no, QUE_WORD_TAG,
				265, 112, true);
		queSprites.add(sprite);
		Action action = AlphaTo.actionWithDuration(sprite, actionDuration, 0, 1);
		actionManager.addAction(action);
		// add 20 opts
		for (int i = 0; i < 20; i++) {
			// Slots fill 5 columns by 4 rows, and odd columns sit 45 px lower than even ones.
			// Example: i = 7 gives column 2, row 1, so x = 145 + 370 = 515 and y = 215 + 145 =
			// 360.
			float colx = i % 5;
			float rowy = i / 5;
			float baseY = colx % 2 == 0 ? 215f : 260f;

			sprite = addClipSprite("wp" + gameOpts[i] + ".png", OPT_TAG_1 + i,
					 145 + 185f * colx, baseY + 145f
							* rowy, true);
			queSprites.add(sprite);
			action = AlphaTo.actionWithDuration(sprite, actionDuration, 0, 1);
			actionManager.addAction(action);
		}

		// wordNo is 1-based, so the sound table is read at wordNo - 1. The path is kept so the
		// sound can be replayed when the target word is tapped.
		soundPath1 = WordGameConstant.findGameWordSound[wordNo - 1];
		longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context,
				longSoundMediaPlayer,"music/" + soundPath1);

	}

	@Override
	public boolean onSingleClick(float x, float y) {

		// The base handler gets the first chance; if it consumes the click, nothing below runs.
		if (super.onSingleClick(x, y)) {
			return true;
		}

		if (status != STATUS_GAME_STARTED) {
			return false;
		}
		if (gamefinish) {
			return true;
		}

		if (isPlayAnim) {
			return true;
		}

		if (isClickItemByTag(HOME_TAG, new PointF(x, y))) {
			// Setting gamefinish before leaving also stops game_timer from scheduling again.
			gamefinish = true;
			((WordGameActivity) context).gotoMainActivity();
			return true;
		}

		if (isClickItemByTag(QUE_WORD_TAG, new PointF(x, y))) {
			// 单词读音
			longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(
					context, longSoundMediaPlayer, "music/" + soundPath1);
			return true;
		}

		ArrayList<Action> actions = new ArrayList<Action>();
		// Each of the 20 option tags is hit-tested. A hit sets isPlayAnim, so further taps and the
		// countdown wait for this feedback.
		for (int i = 0; i < 20; i++) {
			if (isClickItemByTag(OPT_TAG_1 + i, new PointF(x, y))) {
				Sprite s = getSpriteByTag(OPT_TAG_1 + i);
				isPlayAnim = true;
				if (i == gameAnsIndex) {
					// 正确
					// 播放声音
					longSoundMediaPlayer = ReplayMediaPlayer
							.playEffectFromAsset(context, longSoundMediaPlayer,
									"music/lz.mp3");

					Sprite sprite = new AnimationSprite(animEntities.get(3),
							RIGHT_ANIM, s.getX(), s.getY(), true, false);
					addSprite(sprite);

					// A random picture from 1..25 other than the target is drawn into the found
					// slot at the same position and tag, so the target picture no longer shows
					// there during the pause.
					int replaceNo = wordNo;
					boolean found = false;
					while (!found) {
						found = true;
						replaceNo = AppUtils.randomBeginZero(25) + 1;// 重新设置图像
						if (replaceNo == wordNo) {
							found = false;
						}
					}

					addClipSprite("wp" + replaceNo + ".png", s.getTag(),
							s.getX(), s.getY(), true);

					// processPass runs after 1 s, and only if the game is still started;
					// isPlayAnim stays set until the next round is built.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (status != STATUS_GAME_STARTED) {
								return;
							}
							processPass();
						}
					}, 1000);
				} else {
					// 播放错误音频
					longSoundMediaPlayer = ReplayMediaPlayer
							.playEffectFromAsset(context, longSoundMediaPlayer,
									"music/wrong.mp3");
					// A wrong tap marks the round and wobbles the tapped picture through queued
					// rotations of ±15° that end at 0°. When that last rotation finishes,
					// isPlayAnim is cleared so taps and the timer resume.
					isCorrect = false;
					actions.add(RotateTo.actionWithDuration(s, 100, 15));
					actions.add(RotateTo.actionWithDuration(s, 100, -15));
					actions.add(RotateTo.actionWithDuration(s, 50, 0));
					actionManager.addAction(actions.get(0));
					actionManager.addAction(actions.get(1));
					actionManager.addAction(actions.get(0));
					actionManager.addAction(actions.get(1));
					actionManager.addAction(actions.get(2));
					actions.get(2).addPlayFinishListener(new Runnable() {
						@Override
						public void run() {
							isPlayAnim = false;
						}
					});
				}
			}
		}
		return false;
	}

	/**
	 * Consumes every event while clickable. A redraw is requested only when paused or over, after a
	 * click has been recorded.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable) {
			return false;
		}

		resolveTouchType(event);
		switch (status) {
		case STATUS_GAME_STARTED:
			break;
		case STATUS_GAME_PAUSED:
			if (lastSingleClickTime > 0) {
				postInvalidate();
			}
			break;
		case STATUS_GAME_OVER:
			if (lastSingleClickTime > 0) {
				postInvalidate();
			}
			break;
		default:
			break;
		}

		return true;
	}

	private void processPass() {
		if (isCorrect) {
			score += 30;
			second += 3;
		} else {
			score += 10;
		}

		// Example: 7 first-try rounds give 210 points and a bar at 210 × 0.002 = 0.42; 500 points
		// or more fill the bar.
		float rate = 0.002f;
		rate *= score;
		if (rate > 1) {
			rate = 1;
		}
		progressSp.setDisplayPercentWidth(rate);

		// Stars light at 200, 300 and 500 points; gameOver uses the same thresholds for the
		// rating.
		if (score >= 200) {
			addClipSprite("pro_start2.png", STAR_1, 756,
					53, true);
		}
		if (score >= 300) {
			addClipSprite("pro_start2.png", STAR_2, 856,
					53, true);
		}
		if (score >= 500) {
			addClipSprite("pro_start2.png", STAR_3, 956,
					53, true);
		}
		// 等音乐播完
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (status != STATUS_GAME_STARTED) {
					return;
				}
				clearQuestion();
				isPlayAnim = false;
				addQuestion();
			}
		}, 500);
	}

	private void gameOver() {
		// gamefinish stops game_timer and taps, and the grid is cleared before the rating appears.
		// Below 200 points the rating is 0 stars.
		gamefinish = true;
		removeSpriteByTag(SOUND_TAG);
		clearQuestion();
		// 评分
		int star = 0;
		if (score >= 200 && score < 300) {
			star = 1;
		} else if (score >= 300 && score < 500) {
			star = 2;
		} else if (score >= 500) {
			star = 3;
		}
		addWonder(star);
	}
}
