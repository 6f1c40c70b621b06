/*
 * Plays the memory card game (mission 10), where a word card and a picture card form a pair when
 * their frames name the same number. Cards hold contiguous tags from 220, and tags 441 and 442
 * mark the first and second selected cards. clearRound matches every pair on the board and waits
 * for the next round. The rounds grow from 2 to 4 to 6 cards. The test checks that reselecting
 * deselects, that a wrong pair is cleared, the score, zero stars and the purchase prompt on next.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.scene_map.MainActivity;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoryCardGameTest extends WordGameTestBase {

    private static final int CARD_1 = 220, SELECTED_1 = 441, SELECTED_2 = 442, BAR = 550;
    private static final String MEMORY = "game/memoryRes/memory.json";

    /** The number that a card's word or picture stands for. */
    private String item(int tag) {
        // Strips the llk<digit>_w or llk<digit>_p prefix and the .png suffix, so "llk1_w3.png" and
        // "llk1_p3.png" both give "3".
        return clip(MEMORY, tag).replaceAll("^llk\\d_[wp]|\\.png$", "");
    }

    private int cards() {
        int count = 0;
        // Counts up from tag 220 until the first gap, so this relies on the cards having unbroken
        // tags.
        while (game().getSpriteByTag(CARD_1 + count) != null) {
            count++;
        }
        return count;
    }

    /** Matches every pair left on the board, and waits for the next, larger round. */
    private void clearRound(int scoreAfter, int nextRound) {
        int count = cards();
        for (int a = CARD_1; a < CARD_1 + count; a++) {
            for (int b = a + 1; b < CARD_1 + count; b++) {
                // Matched cards leave the board, so both sprites are checked for null before their
                // frames are compared.
                if (game().getSpriteByTag(a) != null && game().getSpriteByTag(b) != null && item(a).equals(item(b))) {
                    tapTag(a);
                    tapTag(b);
                    // The first selection marker going away shows that the pair was taken before
                    // the next pair is tapped.
                    assertTrue(Host.until(activity, () -> game().getSpriteByTag(SELECTED_1) == null, 10000));
                    Host.run(activity, 100);
                }
            }
        }
        // The round is over when the board holds the next round's card count and its first card
        // has faded in fully.
        assertTrue(Host.until(activity, () -> cards() == nextRound
                && game().getSpriteByTag(CARD_1).alpha == 1, 5000));
        assertEquals(scoreAfter, barScore(BAR));
    }

    @Test
    public void pairsLeaveTheBoardAndScoreAndWrongPairsAreCleared() {
        progress(10);
        start(10);
        assertEquals(2, cards());
        tapTag(CARD_1);
        assertNotNull(game().getSpriteByTag(SELECTED_1));
        tapTag(CARD_1);
        assertNull("the first card again deselects it", game().getSpriteByTag(SELECTED_1));

        // The first board has two cards, so one pair takes the score to 30.
        clearRound(30, 4);

        int other = CARD_1 + 1;
        // Finds the first card whose number differs from the first card's, to make a wrong pair.
        while (item(other).equals(item(CARD_1))) {
            other++;
        }
        tapTag(CARD_1);
        tapTag(other);
        assertNotNull(game().getSpriteByTag(SELECTED_2));
        // 560 ms gives the wrong pair time to be shown and then deselected.
        Host.run(activity, 560);
        assertNull(game().getSpriteByTag(SELECTED_1));
        assertNull(game().getSpriteByTag(SELECTED_2));

        // The second board has four cards; the score goes from 30 to 70 even after the wrong pair.
        clearRound(70, 6);

        assertEquals(0, overlayStars());
        // A score of 70 earns no stars, and progress stays at 10.
        assertEquals(10, SharedDataUtil.getIntValue(activity, "progress", 0));
        // Next from mission 10 shows the purchase toast and returns to the map instead of opening
        // mission 11.
        tapTag(NEXT);
        assertEquals("解锁更多学习关卡，请先购买本应用哦", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
