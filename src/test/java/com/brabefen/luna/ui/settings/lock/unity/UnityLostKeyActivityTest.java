package com.brabefen.luna.ui.settings.lock.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import rx_activity_result2.HolderActivity;
import standin.ble.StandInLock;

/**
 * The lock's module lost the lock's key (the lock reports Init), so the lock's page
 * offers the owner to fix it. The owner says the module came from a different lock and has the
 * entry codes synced: the module is registered again (the lock tells its host lock), and the sync
 * drains the lock's unread log over Bluetooth to the server before it writes the user's PIN back;
 * the lost-key screen then closes. A class of its own: the flow turns the app's background sync
 * off until it ends, and the app's database outlives a test method in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class UnityLostKeyActivityTest {

    @Test
    public void fixFromTheLockPageDrainsTheLockLogToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        onlineNetwork(app);
        SignedInHouse state = new SignedInHouse();
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("hostLockRequiresAuthorization", true);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, capabilities);
        JsonObject pin = new JsonObject();
        pin.addProperty("type", "pin");
        pin.addProperty("pin", "246810");
        pin.addProperty("slot", "1");
        pin.addProperty("state", "load");
        pin.addProperty("action", "commit");
        state.api("PUT", "locks/" + bolt.lockId + "/users/" + state.userId + "/credentials", pin);
        bolt.lockState = "Init";
        bolt.hostProductTypeId = 3;
        bolt.hostProductId = 16;
        bolt.hostFirmwareVersion = 125;
        bolt.hostModelId = "YR";
        bolt.unreadLog.add(0x0103);
        bolt.unreadLog.add(0x0202);

        String fixOffer = app.getString(R.string.module_needs_key_exchange_owner);
        Activity house = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                HouseActivity.createIntent(app, state.houseId, bolt.lockId)).setup().get(), a -> offering(fixOffer) != null);
        offering(fixOffer).getActionButton(DialogAction.POSITIVE).performClick();
        Activity lostKey = SignedInHouse.follow(house, a -> a instanceof UnityLostKeyActivity);
        lostKey.findViewById(R.id.unity_lost_key_button_neutral).performClick(); // a different lock
        ComposeScreen.step();
        lostKey.findViewById(R.id.unity_lost_key_button_positive).performClick(); // sync the entry codes
        Activity holder = SignedInHouse.follow(lostKey, a -> a instanceof HolderActivity);
        Intent register = shadowOf(app).getNextStartedActivity();
        ActivityController<UnityModuleRegActivity> registration = Robolectric.buildActivity(UnityModuleRegActivity.class, register).setup();
        String registered = app.getString(R.string.unity_module_reg_success_msg);
        for (int i = 0; i < 300 && !SignedInHouse.shows(registration.get().getWindow().getDecorView(), registered); i++) {
            ComposeScreen.step();
        }
        registration.get().findViewById(R.id.unity_module_reg_try_again_button).performClick(); // continue
        assertEquals(Activity.RESULT_OK, shadowOf(registration.get()).getResultCode());
        registration.pause().stop().destroy();
        shadowOf(holder).receiveResult(register, Activity.RESULT_OK, null);
        for (int i = 0; i < 600 && !lostKey.isFinishing(); i++) {
            ComposeScreen.step();
        }

        assertTrue("the lock's log is read", bolt.unreadLog.isEmpty());
        List<JsonObject> posted = StartApp.server().lockLogs(bolt.lockId);
        assertEquals(posted.toString(), 2, posted.size());
        assertEquals(0x0103, posted.get(0).get("value").getAsInt());
        assertEquals(0x0202, posted.get(1).get("value").getAsInt());
        assertTrue("the lost-key screen closes when the sync is done", lostKey.isFinishing());
        assertTrue("the user's PIN is back on the lock", bolt.keyCodes.containsValue("246810"));
    }

    /** The shown dialog that says the text, or null. */
    private static MaterialDialog offering(String text) {
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog && ((MaterialDialog) shown).getContentView() != null
                    && text.contentEquals(((MaterialDialog) shown).getContentView().getText())) {
                return (MaterialDialog) shown;
            }
        }
        return null;
    }

    /** The phone is on a mobile network that reaches the internet. */
    private static void onlineNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
