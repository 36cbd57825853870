package com.brabefen.luna.ui.settings.enrollment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.model.Lock;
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
 * From lock settings, the entry module that a lock takes is enrolled into it: the user says
 * the module is installed, asks to enroll it, chooses to manage it with the app and continues; the
 * lock is put into enrollment mode over Bluetooth, the server records the module as pending and
 * the screen returns the lock to settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ModuleEnrollmentActivityTest {

    @Test
    public void enrollingPutsTheLockInEnrollmentModeAndRecordsItPending() throws Exception {
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = lockWithModule(state, 2); // a Z-Wave module, installed but not joined
        ModuleEnrollmentActivity screen = open(bolt);
        tap(screen, R.id.my_module_is_installed_btn);
        // The module settings screen offers to enroll once the lock has told it the module's state.
        tap(screen, R.id.enroll_btn);
        tap(screen, R.id.manage_enrollment_yale_access);
        tap(screen, R.id.continue_enroll);
        await("the lock in enrollment mode", () -> "enroll".equals(bolt.moduleMode));
        await("the module pending on the server", () -> "pending".equals(moduleStatus(state, bolt)));
        tap(screen, R.id.done_sending_command);
        await("the screen finished", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(bolt.lockId, shadowOf(screen).getResultIntent().getStringExtra("com.brabefen.lock_extras_key"));
    }

    /**
     * A lock of the house that takes a Z-Wave module, holding a module of the given type, that the
     * app is connected to with its first sync over. That sync (status, clock, host lock info,
     * firmware check) starts on the app's first authorized connection and holds the link while it
     * runs; a screen opening the lock then waits for the link to be ready, and can give up after 30 s.
     */
    static StandInLock lockWithModule(SignedInHouse state, int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject capabilities = new JsonObject();
        JsonArray modules = new JsonArray();
        modules.add("zwave");
        capabilities.add("supportedModules", modules);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, capabilities);
        bolt.moduleType = type;
        bolt.moduleStatus = 2;
        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId);
        lock.openBLConnection(null).subscribe(l -> { }, e -> { });
        await("the lock's first sync started", () -> BackgroundSyncTask.runningTask != null);
        await("the lock's first sync over", () -> BackgroundSyncTask.runningTask == null && lock.hasAuthorizedConnection());
        return bolt;
    }

    static ModuleEnrollmentActivity open(StandInLock bolt) {
        return Robolectric.buildActivity(ModuleEnrollmentActivity.class,
                ModuleEnrollmentActivity.newInstance(RuntimeEnvironment.getApplication(), Source.SETTINGS, bolt.lockId)).setup().get();
    }

    static String moduleStatus(SignedInHouse state, StandInLock bolt) {
        try {
            JsonObject lock = state.api("GET", "locks/" + bolt.lockId, null);
            return lock.has("module") ? lock.getAsJsonObject("module").get("status").getAsString() : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void tap(Activity screen, int id) throws InterruptedException {
        await(screen.getResources().getResourceEntryName(id), () -> {
            View v = screen.findViewById(id);
            return v != null && v.isShown();
        });
        screen.findViewById(id).performClick();
    }

    /**
     * Idles the main looper until the condition holds, failing after a minute. The looper's clock
     * moves on only as far as the wall clock has, so the app's own timeouts (connection attempts,
     * command answers) run out only when that much real time has passed, however slowly the
     * machine runs the Bluetooth and HTTP threads.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() - start > 60_000) fail("not seen within a minute: " + what);
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 100)));
            last = now;
        }
    }
}
