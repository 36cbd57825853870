package com.brabefen.luna.ui.settings.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ble.StandInLock;

/**
 * On a lock whose Z-Wave chip is off, starting Z-Wave in its settings turns the chip on over
 * Bluetooth and leads the user to the pairing instructions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ZWaveSettingsActivityTest {

    @Test
    public void startingZWaveTurnsTheChipOnAndShowsHowToPair() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        bolt.parameters.put("ZWAVE_ENABLED", 0);

        ZWaveSettingsActivity screen = Robolectric.buildActivity(ZWaveSettingsActivity.class,
                ZWaveSettingsActivity.createIntent(app, Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId)))
                .setup().get();
        // The screen connects (a wait dialog), asks the lock whether its chip is on, then offers
        // to connect (the wait dialog gone).
        assertNotNull(screen.waitDialog);
        ComposeScreen.runUntil(() -> screen.waitDialog == null);

        screen.findViewById(R.id.zwave_button_positive).performClick();
        String instructions = app.getString(R.string.zwave_pair_instructions);
        TextSwitcher body = screen.findViewById(R.id.zwave_body);
        ComposeScreen.runUntil(() -> instructions.contentEquals(((TextView) body.getCurrentView()).getText()));
        assertEquals(instructions, ((TextView) body.getCurrentView()).getText().toString());
        assertEquals("the lock's Z-Wave chip is on", Integer.valueOf(1), bolt.parameters.get("ZWAVE_ENABLED"));
    }
}
