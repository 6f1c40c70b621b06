/*
 * Plays the trap-the-beast game (mission 6), where a beast is led by a drawn path into its cage.
 * Beasts hold tags from 230, their cages from 210, and a caught beast takes tag 200 plus its
 * index. along finds a route with a breadth-first search over 8-pixel cells of a 1024 by 768
 * screen, keeping only cells whose centres lie on the first layout's roads. draw replays that
 * route as touch events. The tests check that cage places in a round are distinct, that a path
 * leaving the road stops the beast at the last on-road point, and that catching all three beasts
 * scores and earns three stars.
 */
package cn.lanbedor.ppyy.scene_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.lanbedor.ppyy.base.Host;
import cn.lanbedor.ppyy.base.sprite.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrapBeastGameTest extends WordGameTestBase {

    private static final int CAGE_1 = 210, BEAST_1 = 230, CAUGHT_1 = 200, BAR = 50, CELL = 8;
    /**
     * The road rectangles of layout 0; every path the test builds uses these.
     */
    private static final Rect[] ROADS = WordGameConstant.trapGameLegalRoad[0];

    private static boolean onRoad(float x, float y) {
        for (Rect road : ROADS) {
            if (road.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    private static PointF centre(int cell) {
        // With 128 columns, cell 130 is column 2, row 1, so its centre is (20, 12).
        return new PointF((cell % (1024 / CELL)) * CELL + CELL / 2f, (cell / (1024 / CELL)) * CELL + CELL / 2f);
    }

    /** A way along the roads from one point to another, as a finger would draw it. */
    private static List<PointF> along(PointF from, PointF to) {
        int w = 1024 / CELL, h = 768 / CELL;
        // Pixel coordinates become cell indexes: (20, 12) is row 1, column 2, which is 1 * 128 + 2
        // = 130.
        int start = (int) from.y / CELL * w + (int) from.x / CELL, goal = (int) to.y / CELL * w + (int) to.x / CELL;
        int[] previous = new int[w * h];
        // -2 marks an unvisited cell, and -1 marks the start, which ends the walk back below.
        Arrays.fill(previous, -2);
        previous[start] = -1;
        ArrayDeque<Integer> queue = new ArrayDeque<>(List.of(start));
        // Stops as soon as the goal has a predecessor, so the route found has the fewest steps.
        while (!queue.isEmpty() && previous[goal] == -2) {
            int cell = queue.poll();
            for (int next : new int[] {cell - 1, cell + 1, cell - w, cell + w}) {
                // The column check rejects moves that wrap rows: cell 127 plus 1 is cell 128,
                // which is column 0 of the next row and 127 columns away.
                if (next >= 0 && next < w * h && Math.abs(next % w - cell % w) <= 1 && previous[next] == -2
                        && onRoad(centre(next).x, centre(next).y)) {
                    previous[next] = cell;
                    queue.add(next);
                }
            }
        }
        LinkedList<PointF> way = new LinkedList<>();
        // Walks back from the goal through the predecessors and prepends each centre, so the list
        // runs from start to goal.
        for (int cell = goal; cell != -1; cell = previous[cell]) {
            way.addFirst(centre(cell));
        }
        return way;
    }

    private static PointF at(Sprite sprite) {
        return new PointF(sprite.getX(), sprite.getY());
    }

    /** Presses on a sprite and draws through the points, lifting at the last. */
    private void draw(Sprite from, List<PointF> points) {
        // Presses at the sprite's x and y, then the moves follow the listed points.
        Host.touch(activity, MotionEvent.ACTION_DOWN, from.getX(), from.getY());
        Host.pause(220);
        for (PointF p : points) {
            Host.touch(activity, MotionEvent.ACTION_MOVE, p.x, p.y);
        }
        PointF last = points.get(points.size() - 1);
        Host.touch(activity, MotionEvent.ACTION_UP, last.x, last.y);
    }

    @Test
    public void theCagesOfARoundStandOnThreeDifferentPlaces() {
        // A round takes three different entries of its layout's row.
        for (PointF[] places : WordGameConstant.trapGameCagePoints) {
            assertEquals(places.length, new HashSet<>(Arrays.asList(places)).size());
        }
    }

    @Test
    public void beastsLedAlongTheRoadsIntoTheirCagesAreCaught() {
        start(6);
        Host.run(activity, 2200);
        // A beast that stays clear of its cage when it moves three steps.
        int b = 0;
        while (true) {
            android.graphics.RectF reach = game().getSpriteByTag(BEAST_1 + b).getRectF();
            // Grows the beast's box by 25 pixels on each side, a little over three cells, so the
            // chosen beast's cage lies beyond three steps of the route.
            reach.inset(-3 * CELL - 1, -3 * CELL - 1);
            if (!android.graphics.RectF.intersects(reach, game().getSpriteByTag(CAGE_1 + b).getRectF())) {
                break;
            }
            b++;
        }
        Sprite beast = game().getSpriteByTag(BEAST_1 + b);
        PointF cage = at(game().getSpriteByTag(CAGE_1 + b));

        List<PointF> way = along(at(beast), cage);
        PointF onRoad = way.get(3);
        // A point off every road, checked just below, so the drawn path must leave the road there.
        PointF offRoad = new PointF(400, 420);
        assertTrue(!onRoad(offRoad.x, offRoad.y));
        draw(beast, List.of(way.get(1), way.get(2), onRoad, offRoad, cage));
        assertTrue("the path ends where it left the road",
                Host.until(activity, () -> at(beast).equals(onRoad.x, onRoad.y), 5000));
        Host.run(activity, 200);
        // An unchanged tag and an empty bar mean the beast was not caught.
        assertEquals(BEAST_1 + b, beast.getTag());
        assertEquals(0, barScore(BAR));

        for (int i = 0; i < 3; i++) {
            Sprite next = game().getSpriteByTag(BEAST_1 + i);
            draw(next, along(at(next), at(game().getSpriteByTag(CAGE_1 + i))));
            int caught = CAUGHT_1 + i;
            // Catching a beast changes its tag to 200 plus its index.
            assertTrue(Host.until(activity, () -> next.getTag() == caught, 20000));
            if (i == 0) {
                // A catch made with at least 50 s left adds 200 to the bar.
                assertEquals("caught with 50 s or more left", 200, barScore(BAR));
            }
            Host.run(activity, 200);
        }
        assertEquals(3, overlayStars());
    }
}
