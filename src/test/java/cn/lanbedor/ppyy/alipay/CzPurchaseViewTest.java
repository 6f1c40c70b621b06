/*
 * Robolectric tests of both panel types against a running server, with a PayTask whose answer the
 * tests set through answerPaid. The first test buys the course and checks that only a paid answer
 * sets the bought flag and unlocks mission 11. The second restores the flag from the server record
 * for one session and not for another. Every check goes through the panel's visible texts and the
 * shared preferences.
 */
package cn.lanbedor.ppyy.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.lanbedor.ppyy.R;
import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.scene_game.WordGameActivity;
import cn.lanbedor.ppyy.scene_map.MainActivity;
import cn.lanbedor.ppyy.scene_map.MainConstant;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CzPurchaseViewTest {

    /**
     * Set by openMap; every helper below finds the purchase panel through it.
     */
    private MainActivity map;

    /** A signed-in user, as sign-in would have left the preferences. */
    private void openMap(String session, int progress) {
        // Prepared before the activity is built, so both are ready when it starts.
        Host.media();
        Host.server();
        // Written before the activity is built, so the map finds the session and progress when it
        // is created.
        SharedDataUtil.setSession(session, RuntimeEnvironment.getApplication());
        SharedDataUtil.setIntValue(RuntimeEnvironment.getApplication(), "progress", progress);
        map = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The map loads after 1 s, and its scroll position comes back at 1.7 s.
        Host.run(map, 2000);
    }

    @After
    public void unpaid() {
        // Resets the PayTask answer after each test, so a paid answer cannot leak into the next
        // test.
        PayTask.answerPaid(false);
    }

    private CzPurchaseView purchaseView() {
        ViewGroup content = map.findViewById(R.id.first_layout);
        // CzPurchaseView adds itself last to its parent, so the last child of first_layout is the
        // open panel; null means no panel is open.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof CzPurchaseView ? (CzPurchaseView) last : null;
    }

    private ArrayList<View> viewsWithText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only inside the panel, so texts elsewhere on the map do not match; purchaseView
        // must not be null here.
        purchaseView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private View withText(String text) {
        // Throws if the text is absent, so a missing button fails the test.
        return viewsWithText(text).get(0);
    }

    private boolean shows(String text) {
        return !viewsWithText(text).isEmpty();
    }

    private void tapMission(int mission) {
        // mapPoint52 is indexed from zero, so mission 11 taps mapPoint52[10].
        Host.tapMap(map, MainConstant.mapPoint52[mission - 1].x, MainConstant.mapPoint52[mission - 1].y);
    }

    @Test
    public void buyingReachesPayTaskAndOnlyAPaidOrderUnlocksTheCourse() {
        openMap("buyer-1", 11);
        tapMission(11);
        // waitFor lets real time pass because the price arrives from a network thread; 30.00 is
        // the price the server is expected to report.
        assertTrue(Host.waitFor(map, () -> shows("价格: ￥30.00"), 10000));

        withText("购买").performClick();
        // While answerPaid is still false the order is not paid: the test waits for the latest
        // toast and then checks that the flag stayed unset.
        assertTrue(Host.waitFor(map, () -> "用户中途取消支付操作。".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(SharedDataUtil.get56buy(map));

        PayTask.answerPaid(true);
        withText("购买").performClick();
        // The same button, now with a paid answer, must turn the flag true.
        assertTrue(Host.waitFor(map, () -> SharedDataUtil.get56buy(map), 10000));
        withText("关闭").performClick();
        assertEquals(null, purchaseView());
        // Closing the panel must remove it and give touches back to the map.
        assertTrue(map.gameView.isClickable);

        tapMission(11);
        // The unlocked mission now starts WordGameActivity, with its number as KEY_MISSION,
        // instead of opening the panel.
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(WordGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra(WordGameActivity.KEY_MISSION, 0));
    }

    @Test
    public void restoreSetsTheBoughtFlagFromTheServersBuyRecord() throws Exception {
        // Checks that the server answers the buy-record query for this session before the activity
        // asks for it.
        HttpURLConnection record = (HttpURLConnection) new URL(
                "https://www.vendor.example/api.aspx?func=6&se=restorer-1&vn=601&vv=1").openConnection();
        assertEquals(200, record.getResponseCode());
        openMap("restorer-1", 1);
        // Opens the restore panel at this screen point; map touches must be off at once.
        Host.tap(map, 950, 710);
        assertFalse(map.gameView.isClickable);
        assertTrue(Host.waitFor(map, () -> SharedDataUtil.get56buy(map) && shows("已购买全部课程"), 10000));

        withText("关闭").performClick();
        // A new session and a second open must query the server again, and for this session the
        // flag must go false.
        SharedDataUtil.setSession("restorer-2", map);
        Host.tap(map, 950, 710);
        assertTrue(Host.waitFor(map, () -> !SharedDataUtil.get56buy(map) && shows("尚未购买课程"), 10000));
    }
}
