package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.base.sprite.ClipSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens a mission's game as the map does, and reads the reward overlay.
 */
public abstract class WordGameTestBase {

    static final int OVERLAY_STARS = 5201, HOME = 5206, AGAIN = 5207, NEXT = 5208;

    ActivityController<WordGameActivity> controller;
    WordGameActivity activity;

    @Before
    public void host() {
        Host.media();
    }

    void progress(int progress) {
        SharedDataUtil.setIntValue(RuntimeEnvironment.getApplication(), "progress", progress);
    }

    WordGame start(int mission) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordGameActivity.class);
        intent.putExtra(WordGameActivity.KEY_MISSION, mission);
        controller = Robolectric.buildActivity(WordGameActivity.class, intent).setup();
        activity = controller.get();
        Host.run(activity, 1200);
        return game();
    }

    WordGame game() {
        return (WordGame) activity.gameView;
    }

    String clip(String atlasJson, int tag) {
        return Host.clipName(activity, atlasJson, game().getSpriteByTag(tag));
    }

    /** The star animation whose last frame the overlay ends on: wf1_dh, wf2_dh or wf3_dh. */
    String overlayStars() {
        assertTrue(Host.until(activity, () -> game().getSpriteByTag(OVERLAY_STARS) instanceof ClipSprite, 60000));
        return clip("common/wonder.json", OVERLAY_STARS).replaceAll("\\d+\\.png$", "");
    }

    void tapTag(int tag) {
        Sprite sprite = game().getSpriteByTag(tag);
        Host.tap(activity, sprite);
    }
}
