/*
 * Drives the intro film screen under Robolectric and checks how it hands over to the map. Each
 * test gets a fresh activity, because JUnit builds a new instance per test and the fields create
 * and resume the activity then. The tests find the VideoView through its parent layout and read
 * its playback through ShadowVideoView. They check three things: the intro plays from the raw
 * "first" resource with the play button hidden, back or the play button shown at completion starts
 * MainActivity and finishes this screen, and leaving and returning restores the playback position.
 */
package cn.lanbedor.ppyy.scene_first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.scene_map.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FirstFilmActivityTest {

    /**
     * setup() runs create, start and resume, so every test starts on a resumed activity with its
     * views already laid out.
     */
    private ActivityController<FirstFilmActivity> controller = Robolectric.buildActivity(FirstFilmActivity.class).setup();
    private FirstFilmActivity activity = controller.get();

    private VideoView videoView() {
        ViewGroup parent = activity.findViewById(R.id.VideoParentLayout);
        // Takes the last child of the layout, so this relies on the VideoView being added after
        // any other children of VideoParentLayout.
        return (VideoView) parent.getChildAt(parent.getChildCount() - 1);
    }

    private void assertOpensMap() {
        // Reads the intent queued by startActivity and asserts on its target class; the activity
        // must also be finishing, so the intro screen does not stay behind the map.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introPlaysFromRawFirstAndBackSkipsToTheMap() {
        ShadowVideoView video = shadowOf(videoView());
        assertEquals("android.resource://cn.lanbedor.ppyy/" + R.raw.first, video.getVideoURIString());
        assertEquals(View.GONE, activity.findViewById(R.id.playBtn).getVisibility());

        activity.onBackPressed();

        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertOpensMap();
    }

    @Test
    public void theEndOfTheIntroShowsThePlayButtonThatOpensTheMap() {
        // Fires the listener the activity registered on the VideoView directly, standing in for
        // the end of playback.
        shadowOf(videoView()).getOnCompletionListener().onCompletion(new MediaPlayer());
        // Runs any work posted to the main looper by the completion handler before the button's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();

        View playBtn = activity.findViewById(R.id.playBtn);
        assertEquals(View.VISIBLE, playBtn.getVisibility());
        playBtn.performClick();

        assertOpensMap();
    }

    @Test
    public void leavingDuringTheIntroPausesItAndComingBackSeeksToWhereItWas() {
        VideoView videoView = videoView();
        ShadowVideoView video = shadowOf(videoView);
        // The host's player: started and 1.2 s in.
        videoView.start();
        videoView.seekTo(1200);

        // Walks the activity through the same callbacks, in the same order, as pressing the home
        // key.
        controller.userLeaving().pause().stop();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // The player goes with the window's surface while the app is away.
        videoView.seekTo(0);

        controller.restart().start().resume();
        // The position was forced to 0 while away, so reading 1200 here means the activity kept
        // the position from before the pause and seeked back to it on resume.
        assertEquals(1200, videoView.getCurrentPosition());
    }
}
