/*
 * Tests the mission map screen, with progress set to 5 and stars set for missions 1 and 2 before
 * it opens. Setup waits 2 s of game time for the map to load and restore its scroll. The tests
 * check the following by comparing each sprite's source rectangle with the frames parsed from the
 * map's atlases: the letters, the red and grey markers and the star frames. Taps on markers either
 * refuse with a toast, start a mission, or offer the purchase. Back warns once and exits on the
 * second press.
 */
package cn.lanbedor.ppyy.scene_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.alipay.CzPurchaseView;
import cn.lanbedor.ppyy.base.LoadingView;
import cn.lanbedor.ppyy.base.TextureFrameJsonParser;
import cn.lanbedor.ppyy.base.sprite.AnimationSprite;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;
import cn.lanbedor.ppyy.scene_game.WordGameActivity;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void openMap() {
        Host.media();
        // The map reads progress and stars when it is built, so these are set before the activity
        // exists.
        SharedDataUtil.setIntValue(RuntimeEnvironment.getApplication(), "progress", 5);
        SharedDataUtil.setIntValue(RuntimeEnvironment.getApplication(), "mission_1_star", 3);
        SharedDataUtil.setIntValue(RuntimeEnvironment.getApplication(), "mission_2_star", 1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup loading = activity.findViewById(R.id.loading_view);
        // Before the map loads, the loading layout shows a LoadingView.
        assertTrue(loading.getChildAt(0) instanceof LoadingView);
        // The map loads after 1 s, and its scroll position comes back at 1.7 s.
        Host.run(activity, 2000);
    }

    private MainMapView map() {
        return (MainMapView) activity.gameView;
    }

    private Sprite spriteAt(float x, float y) {
        for (Sprite s : Host.sprites(map())) {
            // Matches exact coordinates, since star sprites sit at fixed offsets from their
            // marker.
            if (s.getX() == x && s.getY() == y) {
                return s;
            }
        }
        return null;
    }

    private void assertClip(Sprite sprite, HashMap<String, ClipEntity> atlas, String name) {
        assertNotNull(name, sprite);
        // A sprite shows a named frame when its source rectangle equals that frame's rectangle in
        // the atlas.
        assertEquals(name, atlas.get(name).frameRect, sprite.getBitmapSrcRect());
    }

    @Test
    public void theMapShowsLettersMarkersByProgressAndStars() {
        TextureFrameJsonParser parser = new TextureFrameJsonParser(activity);
        HashMap<String, ClipEntity> red = parser.parseClipFrame2("first/first_items1.json");
        HashMap<String, ClipEntity> grey = parser.parseClipFrame2("first/first_items2.json");
        HashMap<String, ClipEntity> stars = parser.parseClipFrame2("first/first_items3.json");
        // The map scrolls over a width of 5600.
        assertEquals(5600f, map().getViewWidth(), 0);
        assertTrue(map().getAudioMediaPlayer().bgPlayer.isPlaying());
        for (int i = 0; i < 26; i++) {
            // All 26 letter sprites are animated.
            assertTrue(map().getSpriteByTag(MainConstant.letter26Tag + i) instanceof AnimationSprite);
        }
        for (int i = 0; i < 52; i++) {
            Sprite marker = map().getSpriteByTag(MainConstant.mapPoint52Tag + i);
            // Markers up to the progress are red and the others grey: i = 4 must show r_num5.png,
            // while i = 5 must show g_num6.png.
            assertClip(marker, i < 5 ? red : grey, (i < 5 ? "r_num" : "g_num") + (i + 1) + ".png");
        }
        float x = MainConstant.mapPoint52[0].x, y = MainConstant.mapPoint52[0].y;
        // Three stars sit around each marker: left at (-40, -40), centre at (0, -60), right at
        // (+40, -40); mission 1 has three stars, so all show the filled "_f" frames.
        assertClip(spriteAt(x - 40, y - 40), stars, "left_f.png");
        assertClip(spriteAt(x, y - 60), stars, "center_f.png");
        assertClip(spriteAt(x + 40, y - 40), stars, "right_f.png");
        x = MainConstant.mapPoint52[1].x;
        y = MainConstant.mapPoint52[1].y;
        assertClip(spriteAt(x - 40, y - 40), stars, "left_f.png");
        // Mission 2 has one star, so only its left star shows the filled frame and the others show
        // "_u".
        assertClip(spriteAt(x, y - 60), stars, "center_u.png");
        assertClip(spriteAt(x + 40, y - 40), stars, "right_u.png");
    }

    @Test
    public void aMarkerAboveTheProgressAsksToFinishThePreviousOne() {
        // Marker 7 lies beyond progress 5, so the tap shows a toast and starts no activity.
        Host.tapMap(activity, MainConstant.mapPoint52[6].x, MainConstant.mapPoint52[6].y);
        assertEquals("请完成上一关卡", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anOpenMarkerStartsItsMission() {
        Host.tapMap(activity, MainConstant.mapPoint52[4].x, MainConstant.mapPoint52[4].y);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordGameActivity.class.getName(), next.getComponent().getClassName());
        // Marker index 4 opens mission 5, and the map finishes.
        assertEquals(5, next.getIntExtra(WordGameActivity.KEY_MISSION, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMarkerAboveTenUnboughtOffersThePurchase() {
        // Progress 52 unlocks every marker, but mission 12 is past ten and not bought, so the tap
        // is still stopped.
        SharedDataUtil.setIntValue(activity, "progress", 52);
        Host.tapMap(activity, MainConstant.mapPoint52[11].x, MainConstant.mapPoint52[11].y);
        assertEquals("解锁后续关卡 必须先订购剩余课程哦", ShadowToast.getTextOfLatestToast());
        ViewGroup content = activity.findViewById(R.id.first_layout);
        // The purchase view is added last to the map's layout, and the map stops taking clicks
        // while it shows.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof CzPurchaseView);
        assertEquals(false, map().isClickable);
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        activity.onBackPressed();
        assertEquals("再次返回 退出应用", ShadowToast.getTextOfLatestToast());
        // The first back only shows a toast; the second press that follows at once finishes the
        // activity.
        assertEquals(false, activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
