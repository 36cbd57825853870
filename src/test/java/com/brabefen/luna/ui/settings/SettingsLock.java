package com.brabefen.luna.ui.settings;

import com.brabefen.luna.Injector;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

/**
 * The lock the lock-settings jobs' tests start from (shared by those tests): a lock with a serial
 * number the server knows the given capabilities of, registered to the signed-in user's house as
 * lock setup leaves it (with its time zone), then fetched by the app and stored as the database
 * sync does (capabilities, then lock info).
 */
public final class SettingsLock {

    private SettingsLock() {
    }

    public static Lock stored(SignedInHouse state, String name, JsonObject capabilities) throws Exception {
        return stored(state, name, capabilities, "K3" + System.nanoTime());
    }

    /** The same, for a lock of the given serial number (one the server was told of beforehand). */
    public static Lock stored(SignedInHouse state, String name, JsonObject capabilities, String serial) throws Exception {
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        JsonObject register = new JsonObject();
        register.addProperty("houseID", state.houseId);
        register.addProperty("serialNumber", serial);
        register.addProperty("LockName", name);
        String lockId = state.api("POST", "locks", register).get("LockID").getAsString();
        JsonObject zone = new JsonObject();
        zone.addProperty("timeZone", "Europe/Stockholm");
        state.api("PUT", "locks/" + lockId, zone);
        Injector.getAppEntryPoint().lockCapabilitiesRepository().updateDeviceCapabilities(new CapabilitiesInput("lock", lockId)).blockingGet();
        // LockRepository.updateLockInfo's own step, called here without its error swallowing.
        BluetoothSettingsLock.refresh(lockId);
        // The lock row is written in the background (LockRepository.writeToDBAsync).
        Lock stored = null;
        for (int wait = 0; wait < 100 && stored == null; wait++) {
            Thread.sleep(wait == 0 ? 0 : 50);
            stored = Injector.getAppEntryPoint().lockRepository().lockFromDB(lockId);
        }
        return stored;
    }
}
