/*
 * Plays five rounds in which a word, spelled out as letter images and read aloud, must be matched
 * to one of four picture cards. startGame uses getWord to pick five distinct WordGameRes indices,
 * resets the score and starts round 1. Each addQuestion lays out the letters, places the current
 * word's card among three others drawn from the same five, and plays the word sound. A correct tap
 * in checkOptionClick locks clicks and plays sounds; timed callbacks then clear the round and
 * either build the next one or, after round 5, show the star rating. A round earns a point only if
 * no wrong card was tapped first.
 */
package cn.lanbedor.ppyy.scene_game;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;

import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.base.ReplayMediaPlayer;
import cn.lanbedor.ppyy.base.action.Action;
import cn.lanbedor.ppyy.base.action.AlphaTo;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LookWordSelectCardGame extends WordGame {
	private int HOME_TAG = 10;
	private int SOUND_TAG = 11;
	private int STAR_1 = 31;
	private int STAR_2 = 32;
	private int STAR_3 = 33;
	private int PROGRESS_TAG = 20;

	/**
	 * Letter sprites use C_TAG_1 + i, one per letter, and the cards use O_TAG_1..O_TAG_1 + 3.
	 */
	private int C_TAG_1 = 41;
	private int O_TAG_1 = 51;
	private int RIGHT_ANIM = 100;

	/**
	 * WordGameRes row indices of this game's five words, in play order.
	 */
	private int[] wordIndexes = { -1, -1, -1, -1, -1 };
	/**
	 * WordGameRes indices shown on the four cards, slot by slot.
	 */
	private int[] gameOpts = { -1, -1, -1, -1 };
	/**
	 * Holds the current word's WordGameRes index, not a slot number; a card is right when its
	 * gameOpts entry equals this value.
	 */
	private int gameAnsIndex = 0;
	private boolean isCorrect = true;
	private int score = 0;
	String soundPath1;
	String soundPath2;
	/**
	 * 1-based round number, 1..5, which reads wordIndexes at current_word_no - 1.
	 */
	private int current_word_no;

	public LookWordSelectCardGame(Context context) {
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

	private void startWhenBitmapsReady() {
		String pngPre = "star_";
		int framesCount = 10;
		pushClipResToAnimation(pngPre, framesCount);

		addSprite("cw_bg", 0, 0, false);
		addSprite("t_db", 0, 0, false);

		startGame();
	}

	@Override
	protected void startGame() {
		// 添加主页、声音按钮
		addClipSprite("home.png", HOME_TAG, 73, 53, true);
		addClipSprite("lb.png", SOUND_TAG, 73, 173, true);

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
		progressSp.setDisplayPercentWidth(0);

		// Reset on every start. wordIndexes must hold 5 distinct WordGameRes indices, because each
		// round's wrong cards are drawn from these same five.
		wordIndexes = new int[] { -1, -1, -1, -1, -1 };
		gameOpts = new int[] { -1, -1, -1, -1 };

		gamefinish = false;
		score = 0;
		Log.i(TAG, "start mission:" + missionNo);
		int awordIndex = -1;
		for (int i = 0; i < 5; i++) {
			boolean found = false;
			// Redraws until the index is not already in wordIndexes, so the five words are
			// distinct.
			while (!found) {
				awordIndex = getWord();
				found = true;
				for (int j = 0; j < 5; j++) {
					if (awordIndex == wordIndexes[j]) {
						found = false;
						break;
					}
				}
			}
			wordIndexes[i] = awordIndex;
			Log.i(TAG, "wordindex[" + i + "] = " + awordIndex);
		}

		current_word_no = 1;
		addQuestion();
	}

	private int getWord() {
		ArrayList<Integer> lessonWordIndexes = new ArrayList<Integer>();
		String w;
		int i = 1;// 当前课次
		// The lesson is a base taken from missionNo plus a random 0 or 1. Odd missions use
		// (missionNo - 1) / 2 + 1 and even ones use (missionNo - 1) / 2. Example: mission 3 gives
		// lesson 2 or 3, and mission 4 gives lesson 1 or 2.
		int word_lesson = (int) (Math.random() * 10000) % 2;
		if (missionNo % 2 == 1) {
			i = (missionNo - 1) / 2 + 1;
			word_lesson = word_lesson + i;
		} else {
			i = (missionNo - 1) / 2;
			word_lesson = word_lesson + i;
		}
		Log.i(TAG, "word lesson from " + word_lesson);
		// Collects every row whose column 0 equals the lesson as text, then returns one of them at
		// random; with no match it logs and returns index 1.
		for (int j = 0; j < WordGameConstant.WordGameRes.length; j++) {
			w = WordGameConstant.WordGameRes[j][0];
			if (w.equals(word_lesson + "")) {
				lessonWordIndexes.add(j);
			}
		}

		if (lessonWordIndexes.size() > 0) {
			i = lessonWordIndexes.get((int) (Math.random() * 10000) % lessonWordIndexes.size());
		} else {
			i = 1;
			Log.i(TAG, "err lessonWordIndexes");
		}
		return i;
	}

	private void clearQuestion() {
		if (queSprites == null) {
			return;
		}

		if (queSprites.size() > 0) {
			for (Sprite sprite : queSprites) {
				// Each sprite fades out over 100 ms, and all are removed after 150 ms so the fade
				// finishes first.
				Action action = AlphaTo.actionWithDuration(sprite, 100, 1, 0);
				actionManager.addAction(action);
			}
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (queSprites.size() > 0) {
					for (Sprite s : queSprites) {
						removeSprite(s);
					}
				}
				queSprites.clear();
			}
		}, 150);
	}

	private void addQuestion() {
		if (status != STATUS_GAME_STARTED) {
			return;
		}
		isCorrect = true;

		String word = WordGameConstant.WordGameRes[wordIndexes[current_word_no - 1]][1];
		float totalWidth = 0f;
		String character = null;
		// Upper-case O, T, X and Y map to their own o2/t2/x2/y2 images, and every other character
		// is lower-cased to name its image. Letters are laid left to right at y = 248, each
		// advancing by its image's width.
		for (int i = 0; i < word.length(); i++) {
			character = word.substring(i, i + 1);
			if (character.equals("O")) {
				character = "o2";
			} else if (character.equals("T")) {
				character = "t2";
			} else if (character.equals("X")) {
				character = "x2";
			} else if (character.equals("Y")) {
				character = "y2";
			} else {
				character = character.toLowerCase();
			}
			Sprite sprite = addClipSprite(character + ".png", C_TAG_1 + i,
					totalWidth, 248, false);
			float width = sprite.getSrcWidth();
			Log.i(TAG, "width=" + width);
			totalWidth += width;
			queSprites.add(sprite);
		}

		// Shifts the letters so the word is centred on a 1024-wide screen. Example: three 60 px
		// letters give totalWidth 180 and offx 422.
		float offx = (1024 - totalWidth) * 0.5f;
		for (int i = 0; i < queSprites.size(); i++) {
			Sprite sprite = queSprites.get(i);
			sprite.setX(sprite.getX() + offx);
		}

		gameAnsIndex = wordIndexes[current_word_no - 1];

		int[] opt = new int[4];
		opt[0] = -1;
		opt[1] = -1;
		opt[2] = -1;
		opt[3] = -1;
		// The right card goes to a random slot. The other slots take entries of wordIndexes,
		// rejecting any value already on a card, so the four cards are distinct.
		int index = AppUtils.randomBeginZero(4);
		Log.i(TAG, "opt[" + index + "]= " + gameAnsIndex);
		opt[index] = gameAnsIndex;

		for (int i = 0; i < 4; i++) {
			if (opt[i] == -1) {
				boolean found = false;
				int val = -1;
				while (!found) {
					found = true;
					index = AppUtils.randomBeginZero(wordIndexes.length);
					val = wordIndexes[index];
					for (int j = 0; j < 4; j++) {
						if (opt[j] == val) {
							found = false;
							break;
						}
					}
				}
				opt[i] = val;
				Log.i(TAG, "opt value = " + val);
			}
		}
		gameOpts = opt;

		Sprite sprite = null;
		for (int i = 0; i < 4; i++) {
			// Card images are named by WordGameRes index + 1 and spaced 245 px apart from x = 150.
			sprite = addClipSprite("c_" + (opt[i] + 1) + ".png", O_TAG_1 + i,
					150 + i * 245, 590, true);
			queSprites.add(sprite);
		}

		// soundPath1 reads the word aloud and is replayed by the sound button; soundPath2 is
		// played after a correct answer.
		int wordno = wordIndexes[current_word_no - 1] + 1;
		soundPath1 = WordGameConstant.lookWordGameWordSound[wordno - 1];
		soundPath2 = WordGameConstant.spellGame[wordno - 1];
		longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context,
				longSoundMediaPlayer,"music/" + soundPath1);

	}

	@Override
	public boolean onSingleClick(float x, float y) {
		super.onSingleClick(x, y);
		if (status != STATUS_GAME_STARTED) {
			return false;
		}
		if (gamefinish) {
			return true;
		}

		// The cards are hit-tested before the sound and home buttons.
		if (isClickItemByTag(O_TAG_1, new PointF(x, y))) {
			checkOptionClick(0, x, y);
		} else if (isClickItemByTag(O_TAG_1 + 1, new PointF(x, y))) {
			checkOptionClick(1, x, y);
		} else if (isClickItemByTag(O_TAG_1 + 2, new PointF(x, y))) {
			checkOptionClick(2, x, y);
		} else if (isClickItemByTag(O_TAG_1 + 3, new PointF(x, y))) {
			checkOptionClick(3, x, y);
		} else if (isClickItemByTag(SOUND_TAG, new PointF(x, y))) {
			// 发出单词读音
			longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(
					context, longSoundMediaPlayer, "music/" + soundPath1);
		} else if (isClickItemByTag(HOME_TAG, new PointF(x, y))) {
			((WordGameActivity) context).gotoMainActivity();
		}
		return false;
	}

	private void checkOptionClick(int optIndex, float x, float y) {
		Log.i(TAG, "option " + (optIndex + 1));
		// Touch coordinates are divided by the global scale rates to place the success animation
		// in game coordinates.
		float gameX = x / Global.g_sx_rate;
		float gameY = y / Global.g_sy_rate;
		if (gameOpts[optIndex] == gameAnsIndex) {
			Sprite sprite = new AnimationSprite(animEntities.get(3), RIGHT_ANIM,
					gameX, gameY, true, false);
			addSprite(sprite);

			// The score rises only if no wrong card was tapped this round. The bar grows 0.2 per
			// point and is full at 5, and stars light at 1, 3 and 5 points.
			if (isCorrect) {
				score += 1;
				progressSp.setDisplayPercentWidth(0.2f * score);
				if (score >= 1) {
					addClipSprite("pro_start2.png", STAR_1, 756,
							53, true);
				}
				if (score >= 3) {
					addClipSprite("pro_start2.png", STAR_2, 856,
							53, true);
				}
				if (score >= 5) {
					addClipSprite("pro_start2.png", STAR_3, 956,
							53, true);
				}
			}

			// Clicks stay off until the last callback below sets isClickable back, so a round
			// cannot be answered twice.
			isClickable = false;
			longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(
					context, longSoundMediaPlayer,"music/lz.mp3");

			String word = WordGameConstant.WordGameRes[wordIndexes[current_word_no - 1]][1];
			// Timeline: the praise sound plays now, the spelling sound at 800 ms, the round clears
			// at word length × 1000 + 1000 ms, and the next step comes 1 s later. Example: a
			// 4-letter word clears at 5000 ms and moves on at 6000 ms. Each callback does nothing
			// once the game has left the started state.
			long delayTime = word.length() * 1000 + 1000;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (status == STATUS_GAME_STARTED) {
						longSoundMediaPlayer = ReplayMediaPlayer
								.playEffectFromAsset(context,
										longSoundMediaPlayer, "music/" + soundPath2);
					}
				}
			}, 800);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (status != STATUS_GAME_STARTED) {
						return;
					}
					clearQuestion();
				}
			}, delayTime);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (status != STATUS_GAME_STARTED) {
						return;
					}
					// Rounds 1..4 advance to the next word. After round 5 the sound button is
					// removed and the rating is shown: 1–2 points give 1 star, 3–4 give 2, 5 gives
					// 3, and 0 gives none.
					if (current_word_no < 5) {
						current_word_no++;
						addQuestion();
					} else {
						removeSpriteByTag(SOUND_TAG);
						gamefinish = true;
						// 评分
						int star = 0;
						if (score >= 1 && score < 3) {
							star = 1;
						} else if (score >= 3 && score < 5) {
							star = 2;
						} else if (score >= 5) {
							star = 3;
						}
						addWonder(star);
					}
					isClickable = true;
				}
			}, delayTime + 1000);

		} else {
			// A wrong tap costs only this round's point; the player can keep tapping until the
			// right card is found.
			isCorrect = false;
			// 播放错误音频
			longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(
					context, longSoundMediaPlayer,"music/wrong.mp3");
		}
	}
}
