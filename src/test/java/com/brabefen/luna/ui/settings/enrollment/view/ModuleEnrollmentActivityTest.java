package com.brabefen.luna.ui.settings.enrollment.view;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

import io.reactivex.disposables.Disposable;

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

        // The app's first authorized connection to a lock starts its background sync (status,
        // clock, host lock info, firmware check) on that connection. A screen that opens the lock
        // meanwhile waits for an update that finds the link ready to send, and the sync's next
        // command can take the link first: the screen then gives up after 30 s. Connected and
        // synced before the flow, the lock serves each screen's connection at once.
        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId);
        Disposable link = lock.openBLConnection(null).subscribe(l -> { }, e -> { });
        await("the lock's first sync started", () -> BackgroundSyncTask.runningTask != null);
        await("the lock's first sync over", () -> BackgroundSyncTask.runningTask == null && lock.hasAuthorizedConnection());

        ModuleEnrollmentActivity screen = Robolectric.buildActivity(ModuleEnrollmentActivity.class,
                ModuleEnrollmentActivity.newInstance(app, Source.SETTINGS, bolt.lockId))
                .setup().get();
        click(screen, R.id.my_module_is_installed_btn);
        click(screen, R.id.enroll_btn);
        click(screen, R.id.manage_enrollment_yale_access);
        click(screen, R.id.continue_enroll);
        await("the lock in enrollment mode", () -> "enroll".equals(bolt.moduleMode));
        await("the module pending on the server", () -> pending(state, bolt));
        link.dispose();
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
        await(screen.getResources().getResourceEntryName(id), () -> {
            View v = screen.findViewById(id);
            return v != null && v.isShown();
        });
        View view = screen.findViewById(id);
        view.performClick();
    }

    /**
     * Idles the main looper until the condition holds, failing after a minute. The looper's clock moves
     * on only as far as the wall clock has, so the app's own timeouts (connection attempts,
     * command answers) run out only when that much real time has passed, however slowly the
     * machine runs the Bluetooth and HTTP threads.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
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
