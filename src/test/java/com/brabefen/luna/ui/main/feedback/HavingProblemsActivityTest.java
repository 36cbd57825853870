/*
 * Opens the having-problems screen and taps its footer button. It expects a view intent whose
 * address starts with the server's brands/urls/ path and ends in /support-contact, and expects the
 * screen to be finishing.
 */
package com.brabefen.luna.ui.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "Send feedback" on the having-problems screen opens the brand's support-contact page and leaves the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class HavingProblemsActivityTest {

    @Test
    public void sendFeedbackOpensSupportContactPage() throws Exception {
        HavingProblemsActivity activity = Robolectric.buildActivity(HavingProblemsActivity.class).setup().get();
        // getNextStartedActivity removes what it returns. This empty loop therefore drains the
        // activities started during setup, so the read after the click sees only the page.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities started before the click
        }

        activity.findViewById(R.id.having_problems_footer_button).performClick();
        // Runs the work the click posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getDataString();
        // Only the two ends of the address are checked; the part between them may be anything.
        assertTrue(url, url.startsWith(StartApp.server().url() + "brands/urls/") && url.endsWith("/support-contact"));
        assertTrue("the screen closes", activity.isFinishing());
    }
}
