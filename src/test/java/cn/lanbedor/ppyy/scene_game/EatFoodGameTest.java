/*
 * Plays the eat-food game (mission 4) by reading which of the four food sprites shows the frame
 * the bubble names. It taps that food, then waits for the bar score and for the next question's
 * foods to slide into place. The test checks the time bonus for a first-try feed, the shake on a
 * wrong food, and that a score of 310 earns two stars.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.base.sprite.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EatFoodGameTest extends WordGameTestBase {

    private static final int BUBBLE_WORD = 9, FOOD_1 = 51, BAR = 20, TIME = 101;
    private static final String EAT = "game/eatRes/eat.json";

    private int rightFood() {
        String word = clip(EAT, BUBBLE_WORD);
        // The right food's frame is the bubble word's frame with "s" in front, searched among tags
        // 51 to 54; -1 while the bubble shows nothing.
        return word == null ? -1 : tagShowing(EAT, "s" + word, FOOD_1, 4);
    }

    /** True once the foods of a question have slid into their places. */
    private boolean foodsServed() {
        Sprite first = game().getSpriteByTag(FOOD_1);
        // A first food at x == 155 means the slide-in has finished, and the second check makes
        // sure the new bubble already matches a food.
        return first != null && first.getX() == 155 && rightFood() != -1;
    }

    /** Feeds the food that the bubble names and waits for the next question. */
    private void feed(int scoreAfter) {
        tapTag(rightFood());
        assertTrue(Host.until(activity, () -> barScore(BAR) == scoreAfter && foodsServed(), 20000));
        // The extra 120 ms lets the game settle before the next tap.
        Host.run(activity, 120);
    }

    @Test
    public void rightFoodsScoreAndAddTimeAndWrongOnesShake() {
        start(4);
        assertTrue(Host.until(activity, this::foodsServed, 2000));
        int shown = nextTick(TIME);
        feed(30);
        assertEquals("a first-try feed adds 3 s", shown + 1, nextTick(TIME));

        // Any food other than the right one will do: tag 51, or 52 when 51 is right.
        int wrong = rightFood() == FOOD_1 ? FOOD_1 + 1 : FOOD_1;
        tapWrong(wrong);
        feed(40);

        // After the wrong tap the score is 40, and each later first-try feed adds 30, so 70, 100
        // and so on up to 310 is nine more feeds.
        for (int score = 70; score <= 310; score += 30) {
            feed(score);
        }
        assertEquals(2, overlayStars());
    }
}
