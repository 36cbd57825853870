package com.brabefen.luna.ui.settings.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.ble.StandInLock;

/**
 * Connecting a lock to a Matter app shows the lock's pairing code from the server, then
 * resets the lock's Matter over Bluetooth and opens its commissioning window, and offers the
 * Matter apps to pair it with (the commissioning itself is the Matter app's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class MatterSettingsActivityTest {

    @Test
    public void showsThePairingCodeAndOpensTheLocksCommissioningWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        bolt.parameters.put("MATTER_ENABLED", 1);
        String serial = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId).getSerial();
        String code = state.api("GET", "devices/" + serial + "/matter-commissioning", null)
                .get("manualPairingCode").getAsString();
        ShadowChoreographer.setPaused(true);

        MatterSettingsActivity screen = Robolectric.buildActivity(MatterSettingsActivity.class,
                MatterSettingsActivity.createIntent(app, bolt.lockId)).setup().get();
        ComposeScreen.click(ComposeScreen.await(screen, app.getString(R.string.all_continue)));
        // shown in groups of 4, 3 and 4 digits
        ComposeScreen.await(screen, code.substring(0, 4) + "-" + code.substring(4, 7) + "-" + code.substring(7));
        ComposeScreen.click(ComposeScreen.await(screen, app.getString(R.string.matter_connect_to_matter_app_pairing_code_copy_button_text)));
        ComposeScreen.click(ComposeScreen.await(screen, app.getString(R.string.universal_next)));
        ComposeScreen.click(ComposeScreen.await(screen, app.getString(R.string.matter_connect_to_matter_app_final_primary_button_text)));

        // the lock's Matter reset, 8 s, then the commissioning window
        String chooseApp = app.getString(R.string.matter_connect_to_matter_app_commissioning_mode_ready_choose_app_button);
        for (int i = 0; i < 400 && ComposeScreen.find(screen, chooseApp) == null; i++) {
            ComposeScreen.step();
        }
        ComposeScreen.await(screen, chooseApp);
        assertEquals(Integer.valueOf(0), bolt.parameters.get("MATTER_ENABLED"));
        assertTrue("the lock's commissioning window is open", bolt.matterCommissioning);
    }
}
