package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.Injector;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J37: lock settings open for the user's lock, and renaming the lock there renames it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockSettingsActivityTest {

    @Test
    public void settingsShowTheLockAndRenameItOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Lock lock = storedLock(state, "Side Door");

        Activity screen = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), lock)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("settings show the lock name", SignedInHouse.shows(screen.getWindow().getDecorView(), "Side Door"));

        screen.findViewById(R.id.lock_settings_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.entry_field)).setText("Garden Gate");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        String name = null;
        for (int wait = 0; wait < 100 && !"Garden Gate".equals(name); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            name = state.api("GET", "locks/" + lock.getID(), null).get("LockName").getAsString();
        }
        assertEquals("Garden Gate", name);
    }

    /**
     * A lock with a serial number registered to the house as lock setup leaves it (with its time
     * zone), then fetched by the app and stored as the database sync does: capabilities, then info.
     */
    private static Lock storedLock(SignedInHouse state, String name) throws Exception {
        JsonObject register = new JsonObject();
        register.addProperty("houseID", state.houseId);
        register.addProperty("serialNumber", "K3" + System.nanoTime());
        register.addProperty("LockName", name);
        String lockId = state.api("POST", "locks", register).get("LockID").getAsString();
        JsonObject zone = new JsonObject();
        zone.addProperty("timeZone", "Europe/Stockholm");
        state.api("PUT", "locks/" + lockId, zone);
        Injector.getAppEntryPoint().lockCapabilitiesRepository().updateDeviceCapabilities(new CapabilitiesInput("lock", lockId)).blockingGet();
        Lock lock = new Lock(BrabeFenAPIClient.getRawLockInfo(lockId).blockingGet());
        Injector.getAppEntryPoint().lockRepository().updateLockInfo(lock).blockingGet();
        return Injector.getAppEntryPoint().lockRepository().lockFromDB(lockId);
    }
}
