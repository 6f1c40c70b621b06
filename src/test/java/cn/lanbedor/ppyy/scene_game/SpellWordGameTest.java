/*
 * Plays the spelling game (mission 3) by dragging tiles onto frames. Hint sprites from tag 51 show
 * the word's letters in order, and tile sprites from tag 61 show the same letters in another
 * order. dragTiles reads the frames of both and drags each tile to the first unfilled hint with
 * its letter, using raw touch events. The test covers the tip, a wrong drop that slides back, a
 * press held across the change of word, the stars, the stored progress and the home button.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.view.MotionEvent;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.scene_map.MainActivity;
import cn.lanbedor.ppyy.util.SharedDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpellWordGameTest extends WordGameTestBase {

    private static final int TIP = 12, PROGRESS = 20, HINT_1 = 51, TILE_1 = 61;
    private static final String SPELL = "game/spellWRes/spell.json";

    private static String letterOf(String clip) {
        // Removes an "s_" or "s1_" prefix and the .png suffix, so "s1_b2.png" becomes "b2" and
        // then "B"; tiles and hints compare equal through this.
        String letter = clip.replaceAll("^s1?_|\\.png$", "");
        return letter.endsWith("2") ? letter.substring(0, 1).toUpperCase() : letter;
    }

    /** Drags a tile from where it lies to the middle of a frame, as a finger does. */
    private void drag(Sprite tile, Sprite frame) {
        Host.touch(activity, MotionEvent.ACTION_DOWN, tile.getRectF().centerX(), tile.getRectF().centerY());
        // Lets 220 ms pass between the press and the move, as a finger holds before it slides.
        Host.pause(220);
        Host.touch(activity, MotionEvent.ACTION_MOVE, frame.getRectF().centerX(), frame.getRectF().centerY());
        Host.touch(activity, MotionEvent.ACTION_UP, frame.getRectF().centerX(), frame.getRectF().centerY());
        // Two frames let the game handle the drop before the next tile is read.
        Host.frames(activity, 2);
    }

    private int wordLength() {
        int length = 0;
        while (game().getSpriteByTag(HINT_1 + length) != null) {
            length++;
        }
        return length;
    }

    /** Drags each tile of the shown word into a frame of its letter; returns the word's length. */
    private int dragTiles() {
        int length = wordLength();
        // Marks frames already used, so a word with a letter twice sends each of its two tiles to
        // a different frame.
        boolean[] filled = new boolean[length];
        for (int i = 0; i < length; i++) {
            Sprite tile = game().getSpriteByTag(TILE_1 + i);
            String letter = letterOf(clip(SPELL, TILE_1 + i));
            for (int j = 0; j < length; j++) {
                if (!filled[j] && letter.equals(letterOf(clip(SPELL, HINT_1 + j)))) {
                    filled[j] = true;
                    drag(tile, game().getSpriteByTag(HINT_1 + j));
                    break;
                }
            }
        }
        return length;
    }

    /** Spells the shown word and waits for the next one. */
    private void spellWord() {
        // Waits a second per letter plus 1.8 s, so a four-letter word waits 5.8 s for the next
        // word.
        Host.run(activity, dragTiles() * 1000 + 1800);
    }

    @Test
    public void wordsAreSpelledByDraggingTilesAndTheTipOrAWrongDropCostsThePoint() {
        progress(3);
        start(3);
        tapTag(TIP);
        // The tip makes the first hint fully opaque; using it costs this word's point.
        assertEquals(1f, game().getSpriteByTag(HINT_1).alpha, 0);
        spellWord();

        // A tile dropped on the last frame, which is not its letter's, slides back, sounds wrong
        // and costs the word's point.
        int last = wordLength() - 1;
        int tile = 0;
        // Skips tiles with the last frame's letter, so the drop below is always wrong.
        while (letterOf(clip(SPELL, TILE_1 + tile)).equals(letterOf(clip(SPELL, HINT_1 + last)))) {
            tile++;
        }
        Sprite dropped = game().getSpriteByTag(TILE_1 + tile);
        PointF from = new PointF(dropped.getX(), dropped.getY());
        drag(dropped, game().getSpriteByTag(HINT_1 + last));
        assertEquals("music/wrong.mp3", Host.lastSound(game()));
        // The tile must slide back to exactly where it was lifted.
        assertTrue(Host.until(activity, () -> from.equals(dropped.getX(), dropped.getY()), 2000));
        spellWord();
        // Word 1 used the tip and word 2 had a wrong drop, so neither earned its point and the bar
        // is still empty.
        assertEquals(0, game().getSpriteByTag(PROGRESS).display_percent_w, 0);

        // A tile pressed as soon as the word's sound ends is not taken while the next word is set
        // up, though the old tiles go away under it.
        Sprite held = game().getSpriteByTag(TILE_1);
        // Spells word 3 but waits only 500 ms past a second per letter, so the press lands while
        // word 4 is being set up.
        Host.run(activity, dragTiles() * 1000 + 500);
        Host.touch(activity, MotionEvent.ACTION_DOWN, held.getRectF().centerX(), held.getRectF().centerY());
        Host.run(activity, 200);
        Host.touch(activity, MotionEvent.ACTION_UP, held.getRectF().centerX(), held.getRectF().centerY());
        Host.run(activity, 1300);

        // Words 4 and 5; three points out of five give the two stars below.
        for (int word = 3; word < 5; word++) {
            spellWord();
        }

        assertEquals(2, overlayStars());
        // Progress moves from 3 to 4 and mission 3 stores the two stars earned.
        assertEquals(4, SharedDataUtil.getIntValue(activity, "progress", 0));
        assertEquals(2, SharedDataUtil.getIntValue(activity, "mission_3_star", 0));

        tapTag(HOME);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
