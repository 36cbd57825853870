package com.brabefen.luna.ui.settings.accessManagement.multicredential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import standin.ble.StandInLock;

/**
 * The owner removes a guest's fingerprint from a lock that is reached through its built-in
 * Wi-Fi module (with video streaming on, the app prefers that remote link): the app asks the
 * server to sync the lock's credentials (locks/{lockID}/credentials/sync) and reads its answer
 * (the records left for the lock to take), and the fingerprint goes from the server and the
 * screen, which reports the change saved, without a Bluetooth command. A class of its own: the
 * app's database and its first sync (the app features it stores) outlive a test method in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AccessCredentialListRemoteSyncTest {

    @Test
    public void aGuestsFingerprintIsRemovedThroughTheLocksRemoteLink() throws Exception {
        StartApp.server().setAppFeature("enableVideoStreaming", true);
        try {
            SignedInHouse state = new SignedInHouse();
            Application app = RuntimeEnvironment.getApplication();
            String guestId = StartApp.server().addUser(null, "remote-finger-" + state.userId + "@example.com", "Guest-Passw0rd", "Remi", "Finger");
            StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
            String serial = state.api("GET", "locks/" + bolt.lockId, null).get("SerialNumber").getAsString();
            StartApp.server().makeWifiModule(serial, "WM" + System.nanoTime(), Map.of("WIFI", "1.0.0"));
            JsonObject name = new JsonObject();
            name.addProperty("Name", "Remi Finger");
            state.api("PUT", "locks/adduser/" + bolt.lockId + "/" + guestId + "/user", name);
            JsonObject loaded = new JsonObject();
            loaded.addProperty("type", "finger");
            loaded.addProperty("slot", "1");
            loaded.addProperty("state", "load");
            loaded.addProperty("action", "create");
            state.api("PUT", "locks/" + bolt.lockId + "/users/" + guestId + "/credentials", loaded);
            JsonObject named = new JsonObject();
            named.addProperty("type", "finger");
            named.addProperty("slot", 1);
            named.addProperty("name", "Left thumb");
            named.addProperty("source", "create");
            state.api("PUT", "locks/" + bolt.lockId + "/users/" + guestId + "/multicredentialsettings", named);
            bolt.credentials.put(1, new TreeSet<>(Set.of(1)));
            BluetoothSettingsLock.refresh(bolt.lockId); // stores the guest and the lock's remote device
            for (int i = 0; i < 100 && User.getFromDB(guestId) == null; i++) {
                ComposeScreen.step();
            }

            ShadowChoreographer.setPaused(true); // the spinners
            Activity list = Robolectric.buildActivity(AccessCredentialListActivity.class,
                    AccessCredentialListActivity.getIntent(app, bolt.lockId, guestId, CredentialType.FINGER))
                    .setup().get();
            ComposeScreen.click(ComposeScreen.await(list, "Left thumb"));
            ComposeScreen.click(ComposeScreen.await(list, "Delete fingerprint"));
            ComposeScreen.click(ComposeScreen.await(list, list.getString(R.string.all_ok)));
            String fingers = "locks/" + bolt.lockId + "/users/" + guestId + "/multiplecredentials?type=finger";
            for (int i = 0; i < 300 && state.api("GET", fingers, null).toString().contains("Left thumb"); i++) {
                ComposeScreen.step();
            }
            assertFalse(state.api("GET", fingers, null).toString(), state.api("GET", fingers, null).toString().contains("Left thumb"));
            ComposeScreen.await(list, list.getString(R.string.universal_banner_change_saved));
            for (int i = 0; i < 300 && ComposeScreen.find(list, "Left thumb") != null; i++) {
                ComposeScreen.step();
            }
            assertFalse("the screen no longer lists it: " + ComposeScreen.texts(list), ComposeScreen.texts(list).contains("Left thumb"));
            assertEquals("no Bluetooth command reached the lock", Set.of(1), bolt.credentials.get(1));
        } finally {
            StartApp.server().setAppFeature("enableVideoStreaming", false);
        }
    }
}
