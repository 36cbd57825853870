package com.brabefen.luna.ui.settings.enrollment.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity.Companion.Source;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ble.StandInLock;

/**
 * J45: from lock settings, a lock that takes an entry module but has none enrolled is enrolled:
 * the user says the module is installed, asks to enroll it, chooses to manage it with the app
 * and continues; the lock is put into enrollment mode over Bluetooth and the server records the
 * module as pending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ModuleEnrollmentActivityTest {

    @Test
    public void enrollingPutsTheLockInEnrollmentModeAndRecordsItPending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject capabilities = new JsonObject();
        JsonArray modules = new JsonArray();
        modules.add("zwave");
        capabilities.add("supportedModules", modules);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, capabilities);
        bolt.moduleType = 2; // a Z-Wave module, installed but not joined
        bolt.moduleStatus = 2;

        ModuleEnrollmentActivity screen = Robolectric.buildActivity(ModuleEnrollmentActivity.class,
                ModuleEnrollmentActivity.newInstance(app, Source.SETTINGS, bolt.lockId))
                .setup().get();
        click(screen, R.id.my_module_is_installed_btn);
        click(screen, R.id.enroll_btn);
        click(screen, R.id.manage_enrollment_yale_access);
        click(screen, R.id.continue_enroll);
        await(() -> pending(state, bolt));
        assertEquals("enroll", bolt.moduleMode);
        assertEquals("pending", state.api("GET", "locks/" + bolt.lockId, null).getAsJsonObject("module").get("status").getAsString());
    }

    private static boolean pending(SignedInHouse state, StandInLock bolt) {
        try {
            JsonObject lock = state.api("GET", "locks/" + bolt.lockId, null);
            return lock.has("module") && "pending".equals(lock.getAsJsonObject("module").get("status").getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    private static void click(ModuleEnrollmentActivity screen, int id) throws InterruptedException {
        await(() -> { View v = screen.findViewById(id); return v != null && v.isShown(); });
        View view = screen.findViewById(id);
        view.performClick();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
