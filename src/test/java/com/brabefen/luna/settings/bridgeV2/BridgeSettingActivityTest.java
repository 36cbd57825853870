package com.brabefen.luna.settings.bridgeV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.Injector;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.ui.settings.LockSettingsActivity;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ble.StandInLock;

/**
 * The settings of a lock's bridge open on its signal strength, which the app asks the bridge
 * for through the server (a remote status); the screen shows the Wi-Fi signal the bridge reports.
 * Its factory reset opens with no failure over it. Disconnect Wi-Fi in the settings of another
 * lock it serves (a row that needs the lock's Bluetooth connection) takes that lock off the
 * bridge on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class BridgeSettingActivityTest {

    @Test
    public void signalStrengthAndFactoryReset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject register = new JsonObject();
        register.addProperty("mfgBridgeID", "BR" + state.lockId.substring(0, 8));
        register.addProperty("LockID", state.lockId);
        register.addProperty("deviceModel", "coronado");
        String bridgeId = state.api("POST", "bridges", register).get("bridgeID").getAsString();
        JsonObject readings = new JsonObject();
        readings.addProperty("wlanRSSI", -48);
        readings.addProperty("wlanSNR", -71);
        state.api("PUT", "bridges/" + bridgeId + "/status", readings);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app); // starts the app
        JsonObject add = new JsonObject();
        add.addProperty("LockID", bolt.lockId);
        state.api("POST", "bridges/" + bridgeId + "/locks", add);
        Injector.getAppEntryPoint().bridgeRepository().updateAllAsync().blockingGet(); // the app's bridge sync

        Activity settings = SignedInHouse.follow(Robolectric.buildActivity(BridgeSettingActivity.class,
                        BridgeSettingActivity.createIntent(app, state.lockId, bridgeId)).setup().get(),
                a -> SignedInHouse.shows(a.getWindow().getDecorView(), state.lockName));
        settings.findViewById(R.id.bridge_settings_signal_strength).performClick();
        SignedInHouse.follow(settings, a -> SignedInHouse.shows(a.getWindow().getDecorView(), "Good (-48 dBm)"));
        assertTrue(SignedInHouse.shows(settings.getWindow().getDecorView(), "Good (-48 dBm)"));
        assertTrue(SignedInHouse.shows(settings.getWindow().getDecorView(), "Poor (-71 dBm)"));

        // its factory reset, from the settings opened again
        settings = SignedInHouse.follow(Robolectric.buildActivity(BridgeSettingActivity.class,
                        BridgeSettingActivity.createIntent(app, state.lockId, bridgeId)).setup().get(),
                a -> SignedInHouse.shows(a.getWindow().getDecorView(), state.lockName));
        settings.findViewById(R.id.bridge_settings_factory_reset).performClick();
        SignedInHouse.follow(settings, a -> a.findViewById(R.id.bridge_factory_reset_progressbar) != null
                && a.findViewById(R.id.bridge_factory_reset_progressbar).getVisibility() == View.GONE);
        String failure = app.getString(R.string.bridge_factory_reset_fail_title);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the reset screen opened under its failure", shown.isShowing() && shown instanceof MaterialDialog
                    && failure.contentEquals(((MaterialDialog) shown).getTitleView().getText()));
        }

        // Disconnect Wi-Fi in the lock settings of the lock on the air takes it off the bridge (the
        // row takes the settings' own click once the lock's Bluetooth connection is open)
        Lock gate = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId);
        LockSettingsActivity lockSettings = (LockSettingsActivity) SignedInHouse.follow(Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(app, gate)).setup().get(), a -> ((LockSettingsActivity) a).lock.hasAuthorizedConnection()
                && shadowOf((View) a.findViewById(R.id.lock_settings_disconnect_wifi_container)).getOnClickListener() == ((LockSettingsActivity) a).clickListener);
        lockSettings.findViewById(R.id.lock_settings_disconnect_wifi_container).performClick();
        SignedInHouse.follow(lockSettings, a -> lockSettings.getSupportFragmentManager().findFragmentByTag("Disconnect Wi-Fi") != null);
        TextView disconnect = lockSettings.getSupportFragmentManager().findFragmentByTag("Disconnect Wi-Fi").requireView()
                .findViewById(R.id.disconnect_bridge_btn);
        assertEquals("the sheet's button says what it does", "Disconnect", disconnect.getText().toString());
        disconnect.performClick();
        SignedInHouse.follow(lockSettings, Activity::isFinishing);
        assertFalse(state.api("GET", "locks/" + bolt.lockId, null).has("remoteDevice"));
    }
}
