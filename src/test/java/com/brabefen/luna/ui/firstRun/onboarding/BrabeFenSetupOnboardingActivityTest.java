/*
 * Checks the welcome screen's four texts and where two of its rows lead. The activity is built
 * from its own createIntent, and await waits until the sign-in row is visible. Intents queued
 * during start-up are then drained, so each click's intent can be read with next() in turn.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.firstRun.LoginActivity;
import com.brabefen.luna.ui.setup.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The legacy welcome screen shows its choices' words, and they open sign-in and the new user's device set-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class BrabeFenSetupOnboardingActivityTest {

    @Test
    public void welcomeChoicesOpenSignInAndDeviceSetup() throws Exception {
        Activity activity = Robolectric.buildActivity(BrabeFenSetupOnboardingActivity.class,
                BrabeFenSetupOnboardingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Waiting for visibility, not just presence, means the rows are laid out before their
        // texts are read.
        View signIn = await(activity, R.id.welcome_sign_in);
        // Without this, next() could return an activity started during set-up instead of the one
        // the click starts.
        drain();
        // Each row shows its words.
        assertEquals(activity.getString(R.string.welcomescreen_title), text(activity, R.id.welcome_title));
        assertEquals(activity.getString(R.string.onboard_welcome_invited), text(activity, R.id.welcome_invited));
        assertEquals(activity.getString(R.string.welcomescreen_device_setup), text(activity, R.id.welcome_device_setup));
        assertEquals(activity.getString(R.string.login_sign_in), text(activity, R.id.welcome_sign_in));

        // The sign-in intent is taken by next() before the second click, so the second next() sees
        // only the set-up intent.
        signIn.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        activity.findViewById(R.id.welcome_device_setup).performClick();
        Intent setup = next();
        assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the comparison instead of passing as 0.
        assertEquals(226, setup.getIntExtra("onboardingType", -1));
    }

    private static View await(Activity activity, int id) throws InterruptedException {
        // Tries up to 100 times, each advancing 100 ms of looper time and sleeping 50 ms of real
        // time; about 5 s of real sleep in all.
        for (int wait = 0; wait < 100; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            Thread.sleep(50);
        }
        // The resource entry name makes the failure readable instead of showing a raw id number.
        throw new AssertionError("welcome screen never showed " + activity.getResources().getResourceEntryName(id));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drain() {
        // Each call removes one intent from the queue, and the loop ends when it returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities started before the click
        }
    }

    private static Intent next() {
        // Lets the click's posted work run before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }
}
