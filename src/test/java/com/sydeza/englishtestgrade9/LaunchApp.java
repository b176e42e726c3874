/*
 * Boots the app the way a home-screen tap would. It builds the first activity the package manager
 * resolves for a MAIN/LAUNCHER intent through its full lifecycle, then advances the main looper on
 * the fake clock so the splash can hand over. The activity the splash starts is built in turn, and
 * a screenshot is taken of each screen.
 */
package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start (see README): launches the manifest's MAIN/LAUNCHER activity as Android would, against the API
 * stand-in, runs past the splash to MainActivity and writes a screenshot of each screen to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        TestSupport.startApi();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // get(0) takes the first match, so the test fails with an index error if the manifest
        // declares no launcher activity.
        String name = context.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        launcher.setClassName(context, name);

        Activity splash = start(launcher);
        // The screenshot at 2 s falls before the 3 s hand-over, and the extra second crosses it,
        // so the splash must be finishing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("screen: " + TestSupport.screenshot(splash, "1-splash.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());

        Activity main = start(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        // The list may get its adapter or rows after setup returns, so the screenshot waits until
        // at least one row exists.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        System.out.println("screen: " + TestSupport.screenshot(main, "2-main.png"));
    }

    /**
     * Builds whatever activity class the intent names, so the launcher's target need not be known
     * in advance; a non-Activity class makes asSubclass throw ClassCastException.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
