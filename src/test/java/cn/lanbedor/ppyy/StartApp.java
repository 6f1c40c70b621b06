/*
 * Walks the start path with Host doing the device's work. Media info is set before any player
 * opens, the main looper's clock is advanced in 40 ms frames, and a frame is drawn to a bitmap.
 * follow turns the intent that Robolectric recorded into a built activity, so each screen in the
 * chain is created the same way.
 */
package cn.lanbedor.ppyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.lanbedor.ppyy.base.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does, from its launcher, on Robolectric: the intro plays for a second,
 * back skips it, and the map loads. What the screen then shows is written to
 * target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The host starts the activity that the app asked for. */
    private static Activity follow(Activity from) throws Exception {
        // Robolectric records started intents instead of running them; this takes the next one,
        // which is null if the activity started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        // setup drives the new activity through create, start, resume and visible, as a real
        // launch does.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void start() throws Exception {
        // Set before the intro is built, so its player gets a duration.
        Host.media();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.lanbedor.ppyy");
        Activity intro = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Host.run(intro, 1000);
        // follow below needs an activity to have been started by this press.
        intro.onBackPressed();

        Activity map = follow(intro);
        Host.run(map, 2500);
        // One more 40 ms frame is drawn into the bitmap that becomes the PNG.
        Bitmap screen = Host.frames(map, 1);

        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + map.getClass().getSimpleName() + ": " + png);
    }
}
