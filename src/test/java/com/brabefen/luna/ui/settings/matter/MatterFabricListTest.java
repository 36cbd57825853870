package com.brabefen.luna.ui.settings.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.repository.LockRepository;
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

import standin.ble.StandInLock;
import standin.server.StandInServer;

/**
 * A lock commissioned into a Matter app lists its Matter connections (fabrics, from the
 * server) on its Matter screen, and disconnects Matter there by its Matter reset over Bluetooth,
 * which the lock reports to the server. (Its own class: a second Bluetooth lock test in one JVM
 * finds the app's Bluetooth manager and Compose's frame dispatcher still bound to the first.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class MatterFabricListTest {

    @Test
    public void listsTheLocksMatterConnectionsAndDisconnectsMatter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        bolt.parameters.put("MATTER_ENABLED", 1);
        String serial = state.api("GET", "locks/" + bolt.lockId, null).get("SerialNumber").getAsString();
        // A Matter app commissioned the lock; the lock reports its fabric, and leaving it on its Matter reset.
        StandInServer server = StartApp.server();
        server.addMatterFabric(serial, 0x6006, "Home Hub");
        bolt.onMatterReset = () -> server.leaveMatterFabrics(serial);
        refresh(bolt.lockId, 1);
        ShadowChoreographer.setPaused(true);

        MatterSettingsActivity screen = Robolectric.buildActivity(MatterSettingsActivity.class,
                MatterSettingsActivity.createIntent(app, bolt.lockId)).setup().get();
        ComposeScreen.await(screen, "Home Hub");
        ComposeScreen.click(ComposeScreen.await(screen, app.getString(R.string.matter_fabric_list_screen_button_text)));
        String disconnect = app.getString(R.string.all_disconnect);
        ComposeScreen.click(ComposeScreen.awaitLast(screen,
                node -> ComposeScreen.texts(node).stream().anyMatch(disconnect::equalsIgnoreCase)));
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("the Matter screen closes once disconnected", screen.isFinishing());
        assertEquals(Integer.valueOf(0), bolt.parameters.get("MATTER_ENABLED"));
        assertEquals(0, state.api("GET", "locks/" + bolt.lockId, null)
                .getAsJsonObject("matter").getAsJsonArray("fabrics").size());

        // Refreshed, the lock is no longer commissioned: its Matter screen opens on the introduction.
        refresh(bolt.lockId, 0);
        ComposeScreen.await(Robolectric.buildActivity(MatterSettingsActivity.class,
                MatterSettingsActivity.createIntent(app, bolt.lockId)).setup().get(), app.getString(R.string.all_continue));
    }

    /** The app's lock refresh (LockRepository.updateLockInfo's step), until it stored the lock's Matter fabrics. */
    private static void refresh(String lockId, int fabrics) throws InterruptedException {
        JsonObject info = BrabeFenAPIClient.getRawLockInfo(lockId).blockingGet();
        LockRepository locks = Injector.getAppEntryPoint().lockRepository();
        new LockRepository.LockUpdateHandler(new Lock(info), locks).invoke(info);
        for (int i = 0; i < 400 && (locks.lockFromDB(lockId) == null
                || locks.lockFromDB(lockId).getMatterLockInfo().getFabrics().size() != fabrics); i++) {
            ComposeScreen.step();
        }
    }
}
