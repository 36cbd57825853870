/*
 * Checks that a launch with no signed-in session ends at the onboarding screen. The test builds a
 * LandingPage, then repeatedly idles the main looper and takes the next activity the application
 * started. A LandingPage intent is built and awaited in place of the first page. Any other intent
 * ends the wait and is checked against SetupOnboardActivity. The page that made the handoff must
 * then be finishing.
 */
package com.brabefen.luna.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.SetupOnboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher with no session routes to the onboarding welcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LandingPageTest {

    @Test
    public void withoutSessionOpensOnboarding() throws Exception {
        LandingPage landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        Intent next = null;
        // At most 100 passes with a 100 ms sleep after each empty one, so the wait lasts about 10
        // s of wall time plus the looper idling.
        for (int wait = 0; wait < 100 && next == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A started LandingPage is not the answer: it replaces landing, so the isFinishing
            // check below applies to the newest page, and next is cleared to keep waiting.
            if (next != null && LandingPage.class.getName().equals(next.getComponent().getClassName())) {
                // Created before the app's start-up was whole, the page hands off to a new landing page.
                landing = Robolectric.buildActivity(LandingPage.class, next).setup().get();
                next = null;
            }
            if (next == null) {
                // The sleep gives start-up work that runs off the main looper time to post its
                // results before the next idle.
                Thread.sleep(100);
            }
        }
        assertNotNull("LandingPage started no activity", next);
        assertEquals(SetupOnboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("LandingPage stays open behind onboarding", landing.isFinishing());
    }
}
