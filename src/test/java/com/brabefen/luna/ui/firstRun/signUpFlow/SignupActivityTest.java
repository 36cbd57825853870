/*
 * Fills the user-info step of SignupActivity, submits it, and waits until its navigation graph has
 * moved to the photo destination. It then confirms on the server that the account exists, by
 * expecting addUser to refuse the same e-mail.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.TestKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The legacy sign-up's user-info step makes the account on the server and moves on to the photo step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class SignupActivityTest {

    @Test
    public void userInfoMakesTheAccountAndGoesToPhoto() throws Exception {
        // Installed before the activity is built, so the sign-up can use it from its first step.
        TestKeyStore.install();
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class,
                SignupActivity.newInstance(RuntimeEnvironment.getApplication(), true)).setup().get();
        // Lets the first fragment of the navigation host attach before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        text(activity, R.id.signup_userinfo_firstname_inner, "Lena");
        text(activity, R.id.signup_userinfo_lastname_inner, "Legacy");
        text(activity, R.id.signup_userinfo_email_inner, "lena.legacy@example.com");
        text(activity, R.id.signup_userinfo_phone_container_phone_entry, "2015550147");
        text(activity, R.id.signup_userinfo_password, "Legacy-Passw0rd!");
        activity.findViewById(R.id.signup_userinfo_next).performClick();

        // Starting at 0 (never a real resource id) makes the loop check the destination at least
        // once.
        int at = 0;
        // Up to 200 rounds of 100 ms looper time plus 50 ms sleep, about 10 s of real sleep. The
        // loop stops as soon as the photo step is current.
        for (int wait = 0; wait < 200 && at != R.id.signup_photo; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            at = Navigation.findNavController(activity, R.id.signup_fragment_nav_host).getCurrentDestination().getId();
        }
        // Comparing entry names rather than ids gives a readable message naming the step the flow
        // stopped at.
        assertEquals("the sign-up's step", activity.getResources().getResourceEntryName(R.id.signup_photo),
                activity.getResources().getResourceEntryName(at));
        // The stand-in server holds an account with that e-mail now.
        assertThrows(IllegalArgumentException.class,
                () -> StartApp.server().addUser(null, "lena.legacy@example.com", "Other-Passw0rd", "", ""));
    }

    /**
     * Idles after each field so any text watchers run before the next field is set.
     */
    private static void text(SignupActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
