package com.brabefen.luna.keypads.setupComplete;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The last step: the keypad set-up's complete screen for the lock the keypad was set up with;
 * Done takes the user to that lock in its house (the house read from the stored lock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeypadSetupCompleteActivityTest {

    @Test
    public void doneOpensTheLockInItsHouse() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        SetupResourcesResponse resources = new SetupResourcesResponse(null, "keypad_version_2", false, null,
                "availableToProvision", "Keypad", null, null, null);
        Activity screen = Robolectric.buildActivity(KeypadSetupCompleteActivity.class,
                KeypadSetupCompleteActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), resources, state.lockId))
                .setup().get();

        Intent house = null;
        for (int i = 0; i < 50 && house == null; i++) {
            // Done only toasts while the house id still loads from the stored lock.
            ComposeScreen.click(ComposeScreen.await(screen, "Done"));
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (HouseActivity.class.getName().equals(next.getComponent().getClassName())) {
                    house = next;
                }
            }
        }
        assertTrue("the lock's house opened; screen: " + ComposeScreen.texts(screen), house != null
                && String.valueOf(house.getExtras()).contains(state.houseId) && String.valueOf(house.getExtras()).contains(state.lockId));
    }
}
