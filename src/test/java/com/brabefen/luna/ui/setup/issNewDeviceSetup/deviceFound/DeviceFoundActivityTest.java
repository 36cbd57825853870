/*
 * Tests the screen shown when a new device is found, from its Continue button to the activity that
 * comes next. Each test signs in a house, turns Bluetooth on and makes the network check pass. It
 * then stores capabilities for a fresh serial on the server and fetches that serial's setup
 * resources. Finally it builds the found-device screen from those resources and polls for the
 * activity it starts. The two tests build the screen with the same arguments apart from the serial
 * and its resources. So the different destinations come from what the server holds for each
 * serial.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks.ModuleCompatibleLockActivity;
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity;
import com.brabefen.luna.ui.setup.reskin.SetupMode;
import com.brabefen.luna.ui.setup.setupLock.SetupLockActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A found lock (its setup resources as the server gives them for its serial number) goes on,
 * after its capabilities are read from the server, to the lock set-up flow for that serial number.
 * A found entry module goes on to the locks it fits: the user's locks the server lists for it, and
 * the one picked goes on to its set-up with the module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DeviceFoundActivityTest {

    @Test
    public void foundLockContinuesToLockSetup() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        // Marks the shadow adapter as enabled, then broadcasts the TURNING_ON to ON transition, so
        // that code reading the adapter and code listening for the state change both see Bluetooth
        // on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        mobileNetworkToo();
        // The nanoTime suffix keeps serials distinct between runs that share the server: nanoTime
        // 123456789 gives 123456789 % 100000 = 56789, so the serial is L6FFOUND56789.
        String serial = "L6FFOUND" + System.nanoTime() % 100000;
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("type", 7);
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        // The resources come from the server's own setup-resources route for this serial, so the
        // screen gets them in the server's format.
        SetupResourcesResponse resources = GsonSingleton.get().fromJson(
                state.api("GET", "devices/" + serial + "/setup-resources", null), SetupResourcesResponse.class);

        Activity found = Robolectric.buildActivity(DeviceFoundActivity.class, DeviceFoundActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), resources, serial, 7, null, new SetupMode.AddNewDevice(null))).setup().get();
        ComposeScreen.click(ComposeScreen.await(found, found.getString(R.string.all_continue)));

        // getNextStartedActivity removes and returns the oldest recorded start, or null. Stepping
        // up to 200 times lets the screen's asynchronous work finish before the test gives up.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ComposeScreen.step();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no set-up flow started; screen shows " + ComposeScreen.texts(found), next);
        assertEquals(SetupLockActivity.class.getName(), next.getComponent().getClassName());
        // The lock set-up must be started for the same serial the screen was given.
        assertEquals(serial, next.getStringExtra(SetupLockActivity.EXTRA_SERIAL_ID));
    }

    @Test
    public void foundModuleListsTheLocksItFits() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        mobileNetworkToo();
        String serial = "M5FOUND" + System.nanoTime() % 100000;
        JsonObject capabilities = new JsonObject();
        // Only this type and the serial differ from the lock test, yet the flow goes to the
        // compatible-lock list instead of the lock set-up.
        capabilities.addProperty("type", 1005); // the server's version for it: the entry module's
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        SetupResourcesResponse resources = GsonSingleton.get().fromJson(
                state.api("GET", "devices/" + serial + "/setup-resources", null), SetupResourcesResponse.class);

        Activity found = Robolectric.buildActivity(DeviceFoundActivity.class, DeviceFoundActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), resources, serial, 7, null, new SetupMode.AddNewDevice(null))).setup().get();
        ComposeScreen.click(ComposeScreen.await(found, found.getString(R.string.all_continue)));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ComposeScreen.step();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started; screen shows " + ComposeScreen.texts(found), next);
        assertEquals(ModuleCompatibleLockActivity.class.getName(), next.getComponent().getClassName());

        // Builds the next screen from the recorded intent, so it receives exactly the extras the
        // found-device screen passed.
        Activity locks = Robolectric.buildActivity(ModuleCompatibleLockActivity.class, next).setup().get();
        // Waits for the house name before picking the lock, so the list has loaded from the
        // server.
        ComposeScreen.await(locks, state.houseName);
        ComposeScreen.click(ComposeScreen.await(locks, state.lockName));
        ComposeScreen.click(ComposeScreen.await(locks, locks.getString(R.string.all_continue)));
        // No polling here: the Continue click itself must have recorded the start.
        Intent setup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started; screen shows " + ComposeScreen.texts(locks), setup);
        assertEquals(ISSNewDeviceSetupActivity.class.getName(), setup.getComponent().getClassName());
        // The set-up screen must receive the id of the lock the user picked, under this extra key.
        assertEquals(state.lockId, setup.getStringExtra("com.brabefen.lock_extras_key"));
    }

    /**
     * The app's network check passes when the API host answers a ping (no ping here) or the active
     * network carries MMS, as a phone's mobile network does: the host's network gets that too.
     */
    private static void mobileNetworkToo() {
        // Reads the capabilities of the active network, adds MMS to them and stores them back for
        // that same network. Later capability queries from the app then see MMS.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_MMS);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}
