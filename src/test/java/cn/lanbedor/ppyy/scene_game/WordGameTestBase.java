/*
 * Shared base for the word game tests. It opens WordGameActivity for a mission as the map does and
 * waits for the game to load. It then reads sprite frames by tag to get the timer's seconds, the
 * bar score and the stars on the reward overlay. Each start replaces controller and activity, so a
 * test that starts a second mission works only with the newest activity. Taps go through Host on
 * the sprite found by its tag.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertNotEquals;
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

    /**
     * Tags of the reward overlay's stars sprite and its home, again and next buttons.
     */
    static final int OVERLAY_STARS = 5201, HOME = 5206, AGAIN = 5207, NEXT = 5208;

    ActivityController<WordGameActivity> controller;
    WordGameActivity activity;

    @Before
    public void host() {
        // Calls Host.media before every test, ahead of any activity being built.
        Host.media();
    }

    void progress(int progress) {
        // Stores progress in the same shared value that the game and the map read, so it must be
        // set before start.
        SharedDataUtil.setIntValue(RuntimeEnvironment.getApplication(), "progress", progress);
    }

    WordGame start(int mission) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordGameActivity.class);
        intent.putExtra(WordGameActivity.KEY_MISSION, mission);
        controller = Robolectric.buildActivity(WordGameActivity.class, intent).setup();
        activity = controller.get();
        // Runs the game 1.2 s so the game view exists; until then game() returns null.
        Host.run(activity, 1200);
        return game();
    }

    WordGame game() {
        return (WordGame) activity.gameView;
    }

    String clip(String atlasJson, int tag) {
        // The name of the frame that the sprite with this tag currently shows, looked up in the
        // given atlas.
        return Host.clipName(activity, atlasJson, game().getSpriteByTag(tag));
    }

    /** The stars that the overlay shows once its animation ends on a still. */
    int overlayStars(long withinMs) {
        // The overlay counts as settled once the sprite at the stars tag is a ClipSprite, showing
        // a still frame.
        assertTrue(Host.until(activity, () -> game().getSpriteByTag(OVERLAY_STARS) instanceof ClipSprite, withinMs));
        String still = clip("common/wonder.json", OVERLAY_STARS);
        // "wf1_dh1.png" means no stars; any other still gives its third character as the count, so
        // a name whose third character is "2" gives 2.
        return still.equals("wf1_dh1.png") ? 0 : Integer.parseInt(still.substring(2, 3));
    }

    int overlayStars() {
        // Allows up to 120 s of game time, enough for a whole mission to run out.
        return overlayStars(120000);
    }

    /** The time that the timer's digits show, in seconds. */
    int shownSeconds(int firstDigitTag) {
        StringBuilder shown = new StringBuilder();
        // Reads five sprites as mm:ss: the colon frame gives ":" and each digit frame keeps only
        // its digits, so 0, 1, :, 3, 5 gives "01:35", which is 95 seconds.
        for (int tag = firstDigitTag; tag < firstDigitTag + 5; tag++) {
            String digit = clip("common/game_ui.json", tag);
            shown.append(digit.equals("time_mh.png") ? ":" : digit.replaceAll("\\D", ""));
        }
        String[] mmss = shown.toString().split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /** Waits for the timer's next tick and returns the seconds it then shows. */
    int nextTick(int firstDigitTag) {
        int shown = shownSeconds(firstDigitTag);
        // Waits up to 30 s for the digits to change, so the reading starts just after a tick.
        assertTrue(Host.until(activity, () -> shownSeconds(firstDigitTag) != shown, 30000));
        return shownSeconds(firstDigitTag);
    }

    /** The score that the progress bar shows: 500 points fill it. */
    int barScore(int progressTag) {
        // A bar at 6% width reads as 0.06 * 500 = 30 points.
        return Math.round(game().getSpriteByTag(progressTag).display_percent_w * 500);
    }

    /** The tag among first..first+count-1 whose sprite shows the named frame, or -1. */
    int tagShowing(String atlasJson, String frame, int first, int count) {
        for (int tag = first; tag < first + count; tag++) {
            if (frame.equals(clip(atlasJson, tag))) {
                return tag;
            }
        }
        return -1;
    }

    /** Taps a wrong answer: it shakes, and the game takes taps again once it stands still. */
    void tapWrong(int tag) {
        tapTag(tag);
        // Right after a wrong tap the sprite is rotated; the game takes taps again once it is back
        // at 0 within 2 s, plus 120 ms.
        assertNotEquals(0f, game().getSpriteByTag(tag).rotate, 0);
        assertTrue(Host.until(activity, () -> game().getSpriteByTag(tag).rotate == 0, 2000));
        Host.run(activity, 120);
    }

    void tapTag(int tag) {
        Sprite sprite = game().getSpriteByTag(tag);
        Host.tap(activity, sprite);
    }
}
