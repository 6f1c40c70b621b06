/*
 * Runs a drag-to-cage word game. Three animal sprites and three cages, each cage topped by a word
 * image, are placed at random distinct points from per-unit tables. The player traces a path from
 * an animal along allowed road rectangles, and on finger lift the animal follows that path. If it
 * ends overlapping the cage of its own slot, it is captured and scores by the time left. A
 * one-second handler chain counts down from 60, holding still while an animal moves. The round
 * ends at zero or once all three animals are captured, awarding up to three stars.
 */
package cn.lanbedor.ppyy.scene_game;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import cn.lanbedor.ppyy.base.Global;
import cn.lanbedor.ppyy.base.ReplayMediaPlayer;
import cn.lanbedor.ppyy.base.action.Action;
import cn.lanbedor.ppyy.base.action.BlinkTo;
import cn.lanbedor.ppyy.base.action.PathTo;
import cn.lanbedor.ppyy.base.sprite.PaintSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TrapBeastGame extends WordGame {
	private PaintSprite paintSprite;
	private ArrayList<Sprite> beastSprites;

	/**
	 * One-based unit number, read per mission; every trapGame table is indexed with word_unit - 1.
	 */
	private int word_unit;
	private int ROAD_TAG = 100;
	/**
	 * Base tags: slot i uses base + i for its cage, word and animal, so the same i links those
	 * sprites with soundPath[i] and beastState[i].
	 */
	private int CAGE_TAG_1 = 210;
	private int WORD_TAG_1 = 220;
	private int ROLE_TAG_1 = 230;
	private int PAINT_TAG = 300;
	private int TOP_UI = 40;
	private int PROGRESS_BOTTOM_TAG = 49;
	private int PROGRESS_TAG = 50;
	private int STAR_1 = 51;
	private int STAR_2 = 52;
	private int STAR_3 = 53;
	private int HOME_TAG = 61;
	private int RIGHT_ANIM1 = 1099;
	private int RIGHT_ANIM2 = 1100;
	
	private int TIMESHOW_TAG = 1101;
	private Sprite progressSp;
	
	/**
	 * True while an animal is moving along its path; touches are ignored and the countdown holds
	 * until the path action reports its end.
	 */
	private boolean isPlayAnim;
	
	private boolean isCorrect = true;
	
	//动物的状态：1-未选中，2-选中，3-捕捉成功
	private int[] beastState;
	/**
	 * Sound asset for each slot's word, filled by addQuestion and played when that slot's word is
	 * tapped.
	 */
	String[] soundPath = new String[3];

	public TrapBeastGame(Context context) {
		super(context);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void start(int mission, ArrayList<HashMap<String, ClipEntity>> clipArr) {
		super.start(mission, clipArr);
		this.status = STATUS_GAME_STARTED;
		startWhenBitmapsReady();
		setFocusableInTouchMode(true);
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

	private void startWhenBitmapsReady() {
		String pngPre = "star_";
		int framesCount = 10;
		pushClipResToAnimation(pngPre, framesCount);
		
		// A mission number of 3 reads row 2 of WordGameMapPoint, taking its second column as the
		// unit.
		this.word_unit = WordGameConstant.WordGameMapPoint[this.missionNo-1][1];
		addSprite("fc_bg", 0, 0f, false);
		addSprite("time_bg", TOP_UI, 0, 0f, false);
		startGame();
	}

	@Override
	protected void startGame() {
		addClipSprite("home.png", HOME_TAG, 73, 53, true);
		addClipSprite("sliderTrack.png", PROGRESS_BOTTOM_TAG, 856, 53, true);
		progressSp = addClipSprite("sliderProgress.png", PROGRESS_TAG, 856, 53, true);

		addClipSprite("pro_start1.png", STAR_1, 756, 53, true);
		addClipSprite("pro_start1.png", STAR_2, 856, 53, true);
		addClipSprite("pro_start1.png", STAR_3, 956, 53, true);
		
		progressSp.setDisplayPercentWidth(0);
		this.gamefinish = false;
		score = 0;
		isPlayAnim = false;
		second = 60;
		beastSprites = new ArrayList<Sprite>();
		addQuestion();
		show_timer();
		game_timer();
	}

	/**
	 * Removes cages, words, any stroke added to queSprites, and the animals from the scene, then
	 * empties both lists.
	 */
	private void clearQuestion() {
		if (queSprites != null) {
			if (queSprites.size() > 0) {
				for (Sprite sprite : queSprites) {
					removeSprite(sprite);
				}
			}
			queSprites.clear();
			
			if (beastSprites.size() > 0) {
				for (Sprite sprite : beastSprites) {
					removeSprite(sprite);
				}
			}
			beastSprites.clear();
		}
	}

	private void addQuestion() {
		// Questions are built only while the game is started.
		if (this.status != STATUS_GAME_STARTED) {
			return;
		}
		isCorrect = true;
		isTouchDownBeast = false;
		makeQuestion();
		
		// All three animals start unselected.
		beastState = new int[]{1,1,1};
		int index = WordGameConstant.trapGameRole[word_unit - 1];
		
		//取3个动物名称
		int[] roles = { -1, -1, -1 };
		// Redraws until the number differs from those already picked. The table value must be at
		// least 3, or this loop cannot finish. The +1 makes role numbers one-based, as the
		// roles[i] - 1 sound lookup expects.
		for (int i = 0; i < roles.length; i++) {
			boolean valid = false;
			int ran = -1;
			while (!valid) {
				valid = true;
				ran = AppUtils.randomBeginZero(index) + 1;
				for (int j = 0; j < roles.length; j++) {
					if (ran == roles[j]) {
						valid = false;
						break;
					}
				}
			}
			roles[i] = ran;
		}
		
		//取3个动物坐标
		index = WordGameConstant.trapGameBeastPoints[word_unit-1].length;
		int[] rolePt = { -1, -1, -1 };
		PointF[] rolePtXY = new PointF[rolePt.length];
		for (int i = 0; i < rolePt.length; i++) {
			boolean valid = false;
			int ran = -1;
			while (!valid) {
				valid = true;
				ran = AppUtils.randomBeginZero(index);
				for (int j = 0; j < rolePt.length; j++) {
					if (ran == rolePt[j]) {
						valid = false;
						break;
					}
				}
			}
			rolePt[i] = ran;
			rolePtXY[i] = WordGameConstant.trapGameBeastPoints[word_unit-1][ran];
		}
		
		//取3个笼子名称
		int[] cageNos = {1,2,3};
		for (int i = 0; i < 3; i++) {
			int beastNo = roles[i];
			String tmp = word_unit+"_"+beastNo;
			int cage = 1;
			boolean found = false;
			for (int j = 0; j < 4; j++) {
				if(found){
					break;
				}
				for (int k = 0; k < WordGameConstant.trapGameCageBeastNo[j].length; k++) {
					if (tmp.equals(WordGameConstant.trapGameCageBeastNo[j][k])) {
						cage = j+1;
						found = true;
						break;
					}
				}
			}
			cageNos[i] = cage;
		}

		//取3个笼子坐标
		index = WordGameConstant.trapGameCagePoints[word_unit-1].length;
		int[] cagePt = { -1, -1, -1 };
		PointF[] cagePtXY = new PointF[rolePt.length];
		for (int i = 0; i < cagePt.length; i++) {
			boolean valid = false;
			int ran = -1;
			while (!valid) {
				valid = true;
				ran = AppUtils.randomBeginZero(index);
				for (int j = 0; j < cagePt.length; j++) {
					if (ran == cagePt[j]) {
						valid = false;
						break;
					}
				}
			}
			cagePt[i] = ran;
			cagePtXY[i] = WordGameConstant.trapGameCagePoints[word_unit-1][ran];
		}

		// The word sprite is placed at its cage's point, so each cage shows the name of the animal
		// that belongs in it.
		for (int i = 0; i < 3; i++) {
			//添加动物
			Sprite sprite = addClipSprite("dw" + word_unit + "_"+roles[i]+".png", ROLE_TAG_1+i, rolePtXY[i].x, rolePtXY[i].y, true);
			beastSprites.add(sprite);
			
			//添加笼子
			sprite = addClipSprite("lz"+cageNos[i]+".png", CAGE_TAG_1+i, cagePtXY[i].x, cagePtXY[i].y, true);
			queSprites.add(sprite);
			
			//添加单词
			sprite = addClipSprite("w" + word_unit + "_"+roles[i]+".png", WORD_TAG_1+i, cagePtXY[i].x, cagePtXY[i].y, true);
			queSprites.add(sprite);
			soundPath[i] = WordGameConstant.trapGameWordSound[word_unit-1][roles[i]-1];
		}
		
		blinkBeast();
	}

	private void makeQuestion() {

	}
	
	@Override
	public boolean onSingleClick(float x, float y) {
		super.onSingleClick(x, y);
		if (this.status == STATUS_GAME_STARTED) {
			if(gamefinish){
				return true;
			}
			if(isPlayAnim){
				return true;
			}
			// Leaving through home marks the game finished, which also stops the timer chain at
			// its next tick.
			if (isClickItemByTag(HOME_TAG, new PointF(x, y))) {
				this.gamefinish = true;
				((WordGameActivity) context).gotoMainActivity();
				return true;
			}
		}

		return false;
	}

	private boolean isTouchDownBeast = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.isClickable || isPlayAnim) {
			return false;
		}
		int touchType = resolveTouchType(event);
		if(gamefinish){
			return true;
		}
		if (this.status == STATUS_GAME_STARTED) {
			// While dragging, the stroke grows only as long as the finger stays inside a road rect;
			// leaving the road ends it.
			if (touchType == TOUCH_MOVE) {
				if (paintSprite != null) {
					boolean pass = checkInsideRoad(new PointF(touchX, touchY));
					if (pass) {
						paintSprite.addPathPoint(new PointF(touchX, touchY));
					} else {
						// 超出道路，结束绘制
						paintSprite.endPaint();
					}
				}
			} else {
				// Lifting the finger adds the last point, closes the stroke and sends the selected
				// animal along it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isPlayAnim) {
						return true;
					}
					if (isClickItemByTag(HOME_TAG, new PointF(touchX, touchY))) {
						return true;
					}
					
					if (paintSprite != null) {
						paintSprite.addPathPoint(new PointF(touchX, touchY));
						paintSprite.endPaint();
						moveBeast();
					}
					
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isPlayAnim) {
						return true;
					}
					if (isClickItemByTag(HOME_TAG, new PointF(touchX, touchY))) {
						return true;
					}
					
					//点击了文字部分，发出读音，并不做进一步处理
					boolean isClickWord = false;
					for (int i = 0; i < 3; i++) {
						if(isClickItemByTag(WORD_TAG_1+i, new PointF(touchX, touchY))){
							isClickWord = true;
							this.longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, this.longSoundMediaPlayer,
									"music/" + soundPath[i]);
							break;
						}
					}
					if(isClickWord){
						paintSprite = null;
						return true;
					}
					
					// Only animals still in state 1 can be picked up. Picking one starts a fresh
					// stroke at the touch point and drops any earlier stroke.
					touchBeastSp = checkTouchBeast(new PointF(touchX, touchY));
					if (touchBeastSp != null) {
						touchBeastIndex = touchBeastSp.getTag() - ROLE_TAG_1;
						beastState[touchBeastIndex] = 2;
						if(paintSprite != null){
							removeSprite(paintSprite);
						}
						paintSprite = new PaintSprite(PAINT_TAG, 20f,
								WordGameConstant.trapGamePaintColor[word_unit-1], new PointF(
										touchX, touchY));
						addSprite(paintSprite);
						// Kept in queSprites so clearQuestion removes the stroke with the
						// question.
						queSprites.add(paintSprite);
					} else {
						// Touching neither a word nor a free animal blinks the free animals.
						blinkBeast();
					}
					
				}
			}

		} else if (this.status == STATUS_GAME_PAUSED) {
			if (lastSingleClickTime > 0) {
				this.postInvalidate();
			}
		} else if (this.status == STATUS_GAME_OVER) {
			if (lastSingleClickTime > 0) {
				this.postInvalidate();
			}
		}

		return true;
	}

	/**
	 * Slot and sprite of the animal picked on the last touch-down; the end-of-path handler reads
	 * both.
	 */
	private int touchBeastIndex;
	private Sprite touchBeastSp;
	// 触摸到哪只动物
	private Sprite checkTouchBeast(PointF pointF) {
		for (int i = 0; i < 3; i++) {
			if(beastState[i] == 1){
				Sprite beastSP = beastSprites.get(i);
				boolean istouch = isClickItemByTag(beastSP.getTag(), pointF);
				if (istouch) {
					return beastSP;
				}
			}
		}
		return null;
	}

	private int score;
	/**
	 * Plays the cage sound, adds time-based points, then updates the progress bar and stars.
	 * Capturing with 55 s left adds 200, giving a rate of 0.002 × 200 = 0.4. Captures with under
	 * 30 s left add nothing.
	 */
	private void processPass() {
		this.longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, this.longSoundMediaPlayer,
				"music/lz.mp3");
		if (second >= 50) {
			score += 200;
		} else if (second >= 40) {
			score += 100;
		} else if (second >= 30) {
			score += 50;
		}
		
		// 500 points fill the bar; the rate is capped at 1 because three fast captures reach 600.
		float rate = 0.002f*score;
		if(rate>1){
			rate = 1;
		}
		progressSp.setDisplayPercentWidth(rate);
		
		// Each threshold swaps in the lit star image under the same tag.
		if (score >= 200) {
			addClipSprite("pro_start2.png", STAR_1, 756, 53, true);
		}
		if (score >= 400) {
			addClipSprite("pro_start2.png", STAR_2, 856, 53, true);
		}
		if (score >= 500) {
			addClipSprite("pro_start2.png", STAR_3, 956, 53, true);
		}
		
		
		// The round ends early only when all three slots are in state 3.
		boolean finish = true;
		for (int i = 0; i < 3; i++) {
			if(this.beastState[i] != 3){
				finish = false;
			}
		}
		if(finish){
			gameOver();
		}
	}
	
	private void gameOver(){
		this.gamefinish = true;
		this.clearQuestion();
		// Stars by final score: for example, 350 gives 1, 450 gives 2 and 600 gives 3; below 200
		// gives none.
		int star = 0;
		if (score >= 200 && score < 400) {
			star = 1;
		} else if (score >= 400 && score < 500) {
			star = 2;
		} else if (score >= 500) {
			star = 3;
		}
		addWonder(star);
	}

	private int second = 60;

	/**
	 * Each call either ends the round or schedules the next call one second later. The gamefinish
	 * check breaks the chain after gameOver or the home button.
	 */
	public void game_timer() {
		if (this.gamefinish) {
			return;
		}

		if (this.status == STATUS_GAME_STARTED) {
			// During an animal's move, the tick is re-posted without decrementing, so the clock
			// holds still.
			if(isPlayAnim){
				timerHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						game_timer();
					}
				}, 1000);
			}else{
				// Reaching -1 ends the game; 0 is still displayed for one tick.
				second--;
				if (second < 0) {
					// 游戏结束
					gameOver();
				}else{ 
					timerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							show_timer();
							game_timer();
						}
					}, 1000);
				}
			}
		}
	}
	
	private void show_timer(){
		String timeString = AppUtils.formatSecond(second);
		// Clears nine digit slots, then draws the current string one image per character, 32 px
		// apart. A ':' uses time_mh.png, and a '7' at index 3 becomes time_num7.png at x = 526.
		for (int i = 0; i < 9; i++) {
			removeSpriteByTag(TIMESHOW_TAG+i);
		}
		for (int i = 0; i < timeString.length(); i++) {
			String character = timeString.substring(i, i + 1);
			if(character.equals(":")){
				character = "time_mh.png";
			}else{
				character = "time_num"+character+".png";
			}
			addClipSprite(character, TIMESHOW_TAG+i, 430+i*32, 30, false);
		}
	}
	
	/**
	 * Road rectangles are stored in design units and scaled to screen pixels before the test. With
	 * g_sx_rate 1.5, a left edge of 100 becomes 150.
	 */
	private boolean checkInsideRoad(PointF pointF) {
		boolean pass = false;
		Rect[] rects = WordGameConstant.trapGameLegalRoad[word_unit - 1];
		for (int i = 0; i < rects.length; i++) {
			RectF rectF = new RectF(rects[i].left * Global.g_sx_rate, rects[i].top
					* Global.g_sy_rate, rects[i].right * Global.g_sx_rate,
					rects[i].bottom * Global.g_sy_rate);
			if (rectF.contains(pointF.x, pointF.y)) {
				pass = true;
				break;
			}
		}
		return pass;
	}

	// 闪烁动物
	private void blinkBeast() {
		for (int i = 0; i < 3; i++) {
			if(beastState[i] == 1){
				Action blinkTo = BlinkTo.actionWithDuration(
						beastSprites.get(i), 1000, 4);
				this.actionManager.addAction(blinkTo);
			}
		}
	}
	
	/**
	 * Needs both a picked animal and a stroke; otherwise nothing moves.
	 */
	private void moveBeast() {
		// 移动动物
		if(touchBeastSp == null || paintSprite == null){
			return;
		}
		ArrayList<PointF> pathPoints = paintSprite.getPathPoints();
		ArrayList<PointF> pathPoints2 = new ArrayList<PointF>();
		for (int i = 0; i < pathPoints.size(); i++) {
			// Stroke points are screen pixels. Dividing by the scale rates turns them back into
			// design units for the path action; with g_sx_rate 1.5, x = 300 becomes 200.
			PointF pt2 = new PointF(pathPoints.get(i).x/Global.g_sx_rate, pathPoints.get(i).y/Global.g_sy_rate);
			pathPoints2.add(pt2);
		}
		
		this.isPlayAnim = true;
		
		int touchIndex = touchBeastSp.getTag() - ROLE_TAG_1;
		this.beastState[touchIndex] = 2;

		PathTo pathTo = PathTo
				.actionWithDuration(touchBeastSp, 8, pathPoints2);
		
		pathTo.setMoveNotifyHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 999 arrives as the animal advances. Dropping the first stroke point
				// shortens the drawn line behind it.
				if (msg.what == 999) {
					if(paintSprite!=null && paintSprite.pathPoints.size() >0){
						paintSprite.pathPoints.remove(0);
						paintSprite.updatePathPoint();
					}
				} else if (msg.what == 1000) {
					//动画结束
					beastState[touchBeastIndex] = 1;
					isPlayAnim = false;
					//检测动物是否在笼子中
					Sprite cageSp = getSpriteByTag(CAGE_TAG_1+touchBeastIndex);
					if (cageSp != null) {
						boolean inCage = touchBeastSp.isIntersectRectF(cageSp
								.getCollideRectF());
						if (inCage) {
							beastState[touchBeastIndex] = 3;
							touchBeastSp.setPosition(cageSp.getX(), cageSp.getY());
							// The animal's tag drops from 230 + i to 200 + i, so it no longer
							// carries its animal tag.
							touchBeastSp.setTag(touchBeastSp.getTag()-30);
							updateSpritesZOrder();
							processPass();
						}
					}
				}
			}
		});
		this.actionManager.addAction(pathTo);
	}

}
