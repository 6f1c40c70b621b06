package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.lanbedor.ppyy.base.SpriteView;
import cn.lanbedor.ppyy.scene_map.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordGameActivityTest extends WordGameTestBase {

    @Test
    public void theHomeButtonAndBackLeaveToTheMap() {
        start(1);
        tapTag(10);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        start(3);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsTheGameUntilResumeAndLeavingTheAppEndsIt() {
        start(1);
        controller.pause();
        assertEquals(SpriteView.STATUS_GAME_PAUSED, game().getStatus());
        controller.resume();
        assertEquals(SpriteView.STATUS_GAME_STARTED, game().getStatus());

        controller.pause().userLeaving();
        assertTrue(activity.isFinishing());
    }
}
