/*
 * Drives the app's launch under Robolectric: the package's launch intent must name
 * SplasshActivity, which starts ParentActivity and finishes itself once three seconds of
 * main-looper time pass. The second test recreates the splash during that wait and checks that the
 * application records exactly one started activity, so the destroyed instance must not start a
 * second one.
 */
package com.nortalor.klondike.patience.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplasshActivityTest {

    @Test
    public void theStartShowsTheSplashThenTheFirstScreen() throws Exception {
        StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplasshActivity.class.getName(), launch.getComponent().getClassName());

        SplasshActivity splash = Robolectric.buildActivity(SplasshActivity.class, launch).setup().get();
        // Advances the paused main looper's clock by three seconds and runs whatever was posted to
        // fire by then, which is when the splash's delayed start happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Takes the recorded intent off the shadow's queue, so each started activity is seen only
        // once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ParentActivity first = Robolectric.buildActivity(ParentActivity.class, next).setup().get();
        assertNotNull(first.getScreenSwitchHandler().getCurrentScreen());
    }

    /** A splash recreated during its delay, as on a rotation, opens the main screen once. */
    @Test
    public void aRecreatedSplashOpensTheMainScreenOnce() {
        Robolectric.buildActivity(SplasshActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(ParentActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Null because the getNextStartedActivity call just above removed the only recorded start.
        assertNull(app.getNextStartedActivity());
    }
}
