/*
 * Plays the find-the-picture game (mission 2): it reads the word sprite's frame, finds the picture
 * sprite whose frame matches, taps it and waits for the bar score and the next word. The test
 * checks the time bonus for a first-try find, the shake on a wrong picture, and one star at a
 * final score of 220.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lanbedor.ppyy.base.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindSomethingGameTest extends WordGameTestBase {

    private static final int WORD = 12, PICTURE_1 = 20, BAR = 50, TIME = 101;
    private static final String FIND = "game/findRes/find.json";

    private int rightPicture() {
        String word = clip(FIND, WORD);
        // A picture's frame is the word's frame with "word" replaced by "wp", searched among the
        // twenty tags 20 to 39.
        return word == null ? -1 : tagShowing(FIND, word.replace("word", "wp"), PICTURE_1, 20);
    }

    /** Picks the pictured word and waits for the next one. */
    private void findWord(int scoreAfter) {
        int word = rightPicture();
        tapTag(word);
        // The next question counts as ready only when the score has moved and the new right
        // picture is fully opaque, which means it has finished fading in.
        assertTrue(Host.until(activity, () -> barScore(BAR) == scoreAfter && rightPicture() != -1
                && game().getSpriteByTag(rightPicture()).alpha == 1, 10000));
    }

    @Test
    public void rightAnswersScoreAndAddTimeAndWrongOnesShake() {
        start(2);
        int shown = nextTick(TIME);
        findWord(30);
        assertEquals("a first-try find adds 3 s", shown + 1, nextTick(TIME));

        int right = rightPicture();
        // Any picture but the right one: tag 20, or 21 when 20 is right.
        int wrong = right == PICTURE_1 ? PICTURE_1 + 1 : PICTURE_1;
        tapWrong(wrong);
        findWord(40);

        // Six more finds of 30 points each take the score from 40 to 220.
        for (int score = 70; score <= 220; score += 30) {
            findWord(score);
        }
        assertEquals(1, overlayStars());
    }
}
