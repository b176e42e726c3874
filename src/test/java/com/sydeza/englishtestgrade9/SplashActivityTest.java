/*
 * Resolves the launcher intent to SplashActivity and builds it step by step so the creation time
 * can be noted. It then advances the main looper in 50 ms slices until an activity start is seen
 * or 5 s pass. Afterwards it checks the timing window, the intro layout's full alpha and the
 * MainActivity intent that was started.
 */
package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher's splash fades in, then MainActivity opens after 3 s and the splash finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherSplashFadesInThenOpensMainAfterThreeSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).create();
        // The clock is read right after create, so elapsed time counts from creation.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = controller.start().resume().visible().get();
        View intro = splash.findViewById(R.id.layoutIntro);
        // The 5 s cap ends the loop if nothing ever starts, and checking isFinishing on each pass
        // shows the splash stays open until the hand-over.
        while (shadowOf(splash).peekNextStartedActivity() == null && SystemClock.uptimeMillis() - created < 5000) {
            assertFalse(splash.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        long elapsed = SystemClock.uptimeMillis() - created;
        // With 50 ms steps, a start delayed 3000 ms after creation is first seen at an elapsed
        // 3000 or 3050, inside the window of 3000 up to 3100.
        assertTrue("opened after " + elapsed + " ms", elapsed >= 3000 && elapsed < 3100);
        assertEquals(1f, intro.getAlpha(), 0.001f);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
