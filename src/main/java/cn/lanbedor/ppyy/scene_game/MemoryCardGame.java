/*
 * Runs a timed card-matching round in which a pair matches when the two card values are equal
 * modulo the unit's answer range, so each value v is paired with v + range. start adds the
 * backgrounds, the HUD and the first board, and game_timer then counts down once per second
 * through timerHandler. onSingleClick tracks up to two selection frames. On a match it slides both
 * cards away and calls processPass, which updates score, time, progress and stars and deals a new
 * board once optCount reaches zero. The shared flags status, gamefinish and isPlayAnim gate both
 * touch input and the countdown, and gameOver turns the final score into a star count.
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
import cn.lanbedor.ppyy.base.action.MoveTo;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/** function: 翻牌游戏 */
public class MemoryCardGame extends WordGame {
    // ------------------------------------------------
    // member value
    // ------------------------------------------------
    /** [编号 11] Tag */
    private int HOME_TAG = 11;
    /** [编号 220 - 239] Tag */
    private int OPT_TAG_1 = 220;
    /** [编号 441] Tag */
    private int OPT_SEL_1 = 441;
    /** [编号 442] Tag */
    private int OPT_SEL_2 = 442;
    /** [编号 550] Tag */
    private int PROGRESS_TAG = 550;
    /** [编号 551] Tag */
    private int STAR_1 = 551;
    /** [编号 552] Tag */
    private int STAR_2 = 552;
    /** [编号 553] Tag */
    private int STAR_3 = 553;

    /**
     * Tags for the two match animations, placed on the first and second selection frames.
     */
    private int RIGHT_ANIM1 = 1099;
    private int RIGHT_ANIM2 = 1100;
    /**
     * Base tag for the clock; show_timer uses TIMESHOW_TAG to TIMESHOW_TAG + 8, one sprite per
     * character.
     */
    private int TIMESHOW_TAG = 1101;
    /** 进度条 */
    private Sprite progressSp;
    /** 选项数量 */
    private int optCount;
    /** 选项的题目 */
    private int[] gameOpts;
    /** 选择的两个索引号 */
    private int[] selWords;
    /** 正在做动画 */
    private boolean isPlayAnim;
    /** 表示这回合是不是正确的 */
    private boolean isCorrect = true;
    /** 记录的是游戏哪个关卡的题目 */
    private int cardCount;
    /** 当前分数 */
    private int score = 0;
    /** 游戏时间（单位秒） */
    private int second = 60;

    /** select frame */
    private Sprite selectFrameSp1;
    /** select frame */
    private Sprite selectFrameSp2;
    /** select card */
    private Sprite selectCardSp1;
    /** select card */
    private Sprite selectCardSp2;

    // ------------------------------------------------
    // method
    // ------------------------------------------------
    /**
     * function:构造方法
     *
     * @param context 上下文
     */
    public MemoryCardGame(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void start(int mission, ArrayList<HashMap<String, ClipEntity>> clipArr) {
        super.start(mission, clipArr);

        // Set before building, because addQuestion only creates cards while the game is started.
        status = STATUS_GAME_STARTED;

        // Adds the backgrounds, then startGame adds the HUD, deals the first board and starts the
        // countdown.
        startWhenBitmapsReady();

        // focus
        setFocusableInTouchMode(true);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // game_timer schedules nothing unless the game is started and not finished.
        game_timer();
    }

    /** 游戏计时，每秒减少一次剩余时间 */
    public void game_timer() {
        // A tick does nothing once the game is finished or has left the started state, so the
        // chain of posted runnables ends there.
        if (!gamefinish && status == STATUS_GAME_STARTED) {
            // While a match or mismatch is being shown, the tick re-polls every second without
            // decrementing, so animation time is not charged against the player.
            if (isPlayAnim) {
                timerHandler.postDelayed(new Runnable() {
                    public void run() {
                        game_timer();
                    }
                }, 1000);
            } else {
                // The value is decremented before the delayed display. From 60, the clock shows
                // 60, second drops to 59, and one second later 59 is shown and second drops to 58.
                // When 0 has been shown, the next tick takes second to -1 and gameOver runs, one
                // second after 0 appeared.
                second--;
                if (second < 0) {
                    gameOver();
                } else {
                    timerHandler.postDelayed(new Runnable() {
                        public void run() {
                            show_timer();
                            game_timer();
                        }
                    }, 1000);
                }
            }
        }
    }

    private void show_timer() {
        String timeString = AppUtils.formatSecond(second);

        // Clears every possible previous character sprite so that a shorter string leaves no stale
        // digits behind.
        for (int i = 0; i < 9; i++) {
            removeSpriteByTag(TIMESHOW_TAG + i);
        }

        // Each character becomes one sprite 32 px apart from x = 430: a colon uses time_mh.png and
        // any other character uses time_num<char>.png, so the third character sits at x = 494.
        for (int i = 0; i < timeString.length(); i++) {
            String character = timeString.substring(i, i + 1);
            if (character.equals(":")) {
                character = "time_mh.png";
            } else {
                character = "time_num" + character + ".png";
            }

            addClipSprite(character, TIMESHOW_TAG + i, i * 32 + 430, 30, false);
        }
    }

    /** 加载动画所需的位图数据，然后调用startGame(); */
    private void startWhenBitmapsReady() {
        // 加载动画组
        pushClipResToAnimation("star_", 10);

        // 添加背景
        addSprite("llk_bg", 0, 0, false);
        addSprite("time_bg", 0, 0, false);

        // 开始游戏
        startGame();
    }

    /** 开始游戏 */
    @Override
    protected void startGame() {
        // 添加按钮
        addClipSprite("home.png", HOME_TAG, 73, 53, true);
        addClipSprite("sliderTrack.png", 856, 53, true);
        // 进度条
        progressSp = addClipSprite("sliderProgress.png", PROGRESS_TAG, 856, 53, true);
        // Three empty stars at x = 756, 856 and 956; processPass adds filled stars at the same
        // spots with the same tags.
        addClipSprite("pro_start1.png", STAR_1, 756, 53, true);
        addClipSprite("pro_start1.png", STAR_2, 856, 53, true);
        addClipSprite("pro_start1.png", STAR_3, 956, 53, true);

        // The progress bar starts empty and grows in processPass at 0.002 per score point.
        progressSp.setDisplayPercentWidth(0);

        // Resets all round state so the next board and timer begin from scratch.
        gamefinish = false;
        score = 0;
        isPlayAnim = false;
        second = 60;
        cardCount = 0;

        // 添加问题组
        addQuestion();

        // Draws the starting 60 before the first tick, because the tick only redraws after its
        // one-second delay.
        show_timer();

        game_timer();
    }

    /** 产生题目数据 */
    private void makeQuestion() {
        // cardCount advances once per board and is capped at 6, so the sixth and later boards all
        // reuse the last layout row.
        cardCount++;
        if (cardCount > 6) {
            cardCount = 6;
        }

        // The board size comes from the layout row, and the board holds optCount / 2 pairs.
        optCount = WordGameConstant.memoryCardQueMap[cardCount - 1].length;
        selWords = new int[2];

        // The unit taken from the mission's map entry selects the answer range, that is, how many
        // distinct pair values exist.
        int word_unit = WordGameConstant.WordGameMapPoint[missionNo - 1][1];
        int game_ans_range = WordGameConstant.memoryCardResRange[word_unit - 1];

        // opt1 receives the base values 1..range and opt2 their partners shifted by range.
        ArrayList<Integer> opt1 = new ArrayList<Integer>();
        ArrayList<Integer> opt2 = new ArrayList<Integer>();

        // 生成题目组
        for (int i = 0; i < optCount / 2; i++) {
            opt1.add(-1);
            opt2.add(-1);
        }

        boolean founded = false;
        int findNo = -1;
        for (int i = 0; i < opt1.size(); i++) {
            // 如果未被赋值
            if (opt1.get(i) == -1) {
                founded = false;

                // Draws random values until it finds one not yet used, so every pair value is
                // distinct; this only ends when game_ans_range is at least optCount / 2.
                while (!founded) {
                    founded = true;

                    // 随机获得一个值
                    findNo = AppUtils.randomBeginZero(game_ans_range) + 1;

                    for (int k = 0; k < opt1.size(); k++) {
                        if (opt1.get(k) == findNo) {
                            founded = false;
                            break;
                        }
                    }
                }

                // 赋值
                opt1.set(i, findNo);
                // With a range of 10, a draw of 7 puts 7 in opt1 and 17 in opt2.
                opt2.set(i, findNo + game_ans_range);
                Log.i(TAG, "opt1[" + i + "] value = " + findNo);
            }
        }

        // 随机产生
        gameOpts = new int[optCount];
        int catchIndex;
        int resNo = 1;
        // Shuffles the board: each slot picks one of the two lists at random, retries if that list
        // is empty, and removes a random element, so every value lands in exactly one slot.
        for (int i = 0; i < optCount; i++) {
            founded = false;
            while (!founded) {
                founded = true;

                int choice = AppUtils.randomBeginZero(2);

                if (choice == 0) {
                    if (opt1.size() == 0) {
                        founded = false;
                        continue;
                    }
                    catchIndex = AppUtils.randomBeginZero(opt1.size());
                    resNo = opt1.get(catchIndex);
                    opt1.remove(catchIndex);
                } else {
                    if (opt2.size() == 0) {
                        founded = false;
                        continue;
                    }
                    catchIndex = AppUtils.randomBeginZero(opt2.size());
                    resNo = opt2.get(catchIndex);
                    opt2.remove(catchIndex);
                }
            }

            // 赋值给选项
            gameOpts[i] = resNo;
        }

        for (int i = 0; i < gameOpts.length; i++) {
            Log.i(TAG, "opt word no = " + gameOpts[i]);
        }
    }

    /** 清除题目 */
    private void clearQuestion() {
        // 移除结果精灵
        if (queSprites != null) {
            // queSprites holds both the cards and any selection frames, so clearing it removes
            // everything on the board.
            if (queSprites.size() > 0) {
                for (Sprite s : queSprites) {
                    removeSprite(s);
                }
            }

            queSprites.clear();
        }
    }

    /** 添加题目 */
    private void addQuestion() {
        // 淡入出现选项
        if (status == STATUS_GAME_STARTED) {
            // A fresh board starts with no recorded mismatch.
            isCorrect = true;

            makeQuestion();

            int word_unit = WordGameConstant.WordGameMapPoint[missionNo - 1][1];
            int actionDuration = 300;

            // 创建卡片
            PointF[] optPt = new PointF[optCount];
            boolean card;
            int resNo;

            // The layout row gives, for each slot, an index into the shared table of card
            // positions.
            for (int i = 0; i < optPt.length; i++) {
                int index = WordGameConstant.memoryCardQueMap[cardCount - 1][i];
                optPt[i] = WordGameConstant.memoryCardPoint[index];
            }

            int game_ans_range = WordGameConstant.memoryCardResRange[word_unit - 1];

            for (int i = 0; i < optCount; i++) {
                // Values above the range load an _p image and the rest an _w image, both shifted
                // into 1..range. With a range of 10 and unit 2, 17 loads llk2_p7.png and 7 loads
                // llk2_w7.png.
                if (gameOpts[i] > game_ans_range) {
                    card = true;
                } else {
                    card = false;
                }

                if (card) {
                    resNo = gameOpts[i] - game_ans_range;
                } else {
                    resNo = gameOpts[i];
                }

                Sprite sprite = null;

                if (card) {
                    sprite = addClipSprite("llk" + word_unit + "_p" + resNo + ".png",
                        OPT_TAG_1 + i, optPt[i].x, optPt[i].y, true);
                } else {
                    sprite = addClipSprite("llk" + word_unit + "_w" + resNo + ".png",
                        OPT_TAG_1 + i, optPt[i].x, optPt[i].y, true);
                }

                // 给个动画
                queSprites.add(sprite);

                // Each card fades in from alpha 0 to 1 over 300.
                Action action = AlphaTo.actionWithDuration(sprite, actionDuration, 0, 1);
                actionManager.addAction(action);
            }
        }
    }

    @Override
    public boolean onSingleClick(float x, float y) {
        super.onSingleClick(x, y);

        // Taps are ignored while a finished round or a pair animation is in progress.
        if (status == STATUS_GAME_STARTED) {
            if (gamefinish) {
                return true;
            }

            if (isPlayAnim) {
                return true;
            }

            // 首先判断用户是否点到了“返回按钮”
            if (isClickItemByTag(HOME_TAG, new PointF(x, y))) {
                gamefinish = true;
                ((WordGameActivity) context).gotoMainActivity();
                return true;
            }

            // Only tags 220 to 239 are tested, and matched cards are moved to 240 and up, so a
            // cleared card can never be selected again.
            for (int i = 0; i < 20; i++) {
                // 选中picture
                if (isClickItemByTag(OPT_TAG_1 + i, new PointF(x, y))) {
                    Sprite s = getSpriteByTag(OPT_TAG_1 + i);
                    // The first tap frames the card and records its value, and the second tap
                    // decides the pair.
                    if (selectFrameSp1 == null) {
                        selectFrameSp1 =
                            addClipSprite("llk_sele.png", OPT_SEL_1, s.getX(), s.getY(), true);
                        queSprites.add(selectFrameSp1);
                        selectCardSp1 = s;
                        selWords[0] = gameOpts[i];
                    } else if (selectFrameSp2 == null) {
                        // 如果选择同一卡片两次
                        if (selectCardSp1.getTag() == s.getTag()) {
                            removeSprite(selectFrameSp1);
                            removeSprite(selectFrameSp2);
                            selectFrameSp2 = null;
                            selectFrameSp1 = null;
                            return true;
                        }
                        selectFrameSp2 =
                            addClipSprite("llk_sele.png", OPT_SEL_2, s.getX(), s.getY(), true);
                        queSprites.add(selectFrameSp2);
                        selectCardSp2 = s;
                        selWords[1] = gameOpts[i];

                        // 游戏逻辑
                        int word_unit = WordGameConstant.WordGameMapPoint[missionNo - 1][1];

                        int game_ans_range = WordGameConstant.memoryCardResRange[word_unit - 1];

                        // Setting isPlayAnim blocks further taps and suspends the countdown until
                        // the pair has been resolved.
                        isPlayAnim = true;

                        // Values 7 and 17 with a range of 10 both give 7 and match; because every
                        // value appears once on the board, only true partners can match.
                        if (selWords[0] % game_ans_range == selWords[1] % game_ans_range) {
                            // 播放正确音乐
                            longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context,
                                longSoundMediaPlayer, "music/lz.mp3");

                            // 播放动画
                            AnimationSprite sprite = new AnimationSprite(animEntities.get(3),
                                RIGHT_ANIM1, selectFrameSp1.getX(), selectFrameSp1.getY(), true,
                                false);
                            addSprite(sprite);

                            AnimationSprite sprite1 = new AnimationSprite(animEntities.get(3),
                                RIGHT_ANIM2, selectFrameSp2.getX(), selectFrameSp2.getY(), true,
                                false);
                            addSprite(sprite1);

                            // Only the second animation gets a listener, so the pair is resolved
                            // once, after that animation finishes.
                            sprite1.addPlayFinishListener(new Runnable() {
                                public void run() {
                                    int actionDuration = 300;

                                    // Shifting the tags by 20 takes the cards out of the clickable
                                    // range 220 to 239 before they slide 1024 px to the right.
                                    selectCardSp1.setTag(selectCardSp1.getTag() + 20);
                                    selectCardSp2.setTag(selectCardSp2.getTag() + 20);
                                    updateSpritesZOrder();

                                    // 选项1移动
                                    Action action =
                                        MoveTo.actionWithDuration(selectCardSp1, actionDuration,
                                            selectCardSp1.getX() + 1024, selectCardSp1.getY());
                                    actionManager.addAction(action);

                                    // 选项2移动
                                    action =
                                        MoveTo.actionWithDuration(selectCardSp2, actionDuration,
                                            selectCardSp2.getX() + 1024, selectCardSp2.getY());
                                    actionManager.addAction(action);

                                    removeSprite(selectFrameSp1);
                                    removeSprite(selectFrameSp2);

                                    selectFrameSp2 = selectFrameSp1 = null;
                                    // optCount now counts cards still on the board, and
                                    // processPass deals a new board when it reaches zero.
                                    optCount = optCount - 2;

                                    processPass();
                                    // Resetting after processPass means a pair earns the full
                                    // bonus only if no mismatch happened since the previous match.
                                    isCorrect = true;
                                }
                            });
                        } else {
                            // Recording the mismatch lowers the reward for the next successful
                            // pair to 10.
                            isCorrect = false;
                            // 播放错误音乐
                            longSoundMediaPlayer = ReplayMediaPlayer
                                .playEffectFromAsset(context, longSoundMediaPlayer,
                                    "music/wrong.mp3");

                            // The frames stay visible for 500 ms before they are cleared. This is
                            // skipped if the game has left the started state in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (status == STATUS_GAME_STARTED) {
                                        isPlayAnim = false;
                                        removeSprite(selectFrameSp1);
                                        removeSprite(selectFrameSp2);
                                        selectFrameSp2 = selectFrameSp1 = null;
                                    }
                                }
                            }, 500);
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When clicks are disabled the event is not consumed.
        if (!isClickable) {
            return false;
        }

        // 重置点击位置
        int touchType = resolveTouchType(event);

        // 首先处理“滑动”事件
        if (status == STATUS_GAME_STARTED) {
            if (touchType == TOUCH_MOVE) {

            } else {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
            }
        }
        // 成功或失败界面
        else if (status == STATUS_GAME_PAUSED) {
            // 重置特效播放
            if (lastSingleClickTime > 0) {
                postInvalidate();
            }
        } else if (status == STATUS_GAME_OVER) {
            // 重置特效
            if (lastSingleClickTime > 0) {
                postInvalidate();
            }
        }

        // Every event is consumed once clicks are enabled, whatever the game state.
        return true;
    }

    /** 配对成功后调用，更新分数、时间与进度 */
    private void processPass() {
        // 本回合无错误则多加分并加时间
        if (isCorrect) {
            // A clean pair adds 30 points and 3 seconds, while a pair after a mismatch adds only
            // 10 points.
            score += 30;
            second += 3;
        } else {
            score += 10;
        }

        // The bar fills at 0.002 per point: 250 points gives a width of 0.5, and 500 or more is
        // clamped to full.
        float rate = 0.002f;
        rate = rate * score;

        if (rate > 1) {
            rate = 1;
        }

        progressSp.setDisplayPercentWidth(rate);

        // Star thresholds of 200, 300 and 500 match the bands gameOver uses to compute the final
        // rating.
        if (score >= 200) {
            addClipSprite("pro_start2.png", STAR_1, 756, 53, true);
        }

        if (score >= 300) {
            addClipSprite("pro_start2.png", STAR_2, 856, 53, true);
        }

        if (score >= 500) {
            addClipSprite("pro_start2.png", STAR_3, 956, 53, true);
        }

        // After the last pair the new board appears 500 ms later; isPlayAnim stays set until then,
        // so taps are ignored and the clock is held.
        if (optCount == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (status == STATUS_GAME_STARTED) {
                        // 清除上题
                        clearQuestion();
                        isPlayAnim = false;
                        // 添加题目
                        addQuestion();
                    }
                }
            }, 500);
        } else {
            isPlayAnim = false;
        }
    }

    /** 游戏时间结束之后结束游戏 */
    private void gameOver() {
        // Setting gamefinish stops both the timer chain and tap handling.
        gamefinish = true;
        clearQuestion();

        // 根据分数计算星级
        int star = 0;

        // The score sets the rating: below 200 gives 0 stars, 250 gives 1, 499 gives 2 and 500 or
        // more gives 3.
        if (score >= 200 && score < 300) {
            star = 1;
        } else if (score >= 300 && score < 500) {
            star = 2;
        } else if (score >= 500) {
            star = 3;
        }

        // 播放奖励
        addWonder(star);
    }
}
