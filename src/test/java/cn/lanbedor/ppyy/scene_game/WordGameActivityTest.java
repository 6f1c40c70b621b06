/*
 * Checks how the word game activity leaves and pauses. Home and back open the map, finish the
 * activity and mark the game finished. Back during the 1.2 s load leaves no game built. Pause and
 * resume switch the game's status, and leaving the app after a pause finishes it. The timed
 * missions keep counting down one second per second after a pause and resume.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.base.SpriteView;
import cn.lanbedor.ppyy.scene_map.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordGameActivityTest extends WordGameTestBase {

    @Test
    public void theHomeButtonAndBackLeaveToTheMap() {
        start(1);
        // Tag 10 is tapped here as the home button.
        tapTag(10);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        start(3);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Back also sets gamefinish on the running game.
        assertTrue(game().gamefinish);

        // Back while the game still loads: no game is built for the finished screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordGameActivity.class);
        intent.putExtra(WordGameActivity.KEY_MISSION, 2);
        // The new activity gets no Host.run wait, so back comes before the game is built.
        activity = Robolectric.buildActivity(WordGameActivity.class, intent).setup().get();
        activity.onBackPressed();
        Host.run(activity, 1200);
        // Even after the 1.2 s load delay has passed, no game view is created for the finished
        // activity.
        assertNull(activity.gameView);
    }

    @Test
    public void pauseStopsTheGameUntilResumeAndLeavingTheAppEndsIt() {
        start(1);
        controller.pause();
        assertEquals(SpriteView.STATUS_GAME_PAUSED, game().getStatus());
        controller.resume();
        assertEquals(SpriteView.STATUS_GAME_STARTED, game().getStatus());

        // A pause followed by the user leaving finishes the activity rather than only pausing the
        // game.
        controller.pause().userLeaving();
        assertTrue(activity.isFinishing());
        assertTrue(game().gamefinish);
    }

    @Test
    public void theTimedGamesCountOneSecondASecondAfterAPauseAndResume() {
        // Each pair is a mission and the tag of its timer's first digit: missions 2 and 4 use 101,
        // missions 6 and 10 use 1101.
        int[][] missionAndTimeTag = {{2, 101}, {4, 101}, {6, 1101}, {10, 1101}};
        for (int[] timed : missionAndTimeTag) {
            start(timed[0]);
            int shown = nextTick(timed[1]);
            controller.pause();
            controller.resume();
            Host.run(activity, 5000);
            // Five seconds later the clock must show five seconds less, give or take one, so a
            // pause and resume neither stalls the timer nor speeds it up.
            assertEquals("mission " + timed[0], shown - 5, shownSeconds(timed[1]), 1);
        }
    }
}
