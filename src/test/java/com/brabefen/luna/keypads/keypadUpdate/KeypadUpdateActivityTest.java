package com.brabefen.luna.keypads.keypadUpdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.Injector;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.keypad.pandora.PandoraSettingsActivity;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.security.SecureRandom;
import java.util.HexFormat;

import standin.ble.StandInKeypad;
import standin.ble.StandInKeypadRadio;
import standin.ble.StandInLock;

/**
 * J71: from the keypad's settings, the firmware row offers the server's newer release; the update
 * downloads it, sends it to the keypad over its OTA service, and succeeds once the keypad reports
 * the new version, which the phone's record of the keypad then holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeypadUpdateActivityTest {

    @Test
    public void updatesTheKeypadToTheServersRelease() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        String serial = "K4PD" + (100000 + new SecureRandom().nextInt(900000));
        byte[] factoryKey = new byte[16];
        new SecureRandom().nextBytes(factoryKey);
        JsonObject made = new JsonObject();
        made.addProperty("manufacturingHandshakeKey", HexFormat.of().formatHex(factoryKey));
        JsonObject release = new JsonObject();
        release.addProperty("version", "2.4.7");
        made.add("firmware", release);
        StartApp.server().putDeviceCapabilities(serial, made);
        StandInKeypad keypad = new StandInKeypad(serial, "00:11:22:33:44:78", factoryKey);
        StandInKeypadRadio.attach(app, keypad).advertise(app);
        JsonObject attach = new JsonObject();
        attach.addProperty("serialNumber", serial);
        attach.addProperty("lockID", bolt.lockId);
        attach.addProperty("currentFirmwareVersion", keypad.firmwareVersion);
        state.api("POST", "keypads", attach);
        JsonObject info = BrabeFenAPIClient.getRawLockInfo(bolt.lockId).blockingGet();
        Lock lock = new Lock(info);
        new LockRepository.LockUpdateHandler(lock, Injector.getAppEntryPoint().lockRepository()).invoke(info);
        // The keypad's record on this phone, as its set-up here leaves it.
        Injector.getAppEntryPoint().keypadRepository().saveFirmwareVersion(lock.getKeypad(), keypad.firmwareVersion);

        Activity settings = Robolectric.buildActivity(PandoraSettingsActivity.class,
                PandoraSettingsActivity.createIntent(app, bolt.lockId, serial)).setup().get();
        ComposeScreen.click(ComposeScreen.await(settings, "Update available"));
        Activity update = Robolectric.buildActivity(KeypadUpdateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ComposeScreen.click(ComposeScreen.awaitLast(update, node -> ComposeScreen.showsExactly(node, "Update")));

        // After the transfer the app waits 16 s for the keypad to restart before it reads the version.
        long deadline = System.currentTimeMillis() + 60_000;
        while ((ComposeScreen.find(update, "Device updated") == null
                || !"2.4.7".equals(KeypadData.fromDB(lock.getKeypad().getID()).getFirmwareVersion()))
                && System.currentTimeMillis() < deadline) {
            ComposeScreen.step();
        }
        assertEquals("2.4.7", keypad.firmwareVersion);
        ComposeScreen.await(update, "Device updated");
        assertEquals("2.4.7", KeypadData.fromDB(lock.getKeypad().getID()).getFirmwareVersion());
    }
}
