package com.brabefen.luna.keypads.entryCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.compose.ui.semantics.SemanticsActions;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider;
import com.brabefen.luna.keypads.setupFlows.KeypadSetupSteps;
import com.brabefen.luna.keypads.setupFlows.KeypadStepIntentProvider;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.brabefen.luna.ui.setup.setupLock.SetupStepContainerImpl;
import com.brabefen.luna.ui.setup.setupSteps.EntryCodeSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import standin.ble.StandInLock;

/**
 * The entry-code step, started as the keypad set-up starts it: the user creates their entry
 * code, the app puts it on the lock over Bluetooth and records it on the server, and the step
 * hands the keypad set-up on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeypadEntryCodeStepTest {

    @Test
    public void theUsersEntryCodeGoesOnTheLock() throws Exception {
        ShadowChoreographer.setPaused(true); // the saving spinner: frames only as the clock moves
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        SetupResourcesResponse resources = new SetupResourcesResponse(null, "keypad_version_2", false, null,
                "availableToProvision", "Keypad", null, null, null);
        KeypadSetupDataProvider provider = new KeypadSetupDataProvider(resources,
                new CapabilitiesInput(null, null, "K4PD246810"), null, bolt.lockId, "keypad-1", null);
        // The list holds only this step, so the intent provider builds the entry-code screen's
        // intent from it.
        SetupStepContainerImpl node = new SetupStepContainerImpl(
                new ArrayList<>(List.of(new KeypadSetupSteps.EntryCodeSetupStep(provider))), null, 0);
        Activity screen = Robolectric.buildActivity(EntryCodeSetupActivity.class,
                KeypadStepIntentProvider.INSTANCE.getIntent(node, app, resources, null)).setup().get();

        // showsExactly matches only nodes whose text is exactly this label, and awaitLast takes
        // the last such node.
        ComposeScreen.click(ComposeScreen.awaitLast(screen, n -> ComposeScreen.showsExactly(n, "Create entry code")));
        ComposeScreen.type(ComposeScreen.awaitLast(screen, n -> n.getConfig().contains(
                SemanticsActions.INSTANCE.getSetText())), "13579");
        ComposeScreen.click(ComposeScreen.await(screen, "Create code"));
        // Up to 400 UI steps; with the choreographer paused, each step is what advances frames
        // while the write is in progress.
        for (int i = 0; i < 400 && !bolt.keyCodes.containsValue("13579"); i++) {
            ComposeScreen.step(); // the code goes to the lock over Bluetooth
        }
        // Checks values, not keys, since the test does not choose the slot the code goes in; the
        // lock's codes and the screen texts go in the message to show what happened.
        assertTrue("the code is on the lock: " + bolt.keyCodes + "; screen: " + ComposeScreen.texts(screen),
                bolt.keyCodes.containsValue("13579"));
        // The credentials reply is matched as raw text, so the code only has to appear somewhere
        // in it.
        assertTrue(state.api("GET", "locks/" + bolt.lockId + "/credentials", null).toString().contains("13579"));

        // Continue, then Done on the complete screen, hands the keypad set-up on.
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        ComposeScreen.click(ComposeScreen.await(screen, "Done"));
        // Done must finish the screen with success, not cancellation.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        KeypadSetupDataProvider next = shadowOf(screen).getResultIntent()
                .getParcelableExtra("Keypad_Setup_Data_Provider", KeypadSetupDataProvider.class);
        // The provider comes back with the same lock ID it went in with.
        assertEquals(bolt.lockId, next.getLockID());
    }
}
