/*
 * Static helpers for Robolectric tests. Clock time advances only through frames, which idles the
 * main looper 40 ms per frame and draws the decor view into a bitmap. run, until and waitFor all
 * build on frames, while waitFor and tap also sleep real time because network answers and tap
 * timing follow the wall clock. clipName caches parsed atlases in a static map and matches a
 * sprite's source rectangle against them.
 */
package cn.lanbedor.ppyy.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.lanbedor.ppyy.base.sprite.Sprite;
import cn.lanbedor.ppyy.base.sprite.entity.ClipEntity;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: media the players can open, frames drawn while the main
 * looper's clock runs, and a user's taps.
 */
public final class Host {

    private Host() {
    }

    /** Every media source plays for 1.5 s. */
    public static void media() {
        // The second argument is the preparation delay, 0 here, so players prepare without waiting
        // on the clock.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    /** Runs the clock for n frames of 40 ms, drawing the activity's window at each. */
    public static Bitmap frames(Activity activity, int n) {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) because createBitmap rejects a zero size, which a window that has not
        // been laid out has; such a frame is drawn into a 1x1 bitmap.
        Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < n; i++) {
            // The clock moves before each draw, so the bitmap shows the state after the last 40 ms
            // step; all frames draw into the same bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            root.draw(canvas);
        }
        return screen;
    }

    /** Runs the clock for ms milliseconds, drawing frames. */
    public static void run(Activity activity, long ms) {
        // Integer division drops the remainder: 1000 ms gives 25 frames, and 2500 gives 62 frames,
        // covering 2480 ms.
        frames(activity, (int) (ms / 40));
    }

    /**
     * Runs the clock, drawing frames, until done says so; false if not done once ms have passed
     * on the clock and 20 s on the wall. The sprite animations step by drawn frames at a rate the
     * engine sets from the frames drawn in a second of wall time (12 steps a second), so on a fast
     * host they need more frames than the clock alone would give.
     */
    public static boolean until(Activity activity, BooleanSupplier done, long ms) {
        long wallEnd = System.currentTimeMillis() + 20000;
        // The loop ends only when both limits have passed: t counts clock milliseconds at one 40
        // ms frame per round, so ms 2000 gives at least 50 frames, and drawing continues until 20
        // s of wall time have also gone.
        for (long t = 0; t < ms || System.currentTimeMillis() < wallEnd; t += 40) {
            if (done.getAsBoolean()) {
                return true;
            }
            frames(activity, 1);
        }
        // One last check after the limits, so a condition met by the final frame still counts.
        return done.getAsBoolean();
    }

    /** Like until, but real time passes too, for answers that come from other threads. */
    public static boolean waitFor(Activity activity, BooleanSupplier done, long realMs) {
        long end = System.currentTimeMillis() + realMs;
        // Each round sleeps 20 ms and then advances the clock one frame, so clock and wall time
        // move together; realMs bounds only wall time.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pause(20);
            frames(activity, 1);
        }
        return true;
    }

    /** Waits until the server stand-in that Maven starts takes connections (TLS, its last port). */
    public static void server() {
        // Polls every 200 ms for up to 20 s of wall time, then throws.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // A plain TCP connect shows that the port listens; try-with-resources closes the
            // socket at once.
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", 443)) {
                return;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("no server stand-in on port 443", e);
                }
                pause(200);
            }
        }
    }

    /** Taps a point of the map, scrolling the map so that it lies on the screen. */
    public static void tapMap(Activity activity, float x, float y) {
        android.widget.HorizontalScrollView scroll = activity.findViewById(cn.lanbedor.ppyy.R.id.scrollView);
        // Scrolls so the point sits 500 pixels from the left edge, or to 0 near the start: x 1800
        // scrolls to 1300 and taps at 500. The scroll view may clamp this, so the tap uses the
        // actual getScrollX.
        scroll.scrollTo((int) Math.max(0, x - 500), 0);
        tap(activity, x - scroll.getScrollX(), y);
    }

    /** The atlases read so far, by path: the frames that the tests look up on every drawn frame. */
    private static final Map<String, Map<String, ClipEntity>> atlases = new java.util.HashMap<>();

    /** The name of the atlas frame that a sprite shows, or null. */
    public static String clipName(Context context, String atlasJson, Sprite sprite) {
        if (sprite == null) {
            return null;
        }
        Map<String, ClipEntity> atlas = atlases.get(atlasJson);
        if (atlas == null) {
            // Parsed once per path; a failed parse is cached too, as whatever frames it read, so a
            // path is never read twice.
            atlas = new TextureFrameJsonParser(context).parseClipFrame2(atlasJson);
            atlases.put(atlasJson, atlas);
        }
        for (Map.Entry<String, ClipEntity> clip : atlas.entrySet()) {
            // Compares rectangles by value; if two frames share a rectangle, whichever the HashMap
            // iterates first is returned.
            if (clip.getValue().frameRect.equals(sprite.getBitmapSrcRect())) {
                return clip.getKey();
            }
        }
        return null;
    }

    /** Presses and releases at (x, y) on the screen; the sprite views decide a tap 300 ms later. */
    public static void tap(Activity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        // Sleeps in real time past the 300 ms, then draws two frames so the view handles the tap.
        pause(320);
        frames(activity, 2);
    }

    /** Taps the middle of a sprite. */
    public static void tap(Activity activity, Sprite sprite) {
        // Passes the sprite's rectangle on as screen coordinates.
        tap(activity, sprite.getRectF().centerX(), sprite.getRectF().centerY());
    }

    public static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the last argument is the meta state; the
        // event goes through the activity like a real touch and is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The view's sprites, drawn and queued, that are not destroyed. */
    public static List<Sprite> sprites(SpriteView view) {
        // Works on a copy, so the view's own lists are not changed, and queued sprites count
        // before they are drawn.
        List<Sprite> all = new ArrayList<>(view.sprites);
        all.addAll(view.spritesNeedAdded);
        all.removeIf(Sprite::isDestroyed);
        return all;
    }

    /** The sound file that the view's effect player played last. */
    public static String lastSound(SpriteView view) {
        return view.longSoundMediaPlayer.getFilepath();
    }

    /** Real time passes: the sprite views time taps with the wall clock. */
    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of silently cutting the wait short.
            throw new IllegalStateException(e);
        }
    }
}
