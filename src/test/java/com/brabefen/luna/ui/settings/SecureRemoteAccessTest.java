/*
 * Drives the lock settings screen on a phone that reports a secure keyguard. It checks that
 * switching secure remote access off reaches the server only after a credential confirmation comes
 * back OK. The policy is seeded through the API before the screen opens, and the switch is polled
 * until it shows that policy. remote() reads the same settings endpoint back to tell whether the
 * change has landed. Looper idles and sleeps give background requests time to finish between
 * steps.
 */
package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CompoundButton;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * On a phone with a secure lock screen, turning off "secure remote access" (the phone's own
 * PIN/biometric before remote lock actions) first asks the phone's credential, and only once it
 * is confirmed is the lock's policy changed on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class SecureRemoteAccessTest {

    @Test
    public void turningSecureRemoteAccessOffAsksThePhoneCredentialFirst() throws Exception {
        // The shadow reports the keyguard and the device as secure separately, so both are set to
        // true.
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        SignedInHouse state = new SignedInHouse();
        Lock lock = SettingsLock.stored(state, "Side Door", new JsonObject());
        JsonObject policy = new JsonObject();
        policy.addProperty("secureRemoteAccess", true);
        state.api("PUT", "locks/" + lock.getID() + "/settings", policy);

        Activity screen = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), lock)).setup().get();
        CompoundButton secure = screen.findViewById(R.id.lock_settings_secure_remote_access_switch);
        // Polls up to 200 rounds of 100 ms (about 20 s), idling the main looper each time, until
        // the switch shows the server's policy; the assert below fails if it never does.
        for (int wait = 0; wait < 200 && !secure.isChecked(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the switch shows the server's policy", secure.isChecked());

        secure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the phone's credential is asked", ask);
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL",
                ask.intent.getAction());
        // Half a second of wall time plus an idle lets any request the click may have started
        // finish, so an early change would show up in the check below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing changes before the credential is confirmed", remote(state, lock));

        // Delivering RESULT_OK for the very intent that was asked stands for the user confirming;
        // only then may the policy turn false, polled for up to about 20 s.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        for (int wait = 0; wait < 200 && remote(state, lock); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(remote(state, lock));
    }

    /**
     * A missing secureRemoteAccess key throws here rather than counting as false.
     */
    private static boolean remote(SignedInHouse state, Lock lock) throws Exception {
        return state.api("GET", "locks/" + lock.getID() + "/settings", null).get("secureRemoteAccess").getAsBoolean();
    }
}
