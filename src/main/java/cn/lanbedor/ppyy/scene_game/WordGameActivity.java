/*
 * Hosts one mission of the word game. newActivity passes the mission number. onCreate shows a
 * loading view and, after a one-second delay, picks the game class from the mission's map row. It
 * then loads that game's background images and atlas plus the shared UI and reward atlases, shows
 * the game and calls start with the clip maps. Moving on always finishes this activity and starts
 * another: the main screen, or a new instance for the next mission. Leaving by back or by a
 * user-leave hint marks the game finished, and onDestroy releases the game's media and resources.
 */
package cn.lanbedor.ppyy.scene_game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.base.GameActivity;
import cn.lanbedor.ppyy.base.LoadingView;
import cn.lanbedor.ppyy.base.TextureFrameJsonParser;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.scene_map.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class WordGameActivity extends GameActivity {

    /**
     * Intent extra key for the mission number, read with a default of 1.
     */
    public static String KEY_MISSION = "MISSION_NO";

    private LoadingView loadingView;

    private int missionNo;
    private int[] missionType;

    /**
     * The fade transition replaces the default activity animation.
     */
    public static void newActivity(Activity context, Integer key) {
        Intent intent = new Intent(context, WordGameActivity.class);
        intent.putExtra(KEY_MISSION, key);
        context.startActivity(intent);
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only when the screen height is not greater than its width; otherwise no
        // content view is set.
        if (scrH <= scrW) {
            // Integer division: 10,485,760 free bytes logs as 10 MB.
            Log.i(TAG, "free memory:" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + " MB");
            Intent intent = getIntent();
            // The value indexes WordGameMapPoint at missionNo - 1, the same way WordGame.start
            // does.
            missionNo = intent.getIntExtra(KEY_MISSION, 1);
            missionType = WordGameConstant.WordGameMapPoint[missionNo - 1];
            loadingView = new LoadingView(this);
            setContentView(R.layout.loading_layout);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.loading_view);
            layout.addView(loadingView, -1, -1);
            loadingView.start();

            // The Handler is created on the UI thread here, so the loading work runs on it after
            // 1000 ms, once the loading view has had time to show.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Left during the delay: no game for a closed screen.
                    if (isFinishing())
                        return;

                    HashMap<String, String> relativePaths = new HashMap<>();
                    HashMap<String, Integer> resIds = new HashMap<>();

                    String relativePath = "";
                    HashMap<String, ClipEntity> clips = null;
                    // Maps handed to WordGame.getClipValue, which searches them in insertion
                    // order.
                    ArrayList<HashMap<String, ClipEntity>> animClipArray = new ArrayList<>();

                    TextureFrameJsonParser parser = new TextureFrameJsonParser(context);

                    // missionType[0] chooses the game class and its asset folder; the later cast
                    // to WordGame requires the chosen class to extend it.
                    if (missionType[0] == WordGameConstant.LookWordSelectCardGame) {
                        gameView = new LookWordSelectCardGame(context);
                        relativePaths.put("cw_bg", "game/lookWRes/cw_bg.png");
                        gameView.loadSingleImagesFromStorage(relativePaths, "asset", true, false);
                        relativePath = "game/lookWRes/look.json";
                        clips = parser.parseClipFrame2(relativePath);
                        relativePath = "game/lookWRes/look.png";
                        gameView.loadClipSetImageFromAsset(context, relativePath, clips, "look");
                    } else if (missionType[0] == WordGameConstant.SpellWordGame) {
                        gameView = new SpellWordGame(context);
                        relativePaths.put("sp_db", "game/spellWRes/sp_db.png");
                        gameView.loadSingleImagesFromStorage(relativePaths, "asset", true, false);
                        relativePath = "game/spellWRes/spell.json";
                        clips = parser.parseClipFrame2(relativePath);
                        relativePath = "game/spellWRes/spell.png";
                        gameView.loadClipSetImageFromAsset(context, relativePath, clips, "spell");
                    } else if (missionType[0] == WordGameConstant.FindSomethingGame) {
                        gameView = new FindSomethingGame(context);
                        relativePaths.put("fi_bg", "game/findRes/fi_bg.png");
                        gameView.loadSingleImagesFromStorage(relativePaths, "asset", true, false);
                        relativePath = "game/findRes/find.json";
                        clips = parser.parseClipFrame2(relativePath);
                        relativePath = "game/findRes/find.png";
                        gameView.loadClipSetImageFromAsset(context, relativePath, clips, "find");
                    } else if (missionType[0] == WordGameConstant.EatFoodGame) {
                        gameView = new EatFoodGame(context);
                        relativePaths.put("sw_bg", "game/eatRes/sw_bg.png");
                        relativePaths.put("sw_zz", "game/eatRes/sw_zz.png");
                        gameView.loadSingleImagesFromStorage(relativePaths, "asset", true, false);
                        relativePath = "game/eatRes/eat.json";
                        clips = parser.parseClipFrame2(relativePath);
                        relativePath = "game/eatRes/eat.png";
                        gameView.loadClipSetImageFromAsset(context, relativePath, clips, "eat");
                        // Eat is the only game with a second atlas. Its eat2 map is added to
                        // animClipArray ahead of the shared maps, so its clip names are found
                        // first.
                        relativePath = "game/eatRes/eat2.json";
                        clips = parser.parseClipFrame2(relativePath);
                        relativePath = "game/eatRes/eat2.png";
                        gameView.loadClipSetImageFromAsset(context, relativePath, clips, "eat2");
                        animClipArray.add(clips);
                    } else if (missionType[0] == WordGameConstant.TrapBeastGame) {
                        gameView = new TrapBeastGame(context);
                        // missionType[1] picks the background variant: unit 2 loads
                        // game/trapRes/fc_bg2.png.
                        int unit = missionType[1];
                        relativePaths.put("fc_bg", "game/trapRes/fc_bg" + unit + ".png");
                        gameView.loadSingleImagesFromStorage(relativePaths, "asset", true, false);
                        relativePath = "game/trapRes/trap.json";
                        clips = parser.parseClipFrame2(relativePath);
                        relativePath = "game/trapRes/trap.png";
                        gameView.loadClipSetImageFromAsset(context, relativePath, clips, "trap");
                    } else if (missionType[0] == WordGameConstant.MemoryCardGame) {
                        gameView = new MemoryCardGame(context);
                        relativePaths.put("llk_bg", "game/memoryRes/llk_bg.png");
                        gameView.loadSingleImagesFromStorage(relativePaths, "asset", true, false);
                        relativePath = "game/memoryRes/memory.json";
                        clips = parser.parseClipFrame2(relativePath);
                        relativePath = "game/memoryRes/memory.png";
                        gameView.loadClipSetImageFromAsset(context, relativePath, clips, "memory");
                    }
                    // These two shared maps are added to animClipArray for every game.
                    relativePath = "common/game_ui.json";
                    clips = parser.parseClipFrame2(relativePath);
                    relativePath = "common/game_ui.png";
                    gameView.loadClipSetImageFromAsset(context, relativePath, clips, "game_ui");
                    animClipArray.add(clips);

                    relativePath = "common/wonder.json";
                    clips = parser.parseClipFrame2(relativePath);
                    relativePath = "common/wonder.png";
                    gameView.loadClipSetImageFromAsset(context, relativePath, clips, "wonder");
                    animClipArray.add(clips);

                    // db is the backdrop that WordGame.addWonder adds under its gray tag.
                    relativePaths.put("t_db", "common/t_db.png");
                    relativePaths.put("time_bg", "common/time_bg.png");
                    relativePaths.put("db", "common/db.png");

                    gameView.loadSingleImagesFromStorage(relativePaths, "asset", true, false);

                    // The game view replaces the loading layout before start builds its
                    // animations.
                    setContentView(gameView);

                    ((WordGame) gameView).start(missionNo, animClipArray);
                    gameView.invalidate();
                    gameView.requestFocus();
                    // The loading view is destroyed only after the game is on screen.
                    loadingView.destroy();
                }
            }, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Every game is a WordGame, so leaving marks any of them finished.
        if (null != gameView && gameView instanceof WordGame) {
            ((WordGame) gameView).gamefinish = true;
        }
        gotoMainActivity();
    }

    /**
     * This activity finishes before the main screen starts, so it does not stay behind it.
     */
    public void gotoMainActivity() {
        finish();
        MainActivity.newActivity(this);
    }

    /**
     * Each mission gets a fresh activity: this one finishes and a new one starts with the given
     * number.
     */
    public void gotoMission(int key) {
        finish();
        newActivity(this, key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Media is released before the view's own destroy, and the field is nulled so later calls
        // see no game.
        if (null != gameView) {
            gameView.releaseMediaPlayer();
            gameView.destroy();
            gameView = null;
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // A user-leave hint, such as pressing home, ends the mission outright: the game is marked
        // finished and the activity closes.
        if (null != gameView && gameView instanceof WordGame) {
            ((WordGame) gameView).gamefinish = true;
        }
        finish();
    }
}
