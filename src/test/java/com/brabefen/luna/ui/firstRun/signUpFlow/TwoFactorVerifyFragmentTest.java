/*
 * Drives the whole sign-up from user info through photo and two-factor codes, and then asks the
 * server whether the new session works. Each wait uses await with a supplier that returns true or
 * null, because await stops only on a non-null value. Codes are read from the server as they are
 * sent: first the e-mail code, and after it is entered, the phone code. The test then polls
 * users/me with the app's stored access token until the server answers 200.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.PinEntryView;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.TestKeyStore;
import com.brabefen.luna.system.LunaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.Supplier;

import standin.server.StandInServer;

/**
 * The legacy sign-up: after the photo step is skipped, the codes the server sent to the new
 * account's e-mail and then its phone validate the sign-up session, which the server then takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class TwoFactorVerifyFragmentTest {

    @Test
    public void emailThenPhoneCodeValidateTheNewAccount() throws Exception {
        TestKeyStore.install();
        StandInServer server = StartApp.server();
        // A device has been up for more than the minute the app waits between codes to a phone.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        // Built only after the clock is advanced, so the app reads the later uptime from the
        // start.
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class,
                SignupActivity.newInstance(RuntimeEnvironment.getApplication(), true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        text(activity, R.id.signup_userinfo_firstname_inner, "Tess");
        text(activity, R.id.signup_userinfo_lastname_inner, "Twofactor");
        text(activity, R.id.signup_userinfo_email_inner, "tess.twofactor@example.com");
        text(activity, R.id.signup_userinfo_phone_container_phone_entry, "2015550163");
        text(activity, R.id.signup_userinfo_password, "Twofactor-Passw0rd!");
        activity.findViewById(R.id.signup_userinfo_next).performClick();
        // The ternary turns false into null, because await waits for non-null; the same pattern is
        // used in the waits below.
        await(() -> at(activity) == R.id.signup_photo ? true : null, "the photo step");
        activity.findViewById(R.id.signup_collectphoto_skip).performClick();

        // The e-mail code is awaited before the code step is current, since the server sends it
        // while the skip is still being handled.
        String emailCode = await(() -> server.lastCode("tess.twofactor@example.com"), "a code sent to the e-mail");
        await(() -> at(activity) == R.id.signup_twofactor ? true : null, "the code step");
        pin(activity, emailCode);
        // The phone code is sent only after the e-mail code is accepted, so it is awaited after
        // the first pin is entered.
        String phoneCode = await(() -> server.lastCode("+12015550163"), "a code sent to the phone");
        // The resend row being shown is taken as the sign that the phone-code step is on screen,
        // so the field can take the second pin.
        await(() -> activity.findViewById(R.id.resend_container) != null
                && activity.findViewById(R.id.resend_container).isShown() ? true : null, "the phone code step");
        pin(activity, phoneCode);

        // The token is read again on each poll, because it can change while validation finishes.
        await(() -> status(LunaConfig.getConfig().getAccessToken()) == 200 ? true : null, "the session validated");
        assertEquals(200, status(LunaConfig.getConfig().getAccessToken()));
    }

    private static int at(SignupActivity activity) {
        return Navigation.findNavController(activity, R.id.signup_fragment_nav_host).getCurrentDestination().getId();
    }

    /** GET users/me with the token: 200 once its session is fully validated. */
    private static int status(String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + "users/me").openConnection();
            connection.setRequestProperty("x-api-key", StartApp.API_KEY);
            // A token that is still null is sent as an empty header, so the server answers with an
            // error instead of the request failing in the client.
            connection.setRequestProperty("x-access-token", token == null ? "" : token);
            return connection.getResponseCode();
        } catch (Exception e) {
            // Any connection failure gives -1, so the polling in await keeps going instead of
            // ending the test.
            return -1;
        }
    }

    private static void text(SignupActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void pin(SignupActivity activity, String code) {
        ((PinEntryView) activity.findViewById(R.id.signup_twofactor_pin)).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the value is there (at most 30 s). */
    private static <T> T await(Supplier<T> value, String what) throws InterruptedException {
        T found = null;
        // Each round advances 100 ms of looper time and sleeps 50 ms of real time, until a value
        // appears or 30 s of wall time pass.
        for (long end = System.currentTimeMillis() + 30_000; found == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            found = value.get();
        }
        // A timeout fails here with the description, so callers never get null back.
        assertNotNull(what, found);
        return found;
    }
}
