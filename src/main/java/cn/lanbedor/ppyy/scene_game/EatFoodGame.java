/*
 * A one-minute word game: each question shows a word in a bubble above a plate, and four food
 * options slide in below it. The player taps the food that matches the word. start builds the
 * scene through startWhenBitmapsReady and startGame, which resets the score and clock, adds the
 * first question and starts a countdown that game_timer re-posts every second until gameOver. A
 * tap on an option in onSingleClick sets isPlayAnim, which blocks further taps and freezes the
 * clock. After a correct choice, processPass adds points, updates the progress bar and stars,
 * slides the question away and builds the next one 500 ms later.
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
import cn.lanbedor.ppyy.base.action.RotateTo;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EatFoodGame extends WordGame {
    /**
     * Tags let sprites be found, replaced and removed later. The digits of the clock use
     * TIMESHOW_TAG + 0..8 (101 to 109), the option plates use P_TAG_1 + 0..3 (41 to 44) and the
     * foods use F_TAG_1 + 0..3 (51 to 54).
     */
    private int HARI_TAG = 5;
    private int DESK_TAG = 6;
    private int PLATE_TAG = 7;
    private int POP_TAG = 8;
    private int POP_WORD_TAG = 9;
    private int HOME_TAG = 10;
    private int SOUND_TAG = 11;
    private int STAR_1 = 31;
    private int STAR_2 = 32;
    private int STAR_3 = 33;
    private int PROGRESS_TAG = 20;
    private int P_TAG_1 = 41;
    private int F_TAG_1 = 51;
    private int RIGHT_ANIM = 100;
    private int TIMESHOW_TAG = 101;
    private int current_word_no;
    /**
     * Set by any tap on an option. A wrong tap clears it when the shake ends, and a correct tap
     * clears it in processPass's delayed task. While it is set, taps are ignored and the clock
     * does not count down.
     */
    private boolean isPlayAnim;
    private Sprite progressSp;
    /**
     * Word number of the current question. The value -1 means no word has been picked yet, so the
     * first draw is taken without the repeat check.
     */
    private int wordNo = -1;
    /**
     * Word numbers shown in the four option slots. gameAnsIndex is the slot that holds wordNo.
     */
    private int[] gameOpts = new int[]{-1, -1, -1, -1};
    private int gameAnsIndex = 0;
    /**
     * Reset to true for each new question and cleared by any wrong tap, so a question answered
     * after a miss earns 10 points instead of 30.
     */
    private boolean isCorrect = true;
    ArrayList<Sprite> optionSprites = new ArrayList<>();
    private int score = 0;
    /**
     * Seconds left. startGame sets it to 60, each correct first try adds 3, and the game ends when
     * it drops below zero.
     */
    private int second = 60;
    String soundPath1;
    String soundPath2;

    public EatFoodGame(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        if (optionSprites != null)
            optionSprites.clear();
        super.destroy();
    }

    @Override
    public void start(int mission, ArrayList<HashMap<String, ClipEntity>> clipArr) {
        super.start(mission, clipArr);
        // Status must be set before startWhenBitmapsReady, because addQuestion returns without
        // building anything unless the game is in the started state.
        status = STATUS_GAME_STARTED;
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
        // Restarting the chain here relies on game_timer doing nothing once gamefinish is set or
        // the status is not started.
        game_timer();
    }

    /**
     * Re-posts itself once a second while the game is started. While an answer animation plays it
     * waits without counting down, so the clock pauses between a correct tap and the next question.
     */
    public void game_timer() {
        if (gamefinish)
            return;
        if (status == STATUS_GAME_STARTED) {
            if (isPlayAnim) {
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        game_timer();
                    }
                }, 1000);
                return;
            }
            // The value drops before it is drawn. startGame shows 60 and then calls here, so 59
            // appears a second later. When 0 is on screen, the next call makes it -1 and ends the
            // game, so 0 stays visible for a full second.
            second--;
            if (second < 0)
                gameOver();
            else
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
        String string = AppUtils.formatSecond(second);
        // All nine clock tags are cleared first so that a shorter string leaves no old digits
        // behind. Each character then becomes its own sprite placed 32 px right of the previous
        // one, starting at x 430.
        for (int i = 0; i < 9; i++) {
            removeSpriteByTag(TIMESHOW_TAG + i);
        }
        for (int i = 0; i < string.length(); i++) {
            String character = string.substring(i, i + 1);
            if (character.equals(":"))
                character = "time_mh.png";
            else
                character = "time_num" + character + ".png";
            addClipSprite(character, TIMESHOW_TAG + i, 430 + i * 32, 30.0f, false);
        }
    }

    private void startWhenBitmapsReady() {
        pushClipResToAnimation("star_", 10);
        pushClipResToAnimation("sw_hl_dj", 15);
        pushClipResToAnimation("sw_hl_f", 15);
        pushClipResToAnimation("sw_hl_r", 21);
        addSprite("sw_bg", 0, 0, false);
        addSprite("time_bg", 0, 0, false);
        addSprite("sw_zz", DESK_TAG, 0, 478, false);
        startGame();
    }

    @Override
    protected void startGame() {
        // Idle animation from animEntities index 4. The same tag is reused later for the answer
        // animations and for restoring this idle loop.
        AnimationSprite animSp = new AnimationSprite(animEntities.get(4), HARI_TAG, 500, 400, true, true);
        addSprite(animSp);
        addClipSprite("home.png", HOME_TAG, 73, 53, true);
        addClipSprite("lb.png", SOUND_TAG, 73, 173, true);

        // The track has no tag, because only the progress sprite on top of it is changed later.
        addClipSprite("sliderTrack.png", 856, 53, true);
        progressSp = addClipSprite("sliderProgress.png", PROGRESS_TAG, 856, 53, true);
        addClipSprite("pro_start1.png", STAR_1, 756, 53, true);
        addClipSprite("pro_start1.png", STAR_2, 856, 53, true);
        addClipSprite("pro_start1.png", STAR_3, 956, 53, true);
        // Width is a fraction from 0 to 1. processPass sets it to 0.002 × score, capped at 1.
        progressSp.setDisplayPercentWidth(0);
        gamefinish = false;
        score = 0;
        isPlayAnim = false;
        second = 60;
        current_word_no = 1;
        // The first question is built before the clock is drawn and the countdown begins.
        addQuestion();
        show_timer();
        game_timer();
    }

    private void makeQuestion() {
        // Draws randomBeginZero(7) + 1 and redraws until the result differs from the previous
        // word, so the same word never comes up twice in a row.
        boolean succ = false;
        while (!succ) {
            succ = true;
            if (wordNo == -1) {
                wordNo = AppUtils.randomBeginZero(7) + 1;
                break;
            }
            int tmp = AppUtils.randomBeginZero(7) + 1;
            if (tmp == wordNo) {
                succ = false;
                continue;
            } else {
                wordNo = tmp;
            }
        }
        Log.i(TAG, "current word = " + wordNo);
        Log.i(TAG, "start mission:" + missionNo);
        int[] opt = new int[]{-1, -1, -1, -1};
        // The answer goes into a random slot, and each empty slot is filled by redrawing until a
        // value not yet in opt appears. For example, answer slot 2 with word 5 gives [-1,-1,5,-1],
        // and slot 0 then rejects any draw of 5. The generator must yield at least four different
        // values, or the inner loop never ends.
        gameAnsIndex = AppUtils.randomBeginZero(4);
        Log.i(TAG, "answer opt index = " + gameAnsIndex);
        opt[gameAnsIndex] = wordNo;
        for (int i = 0; i < 4; i++) {
            if (opt[i] == -1) {
                succ = false;
                int resNo = -1;
                while (!succ) {
                    succ = true;
                    resNo = AppUtils.randomBeginZero(7) + 1;
                    for (int k = 0; k < 4; k++) {
                        if (opt[k] == resNo) {
                            succ = false;
                            break;
                        }
                    }
                }
                opt[i] = resNo;
                Log.i(TAG, "opt value = " + resNo);
            }
        }
        gameOpts = opt;
    }

    private void clearQuestion() {
        // optionSprites is only the food subset of queSprites, so both lists are emptied together
        // once every question sprite has left the scene.
        if (queSprites != null) {
            if (queSprites.size() > 0) {
                for (Sprite s : queSprites) {
                    removeSprite(s);
                }
            }
            queSprites.clear();
            optionSprites.clear();
        }
    }

    private void addQuestion() {
        // processPass's delayed task can also reach here, so nothing is built once the game is no
        // longer started.
        if (status != STATUS_GAME_STARTED)
            return;
        isCorrect = true;
        makeQuestion();
        // Unit number for the mission. It selects the bubble image "w<unit>_<word>.png", the food
        // images "sw<unit>_<opt>.png" and the row of the sound table.
        int word_unit = WordGameConstant.WordGameMapPoint[missionNo - 1][1];
        int actionDuration = 300;
        // Plate, plates and foods start 1024 px left of their final spot and slide in over 300 ms.
        // Slots end at x 155 + i × 250, which gives 155, 405, 655 and 905. processPass later moves
        // each one 1024 px to the right.
        Sprite sprite = addClipSprite("sw_pz.png", PLATE_TAG, -512, 550, true);
        queSprites.add(sprite);
        Action action = MoveTo.actionWithDuration(sprite, actionDuration, 512, 550);
        actionManager.addAction(action);
        sprite = addClipSprite("sw_qp.png", POP_TAG, 815, 236, true);
        queSprites.add(sprite);
        // Bubble and word both fade from alpha 0 to 1 over 500 ms.
        action = AlphaTo.actionWithDuration(sprite, 500, 0, 1);
        actionManager.addAction(action);
        String word_u_no = "w" + word_unit + "_" + wordNo + ".png";
        sprite = addClipSprite(word_u_no, POP_WORD_TAG, 815, 236, true);
        queSprites.add(sprite);
        action = AlphaTo.actionWithDuration(sprite, 500, 0, 1);
        actionManager.addAction(action);
        for (int i = 0; i < 4; i++) {
            sprite = addClipSprite("sw_pz1.png", P_TAG_1 + i, 155 + i * 250 - 1024, 690, true);
            queSprites.add(sprite);
            action = MoveTo.actionWithDuration(sprite, actionDuration, 155 + i * 250, 690);
            actionManager.addAction(action);
        }
        for (int i = 0; i < 4; i++) {
            word_u_no = "sw" + word_unit + "_" + gameOpts[i] + ".png";
            sprite = addClipSprite(word_u_no, F_TAG_1 + i, 155 + i * 250 - 1024, 660, true);
            queSprites.add(sprite);
            optionSprites.add(sprite);
            action = MoveTo.actionWithDuration(sprite, actionDuration, 155 + i * 250, 660);
            actionManager.addAction(action);
        }
        // The path is kept in soundPath1 so the sound button can replay the same word.
        soundPath1 = WordGameConstant.eatGameWordSound[word_unit - 1][wordNo - 1];
        longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/" + soundPath1);
    }

    @Override
    public boolean onSingleClick(float x, float y) {
        // The base class sees every click first. Game input is then dropped when the game is
        // finished or an answer animation is running.
        super.onSingleClick(x, y);
        if (status == STATUS_GAME_STARTED) {
            if (gamefinish)
                return true;
            if (isPlayAnim)
                return true;
            if (isClickItemByTag(HOME_TAG, new PointF(x, y))) {
                // Setting gamefinish before leaving stops the timer chain and any later taps.
                gamefinish = true;
                ((WordGameActivity) context).gotoMainActivity();
                return true;
            } else if (isClickItemByTag(SOUND_TAG, new PointF(x, y))) {
                longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/" + soundPath1);
                return true;
            }
            // All four option tags are tested against the tap point, and each one that is hit
            // starts its own animation.
            ArrayList<Action> actions = new ArrayList<Action>();
            for (int i = 0; i < 4; i++) {
                if (isClickItemByTag(F_TAG_1 + i, new PointF(x, y))) {
                    Sprite s = getSpriteByTag(F_TAG_1 + i);
                    isPlayAnim = true;
                    // The food fades out, moves to the plate at (512, 530) and fades back in. When
                    // the third action finishes, the success sound and the animation at index 3
                    // play, and the animation at index 6 replaces the idle one. When that
                    // animation ends, processPass scores the question and the idle loop returns.
                    if (i == gameAnsIndex) {
                        actions.add(AlphaTo.actionWithDuration(s, 150, 1, 0));
                        actions.add(MoveTo.actionWithDuration(s, 100, 512, 530));
                        actions.add(AlphaTo.actionWithDuration(s, 150, 0, 1));
                        actionManager.addAction(actions.get(0));
                        actionManager.addAction(actions.get(1));
                        actionManager.addAction(actions.get(2));
                        actions.get(2).addPlayFinishListener(new Runnable() {
                            @Override
                            public void run() {
                                longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/lz.mp3");
                                Sprite sprite = new AnimationSprite(animEntities.get(3), RIGHT_ANIM, 500, 510, true, false);
                                addSprite(sprite);
                                AnimationSprite animSp = new AnimationSprite(animEntities.get(6), HARI_TAG, 500, 400, true, false);
                                addSprite(animSp);
                                animSp.addPlayFinishListener(new Runnable() {
                                    @Override
                                    public void run() {
                                        processPass();
                                        AnimationSprite animSp = new AnimationSprite(animEntities.get(4), HARI_TAG, 500, 400, true, true);
                                        addSprite(animSp);
                                    }
                                });
                            }
                        });
                    } else {
                        // A miss clears isCorrect and shakes the food between +15° and -15° before
                        // turning it back to 0°. The listener on that final turn allows taps
                        // again, so the player can keep trying on the same question.
                        longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/wrong.mp3");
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
                        // The animation at index 5 replaces the idle one until it ends, and then
                        // the idle loop at index 4 is restored.
                        AnimationSprite animSp = new AnimationSprite(animEntities.get(5), HARI_TAG, 500, 400, true, false);
                        addSprite(animSp);
                        animSp.addPlayFinishListener(new Runnable() {
                            @Override
                            public void run() {
                                AnimationSprite animSp = new AnimationSprite(animEntities.get(4), HARI_TAG, 500, 400, true, true);
                                addSprite(animSp);
                            }
                        });
                    }
                }
            }
        }
        // Option taps and misses both return false. True is returned only by the early exits and
        // by the home and sound buttons.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While not clickable, touches are left unconsumed.
        if (!isClickable)
            return false;
        int touchType = resolveTouchType(event);
        if (status == STATUS_GAME_STARTED) {
            if (touchType == TOUCH_MOVE || event.getAction() == MotionEvent.ACTION_UP) {

            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

            }
        } else if (status == STATUS_GAME_PAUSED) {
            // In the paused and game-over states, a redraw is requested once a single click has
            // been recorded.
            if (lastSingleClickTime > 0) {
                postInvalidate();
            }
        } else if (status == STATUS_GAME_OVER) {
            if (lastSingleClickTime > 0) {
                postInvalidate();
            }
        }
        // All touches are consumed while clickable, even though the started state does nothing with
        // them here.
        return true;
    }

    private void processPass() {
        // Points and time for one question. For example, three correct first tries give 90 points,
        // a bar rate of 0.18 and 9 extra seconds. A rate of 0.002 per point fills the bar at
        // exactly 500, the same score as the third star.
        if (isCorrect) {
            score += 30;
            second += 3;
        } else {
            score += 10;
        }
        float rate = 0.002f * score;
        if (rate > 1f)
            rate = 1f;
        progressSp.setDisplayPercentWidth(rate);
        // Stars switch to the filled image at 200, 300 and 500 points. Because this runs after
        // every question, a star already earned is added again on each later pass.
        if (score >= 200) {
            addClipSprite("pro_start2.png", STAR_1, 756, 53, true);
        }
        if (score >= 300) {
            addClipSprite("pro_start2.png", STAR_2, 856, 53, true);
        }
        if (score >= 500) {
            addClipSprite("pro_start2.png", STAR_3, 956, 53, true);
        }
        // Slide-out: the plate moves to x 1536, the bubble and word fade out over 300 ms, and the
        // plates and foods move 1024 px right.
        longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/fp.mp3");
        int actionDuration = 300;
        Sprite sprite1 = getSpriteByTag(PLATE_TAG);
        Action action = MoveTo.actionWithDuration(sprite1, actionDuration, 1024 + 512, 550);
        actionManager.addAction(action);
        sprite1 = getSpriteByTag(POP_TAG);
        action = AlphaTo.actionWithDuration(sprite1, actionDuration, 1, 0);
        actionManager.addAction(action);
        sprite1 = getSpriteByTag(POP_WORD_TAG);
        action = AlphaTo.actionWithDuration(sprite1, actionDuration, 1, 0);
        actionManager.addAction(action);
        for (int i = 0; i < 4; i++) {
            sprite1 = getSpriteByTag(P_TAG_1 + i);
            action = MoveTo.actionWithDuration(sprite1, actionDuration, 155 + i * 250 + 1024, 690);
            actionManager.addAction(action);
        }
        for (int i = 0; i < 4; i++) {
            Sprite sprite2 = getSpriteByTag(F_TAG_1 + i);
            Action action1 = MoveTo.actionWithDuration(sprite2, actionDuration, 155 + i * 250 + 1024, 660);
            actionManager.addAction(action1);
        }
        // Waits 500 ms, longer than the 300 ms slide-out, before clearing the old sprites. The
        // status check stops a new question once the game has left the started state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (status == STATUS_GAME_STARTED) {
                    clearQuestion();
                    isPlayAnim = false;
                    addQuestion();
                }
            }
        }, 500);
    }

    private void gameOver() {
        // gamefinish stops the timer chain and makes onSingleClick ignore taps.
        gamefinish = true;
        removeSpriteByTag(HARI_TAG);
        removeSpriteByTag(SOUND_TAG);
        clearQuestion();
        // Star count uses the same thresholds as processPass. For example, 180 gives 0 stars, 250
        // gives 1, 450 gives 2 and 520 gives 3.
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
