/*
 * Robolectric tests of the letter-video flow. Tapping letter one on the map shows a TV dialog, and
 * tapping play starts VideoActivity. VideoActivity asks the server for the letter's video URL,
 * plays it, and returns to the map when it ends or when the server refuses. Each test starts from
 * a map that the @Before method built and then advanced 2 s. Two helpers read the top UI layer and
 * check the hand-back to MainActivity.
 */
package cn.lanbedor.ppyy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.scene_map.MainActivity;
import cn.lanbedor.ppyy.scene_map.MainConstant;
import cn.lanbedor.ppyy.scene_map.MainTopUIView;
import cn.lanbedor.ppyy.widget.CzVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Sprite tag of the TV dialog in the top UI layer; the tests look it up with getSpriteByTag.
     */
    private static final int TV = 60;

    /**
     * A fresh map activity for each test, set up by openMap.
     */
    private MainActivity map;

    @Before
    public void openMap() {
        // Host.media and Host.server are called before the activity is built, so it is created
        // after both.
        Host.media();
        Host.server();
        map = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The map loads after 1 s, and its scroll position comes back at 1.7 s.
        Host.run(map, 2000);
    }

    /**
     * Casts the first child of the top UI layout to MainTopUIView, so the layout's first child
     * must be that view.
     */
    private MainTopUIView topUi() {
        android.view.ViewGroup top = map.findViewById(R.id.top_ui_layout);
        return (MainTopUIView) top.getChildAt(0);
    }

    /**
     * Passes only if the activity both started MainActivity and is finishing, which means control
     * went back to the map.
     */
    private void assertOpensMap(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void letterOnePlaysTheVideoThatTheServerNamesAndEndsOnTheMap() {
        Host.tapMap(map, MainConstant.letter26[0].x, MainConstant.letter26[0].y);
        assertNotNull("the TV dialog", topUi().getSpriteByTag(TV));
        // The test expects a tap at this point to hit the play button, which must start
        // VideoActivity.
        Host.tap(map, 512, 400);
        Intent play = shadowOf(map).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        ShadowVideoView shadow = shadowOf((CzVideoView) video.findViewById(R.id.videoView));
        // The URI is set only after the server's answer arrives, so the test waits for it instead
        // of checking right away.
        assertTrue(Host.waitFor(video, () -> shadow.getVideoURIString() != null, 10000));
        // VendorServer builds this from the request's Host header: lid 56 with cid 1 is letter 1,
        // so it answers /video/1.mp4?lid=56&cid=1.
        assertEquals("http://api.example/video/1.mp4?lid=56&cid=1&platform=ipvpptv", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Robolectric's VideoView shadow plays nothing, so the completion listener is called by
        // hand to stand in for the end of playback.
        shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertOpensMap(video);
    }

    @Test
    public void aTapBesideThePlayButtonClosesTheDialog() {
        Host.tapMap(map, MainConstant.letter26[0].x, MainConstant.letter26[0].y);
        Host.tap(map, 900, 150);
        // The dialog's removal is only checked after two frames have been advanced.
        Host.frames(map, 2);
        assertNull(topUi().getSpriteByTag(TV));
        assertNull(shadowOf(map).getNextStartedActivity());
        // Once the dialog has closed, the game view takes taps again.
        assertTrue(map.gameView.isClickable);
    }

    @Test
    public void aLetterTheServerRefusesShowsTheErrorAndReturnsToTheMap() {
        // The intent is built directly, with no map tap, so that cid can be 27. VendorServer
        // accepts only 1 to 26 and answers "err:cid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra(VideoActivity.KEY_LID, 56);
        intent.putExtra(VideoActivity.KEY_CID, 27);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The activity is expected to finish by itself after the error, so the test waits on
        // isFinishing.
        assertTrue(Host.waitFor(video, video::isFinishing, 10000));
        assertEquals("视频播放出错了", ShadowToast.getTextOfLatestToast());
        assertOpensMap(video);
    }
}
