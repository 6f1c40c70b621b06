/*
 * Plays the look-at-the-word game (mission 1). It spells the word from the letter sprites and
 * looks that word up in WordGameRes to get its card number. Then it taps the card sprite showing
 * that number's frame. The tests check stars, the stored progress and best stars, and the again
 * and next buttons of the reward overlay.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookWordSelectCardGameTest extends WordGameTestBase {

    private static final int LETTER_1 = 41, CARD_1 = 51;

    /** The word that the letter images spell. */
    private String shownWord() {
        StringBuilder word = new StringBuilder();
        // Reads letter tags from 41 until the first missing sprite, and never reaches the card
        // tags from 51.
        for (int tag = LETTER_1; game().getSpriteByTag(tag) != null && tag < CARD_1; tag++) {
            String letter = clip("game/lookWRes/look.json", tag).replace(".png", "");
            // A frame ending in "2" stands for the capital letter, so "a2" gives "A"; other frames
            // give the letter as it is.
            word.append(letter.endsWith("2") ? letter.substring(0, 1).toUpperCase() : letter);
        }
        return word.toString();
    }

    private int cardOf(String word) {
        for (int i = 0; i < WordGameConstant.WordGameRes.length; i++) {
            if (WordGameConstant.WordGameRes[i][1].equals(word)) {
                // Card numbers are 1-based: row 0 of WordGameRes matches the frame c_1.png.
                return i + 1;
            }
        }
        // A word that is not in the table fails the test with the word as its message.
        throw new AssertionError(word);
    }

    /** Plays the five words, picking a wrong card first in the rounds asked. */
    private void play(boolean wrongFirstInRoundOne) {
        for (int round = 0; round < 5; round++) {
            String word = shownWord();
            String right = "c_" + cardOf(word) + ".png";
            int rightTag = -1, wrongTag = -1;
            for (int tag = CARD_1; tag < CARD_1 + 4; tag++) {
                if (right.equals(clip("game/lookWRes/look.json", tag))) {
                    rightTag = tag;
                } else {
                    // Any card that is not the right one serves as the wrong pick; the last one
                    // found is kept.
                    wrongTag = tag;
                }
            }
            if (round == 0 && wrongFirstInRoundOne) {
                tapTag(wrongTag);
            }
            tapTag(rightTag);
            // The wait grows with the word: a three-letter word waits 5.2 s before the next round
            // is read.
            Host.run(activity, word.length() * 1000 + 2200);
        }
    }

    @Test
    public void fiveRightPicksGiveThreeStarsAndRaiseTheProgress() {
        progress(1);
        start(1);
        play(false);

        assertEquals(3, overlayStars());
        // Progress was 1, so clearing mission 1 moves it on to 2.
        assertEquals(2, SharedDataUtil.getIntValue(activity, "progress", 0));
        assertEquals(3, SharedDataUtil.getIntValue(activity, "mission_1_star", 0));

        tapTag(AGAIN);
        Host.run(activity, 200);
        assertNull(game().getSpriteByTag(AGAIN));
        // After "again" the overlay is gone and the progress sprite at tag 31 is back on its start
        // frame.
        assertEquals("pro_start1.png", clip("common/game_ui.json", 31));
        assertTrue(shownWord().length() > 0);
    }

    @Test
    public void aWrongPickCostsThatWordsPointAndTheBestStarsAreKept() {
        progress(5);
        // Stores a best of three stars before the game starts, so the run's two stars must not
        // overwrite it.
        SharedDataUtil.setIntValue(org.robolectric.RuntimeEnvironment.getApplication(), "mission_1_star", 3);
        start(1);
        play(true);

        assertEquals(2, overlayStars());
        // Progress 5 is already past mission 1, so it is left as it is.
        assertEquals(5, SharedDataUtil.getIntValue(activity, "progress", 0));
        assertEquals(3, SharedDataUtil.getIntValue(activity, "mission_1_star", 0));

        tapTag(NEXT);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordGameActivity.class.getName(), next.getComponent().getClassName());
        // The next button opens the same activity for mission 2.
        assertEquals(2, next.getIntExtra(WordGameActivity.KEY_MISSION, 0));
        assertTrue(activity.isFinishing());
    }
}
