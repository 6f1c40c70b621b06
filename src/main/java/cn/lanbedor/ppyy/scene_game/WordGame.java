/*
 * Base view for the word games. It turns clip atlases handed in by the activity into reward
 * animations, records mission progress and star scores in shared preferences, and shows and
 * handles the end-of-mission overlay. start must run first: it stores the mission number and clip
 * maps and builds the three reward animations that addWonder later plays by index. Given a star
 * count, addWonder shows the overlay. Its three buttons are handled in onSingleClick, which leaves
 * for the main screen, restarts through startGame, or moves to the next mission through the
 * activity.
 */
package cn.lanbedor.ppyy.scene_game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.widget.Toast;

import cn.lanbedor.ppyy.base.ReplayMediaPlayer;
import cn.lanbedor.ppyy.base.SpriteView;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.AnimEntity;
import cn.lanbedor.ppyy.base.sprite.entity.AnimFrame;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WordGame extends SpriteView {

    /**
     * Holds whichever reward stage is current; each finish listener reassigns it before adding the
     * next stage.
     */
    AnimationSprite animSp;
    protected Sprite progressSp;
    protected int missionNo;
    protected int[] missionType;
    /**
     * Tags 5200 to 5208 name the overlay sprites, so onSingleClick can hit-test them and replay
     * can remove them; WONDER_TAG_1 is shared by every reward stage and its final still frame.
     */
    private int GRAY_TAG = 5200;
    private int WONDER_TAG_1 = 5201;
    private int WONDER_TITLE = 5205;
    private int WONDER_BTN1 = 5206;
    private int WONDER_BTN2 = 5207;
    private int WONDER_BTN3 = 5208;

    /**
     * Reward animations in the order pushClipResToAnimation added them; addWonder reads indices 0
     * to 2.
     */
    protected ArrayList<AnimEntity> animEntities = new ArrayList<>();
    /**
     * The list given to start is kept by reference, so when destroy clears it the caller's list is
     * emptied too.
     */
    protected ArrayList<HashMap<String, ClipEntity>> clipArray;
    protected ArrayList<Sprite> queSprites = new ArrayList<>();

    protected boolean gamefinish = false;
    /** Posts the timed games' ticks, so that resume can drop one still pending. */
    protected Handler timerHandler = new Handler();

    public WordGame(Context context) {
        super(context);
    }

    public void start(int mission, ArrayList<HashMap<String, ClipEntity>> clipArr) {
        missionNo = mission;
        // Missions are numbered from 1, so mission 1 reads row 0 of the map table.
        missionType = WordGameConstant.WordGameMapPoint[missionNo - 1];
        clipArray = clipArr;

        // Frame counts must match the atlas names: wf1_dh with 6 looks up wf1_dh1.png through
        // wf1_dh6.png. If every frame is found, the three animations land at indices 0, 1 and 2.
        pushClipResToAnimation("wf1_dh", 6);
        pushClipResToAnimation("wf2_dh", 5);
        pushClipResToAnimation("wf3_dh", 13);
    }

    /**
     * Does nothing in this class; the replay button calls it to begin again.
     */
    protected void startGame() {

    }

    protected void addWonder(int star) {
        // Progress is the highest unlocked mission, default 1, and only moves when the finished
        // mission is at or past it. Without purchase it stops at 10: progress 9 becomes 10, while
        // 10 stays. With purchase it grows by one per new mission, reaching 53 after mission 52;
        // from then on the first branch leaves it unchanged.
        int progress = SharedDataUtil.getIntValue(context, "progress", 1);
        if (missionNo >= progress) {
            boolean isbuy = SharedDataUtil.get56buy(context);
            if (progress > 52) {
                //game done
            } else if (!isbuy) {
                if (progress < 10) {
                    progress = progress + 1;
                    SharedDataUtil.setIntValue(context, "progress", progress);
                }
            } else {
                progress = progress + 1;
                SharedDataUtil.setIntValue(context, "progress", progress);
            }
        }

        // Only the best star count per mission is kept; a lower score never overwrites it.
        int recStar = SharedDataUtil.getIntValue(context, "mission_" + missionNo + "_star", 0);
        if (star > recStar) {
            SharedDataUtil.setIntValue(context, "mission_" + missionNo + "_star", star);
        }

        addSprite("db", GRAY_TAG, 0, 0, false);

        // Each star adds one stage to the chain. With 1 star only the first animation plays. With
        // 2 stars the second starts from the first's finish listener, and with 3 stars all three
        // play. A still of the last stage's final frame is then added under the same tag. Zero
        // stars shows only the first frame, and any other count adds no reward sprite.
        if (star == 0) {
            addClipSprite("wf1_dh1.png", WONDER_TAG_1, 512, 384, true);
        } else if (star == 1) {
            animSp = new AnimationSprite(animEntities.get(0), WONDER_TAG_1, 512, 384, true, false);
            addSprite(animSp);
            animSp.addPlayFinishListener(new Runnable() {
                @Override
                public void run() {
                    addClipSprite("wf1_dh6.png", WONDER_TAG_1, 512, 384, true);
                }
            });
        } else if (star == 2) {
            animSp = new AnimationSprite(animEntities.get(0), WONDER_TAG_1, 512, 384, true, false);
            addSprite(animSp);
            animSp.addPlayFinishListener(new Runnable() {
                @Override
                public void run() {
                    animSp = new AnimationSprite(animEntities.get(1), WONDER_TAG_1, 512, 384, true, false);
                    addSprite(animSp);
                    animSp.addPlayFinishListener(new Runnable() {
                        @Override
                        public void run() {
                            addClipSprite("wf2_dh5.png", WONDER_TAG_1, 512, 384, true);
                        }
                    });
                }
            });
        } else if (star == 3) {
            animSp = new AnimationSprite(animEntities.get(0), WONDER_TAG_1, 512, 384, true, false);
            addSprite(animSp);
            animSp.addPlayFinishListener(new Runnable() {
                @Override
                public void run() {
                    animSp = new AnimationSprite(animEntities.get(1), WONDER_TAG_1, 512, 384, true, false);
                    addSprite(animSp);
                    animSp.addPlayFinishListener(new Runnable() {
                        @Override
                        public void run() {
                            animSp = new AnimationSprite(animEntities.get(2), WONDER_TAG_1, 512, 384, true, false);
                            addSprite(animSp);
                            animSp.addPlayFinishListener(new Runnable() {
                                @Override
                                public void run() {
                                    addClipSprite("wf3_dh13.png", WONDER_TAG_1, 512, 384, true);
                                }
                            });
                        }
                    });
                }
            });
        }

        // Title and buttons are added at once, without waiting for the chained animations to
        // finish.
        addClipSprite("wonderful.png", WONDER_TITLE, 512, 380, true);
        addClipSprite("wf_home.png", WONDER_BTN1, 385, 475, true);
        addClipSprite("wf_again.png", WONDER_BTN2, 512, 475, true);
        addClipSprite("wf_next.png", WONDER_BTN3, 639, 475, true);

        // The returned player is stored back into longSoundMediaPlayer, which is passed in again
        // on the next call.
        longSoundMediaPlayer = ReplayMediaPlayer.playEffectFromAsset(context, longSoundMediaPlayer, "music/good.mp3");
    }

    /**
     * Searches the maps in list order and returns the first match, so an earlier map wins on a
     * duplicate key. Returns null when the list is null, empty or lacks the key.
     */
    public ClipEntity getClipValue(String key) {
        if (clipArray != null && clipArray.size() != 0) {
            for (HashMap<String, ClipEntity> entitys : clipArray) {
                ClipEntity entity = null;
                if (null != (entity = entitys.get(key))) {
                    return entity;
                }
            }
        }
        return null;
    }

    public void pushClipResToAnimation(String pngPre, int framesCount) {
        String clippng = "";
        ClipEntity clipEntity = null;
        AnimEntity animEntity = new AnimEntity();
        ArrayList<AnimFrame> animFrames = new ArrayList<>();
        Bitmap clipBitmap = null;
        // Missing frames are skipped rather than failing. The bitmap kept is that of the last
        // frame found, so all frames are expected to come from one atlas.
        for (int j = 0; j < framesCount; j++) {
            clippng = pngPre + (j + 1) + ".png";
            clipEntity = getClipValue(clippng);
            if (null != clipEntity) {
                clipBitmap = clipEntity.bitmap;
                AnimFrame animFrame = new AnimFrame();
                animFrame.setFrameRect(clipEntity.frameRect);
                animFrame.setHeight(clipEntity.height);
                animFrame.setRotated(clipEntity.rotated);
                animFrame.setWidth(clipEntity.width);
                animFrames.add(animFrame);
            }
        }
        // No entity is added when no frame was found, which shifts the indices of any later
        // animations down by one.
        if (animFrames.size() != 0) {
            animEntity.setFrameCount(framesCount);
            animEntity.setAnimFrames(animFrames);
            animEntity.setBitmap(clipBitmap);
            animEntity.setLoop(true);
            animEntities.add(animEntity);
        }
    }

    @Override
    public boolean onSingleClick(float x, float y) {
        // Only handled while the game is started. Otherwise returns false so other handlers can
        // act.
        if (status == STATUS_GAME_STARTED) {
            if (isClickItemByTag(WONDER_BTN1, new PointF(x, y))) {
                ((WordGameActivity) context).gotoMainActivity();
                return true;
            } else if (isClickItemByTag(WONDER_BTN2, new PointF(x, y))) {
                // Replay removes every overlay sprite by tag before restarting.
                removeSpriteByTag(GRAY_TAG);
                removeSpriteByTag(WONDER_TAG_1);
                removeSpriteByTag(WONDER_TITLE);
                removeSpriteByTag(WONDER_BTN1);
                removeSpriteByTag(WONDER_BTN2);
                removeSpriteByTag(WONDER_BTN3);
                startGame();
                return true;
            } else if (isClickItemByTag(WONDER_BTN3, new PointF(x, y))) {
                // Mission 52 is the last, so Next returns to the main screen. Without purchase,
                // missions from 10 on show a long toast and go to the main screen; otherwise the
                // next mission opens in a new activity. Example: unbought mission 9 opens 10,
                // while unbought mission 10 goes home.
                if (missionNo >= 52) {
                    ((WordGameActivity) context).gotoMainActivity();
                } else {
                    boolean isbuy = SharedDataUtil.get56buy(context);
                    if (!isbuy && missionNo >= 10) {
                        Toast.makeText(context, "解锁更多学习关卡，请先购买本应用哦", Toast.LENGTH_LONG).show();
                        ((WordGameActivity) context).gotoMainActivity();
                        return true;
                    }
                    ((WordGameActivity) context).gotoMission(missionNo + 1);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        // The lists are nulled after the base cleanup, so getClipValue returns null afterwards.
        super.destroy();
        if (null != queSprites) {
            queSprites.clear();
            queSprites = null;
        }
        if (null != animEntities) {
            animEntities.clear();
            animEntities = null;
        }
        if (null != clipArray) {
            clipArray.clear();
            clipArray = null;
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // A tick still pending from before a pause would run a second countdown beside the one
        // that the game starts now.
        timerHandler.removeCallbacksAndMessages(null);
    }
}
