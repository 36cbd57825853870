package com.brabefen.luna.ui.settings.lock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.brabefen.luna.Injector;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import java.util.HexFormat;

import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;

/**
 * The Bluetooth lock the lock-side settings tests of this package start from: a lock
 * of the signed-in user's house whose Bluetooth address the server knows, a stand-in lock on the
 * air holding the user's offline key from the server, and the app started so that its first sync
 * stores the lock, then the lock refreshed as the app refreshes it.
 */
public final class BluetoothSettingsLock {

    private BluetoothSettingsLock() {
    }

    public static StandInLock onTheAir(SignedInHouse state, Application app) throws Exception {
        return onTheAir(state, app, new JsonObject());
    }

    /** A lock whose serial number the server knows the given capabilities of. */
    public static StandInLock onTheAir(SignedInHouse state, Application app, JsonObject capabilities) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String address = "00:11:22:33:44:66";
        String lockId = "B0A7" + state.lockId.substring(4);
        JsonObject add = new JsonObject();
        add.addProperty("LockID", lockId);
        add.addProperty("LockName", "Garden Gate");
        add.addProperty("macAddress", address);
        String serial = "M1" + System.nanoTime();
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        add.addProperty("serialNumber", serial);
        state.api("POST", "locks/" + state.houseId, add);
        JsonObject key = state.api("GET", "locks/" + lockId, null)
                .getAsJsonObject("OfflineKeys").getAsJsonArray("loaded").get(0).getAsJsonObject();
        StandInLock bolt = new StandInLock(lockId, address);
        bolt.handshakeKeys.put(key.get("slot").getAsInt(), HexFormat.of().parseHex(key.get("key").getAsString()));
        StandInLockRadio.attach(app, bolt);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        state.startApp();
        refresh(lockId);
        return bolt;
    }

    /**
     * The app's lock refresh (LockRepository.updateLockInfo's step), which also caches the user's
     * offline key for the Bluetooth handshake and stores the lock's users.
     */
    public static void refresh(String lockId) {
        JsonObject info = BrabeFenAPIClient.getRawLockInfo(lockId).blockingGet();
        new LockRepository.LockUpdateHandler(new Lock(info), Injector.getAppEntryPoint().lockRepository()).invoke(info);
    }
}
