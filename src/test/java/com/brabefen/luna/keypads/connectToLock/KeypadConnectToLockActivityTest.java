package com.brabefen.luna.keypads.connectToLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.model.capability.CapabilitiesInput;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.security.SecureRandom;
import java.util.HexFormat;

import standin.ble.StandInKeypad;
import standin.ble.StandInKeypadRadio;
import standin.ble.StandInLock;

/**
 * The keypad set-up's link to the lock: the user picks their Bluetooth lock, the app
 * associates the new keypad with it on the server, takes the keypad's keys from the server, opens
 * the keypad (at the address the scan found) with its manufacturing key and gives it the lock,
 * then turns the keypad on in the lock and shows the keypad set up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeypadConnectToLockActivityTest {

    @Test
    public void setsTheKeypadUpWithTheLock() throws Exception {
        ShadowChoreographer.setPaused(true); // the set-up's spinner: frames only as the clock moves
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        bolt.handshakeKeys.put(0, StartApp.server().makeBleDevice(bolt.lockId)); // the key it was made with
        String serial = "K4PD" + (100000 + new SecureRandom().nextInt(900000));
        byte[] factoryKey = new byte[16];
        new SecureRandom().nextBytes(factoryKey);
        JsonObject made = new JsonObject();
        made.addProperty("manufacturingHandshakeKey", HexFormat.of().formatHex(factoryKey));
        StartApp.server().putDeviceCapabilities(serial, made);
        StandInKeypad keypad = new StandInKeypad(serial, "00:11:22:33:44:77", factoryKey);
        StandInKeypadRadio.attach(app, keypad);
        onlineNetwork(app);

        SetupResourcesResponse resources = new SetupResourcesResponse(null, "keypad_version_2", false, null,
                "availableToProvision", "Keypad", null, null, null);
        KeypadSetupDataProvider provider = new KeypadSetupDataProvider(resources,
                new CapabilitiesInput(null, null, serial), keypad.bluetoothAddress, null, null, null);
        KeypadConnectToLockActivity screen = Robolectric.buildActivity(KeypadConnectToLockActivity.class,
                KeypadConnectToLockActivity.Companion.createIntent(app, provider, resources)).setup().get();
        // The user's two locks are offered; the user picks the Bluetooth one.
        ComposeScreen.click(ComposeScreen.await(screen, "Garden Gate"));
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));

        for (int i = 0; i < 3 && !keypad.configured; i++) {
            SignedInHouse.follow(screen, a -> keypad.configured); // runs the house sync the set-up starts
        }
        for (int i = 0; i < 400 && ComposeScreen.find(screen, "Device set up") == null; i++) {
            ComposeScreen.step(); // the lock's keypad settings, over Bluetooth
        }
        assertTrue("the app opened the keypad with its key; screen: " + ComposeScreen.texts(screen), keypad.sessions > 0);
        assertTrue("the keypad was set up with the lock; screen: " + ComposeScreen.texts(screen), keypad.configured);
        assertEquals(bolt.lockId, keypad.lockId);
        assertTrue(ComposeScreen.texts(screen).contains("Device set up"));
        JsonObject onServer = state.api("GET", "locks/" + bolt.lockId, null).getAsJsonObject("keypad");
        assertEquals(serial, onServer.get("serialNumber").getAsString());

        // Continue hands the lock and the keypad on to the set-up's next steps.
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        KeypadSetupDataProvider next = shadowOf(screen).getResultIntent()
                .getParcelableExtra("Keypad_Setup_Data_Provider", KeypadSetupDataProvider.class);
        assertEquals(bolt.lockId, next.getLockID());
        assertEquals(onServer.get("_id").getAsString(), next.getKeypadID());
    }

    /** The phone is on a validated mobile network (the app's network check pings the API host otherwise). */
    private static void onlineNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_MMS);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
