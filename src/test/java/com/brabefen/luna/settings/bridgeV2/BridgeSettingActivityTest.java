package com.brabefen.luna.settings.bridgeV2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J99: the settings of a lock's bridge open on its signal strength, which the app asks the bridge
 * for through the server (a remote status); the screen shows the Wi-Fi signal the bridge reports.
 * Its factory reset opens with no failure over it.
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

        state.startApp();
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
    }
}
