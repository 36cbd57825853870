/*
 * Checks that the incompatible-phone screen, opened from a lock's set-up, shows the issue text and
 * that its retry button hands a restart result back.
 */
package com.brabefen.luna.ui.setup.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A phone found incompatible during a lock's set-up says so and lets the user retry: the set-up
 * flow gets the restart result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class IncompatiblePhoneForSetupActivityTest {

    @Test
    public void retryFromSetupAsksTheFlowToRestart() throws Exception {
        new SignedInHouse().startApp();
        Activity screen = Robolectric.buildActivity(IncompatiblePhoneForSetupActivity.class,
                IncompatiblePhoneForSetupActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        assertTrue(SignedInHouse.shows(screen.getWindow().getDecorView(), screen.getString(R.string.nexus_issue)));

        View retry = screen.findViewById(R.id.incompatible_device_retry_setup);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // Runs the work the click posted to the main looper, so the finish and the result code are
        // set before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(IncompatiblePhoneForSetupActivity.RESULT_RESTART, shadowOf(screen).getResultCode());
    }
}
