/*
 * Opens the onboarding welcome, clicks its have-account text and then its create-account text,
 * each found through its string resource. After each click it takes the next started activity from
 * the application's queue and checks its class.
 */
package com.brabefen.luna.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.login.LoginActivity;
import com.brabefen.luna.onboard.registration.SetupRegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The onboarding welcome leads to sign-in or to account creation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class SetupOnboardActivityTest {

    @Test
    public void welcomeOffersSignInAndCreateAccount() throws Exception {
        // setup() takes the activity through create, start and resume, so its Compose content is
        // in place before the search.
        SetupOnboardActivity welcome = Robolectric.buildActivity(SetupOnboardActivity.class).setup().get();

        ComposeScreen.click(ComposeScreen.await(welcome, welcome.getString(R.string.setup_onboard_welcome_have_account)));
        assertStarted(LoginActivity.class);

        ComposeScreen.click(ComposeScreen.await(welcome, welcome.getString(R.string.setup_onboard_welcome_create_account)));
        assertStarted(SetupRegistrationActivity.class);
    }

    private static void assertStarted(Class<?> activity) {
        // getNextStartedActivity removes the intent it returns, so the second call sees the intent
        // from the second click, not the first one again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with "nothing started" when a click started no activity at all.
        assertNotNull("nothing started", next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
    }
}
