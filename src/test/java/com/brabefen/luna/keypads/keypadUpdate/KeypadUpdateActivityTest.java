package com.brabefen.luna.keypads.keypadUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;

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
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import standin.ble.StandInKeypad;
import standin.ble.StandInKeypadRadio;
import standin.ble.StandInLock;

/**
 * From the keypad's settings, the firmware row offers the server's newer release; the update
 * downloads it, sends it to the keypad over its OTA service, and succeeds once the keypad reports
 * the new version, which the phone's record of the keypad then holds. Before that, for a lock
 * with a bridge, the settings switch one-touch locking and its notification on, kept on the server.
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
        JsonObject bridge = new JsonObject();
        bridge.addProperty("mfgBridgeID", "BR" + bolt.lockId.substring(0, 8));
        bridge.addProperty("LockID", bolt.lockId);
        bridge.addProperty("deviceModel", "coronado");
        state.api("POST", "bridges", bridge);
        JsonObject info = BrabeFenAPIClient.getRawLockInfo(bolt.lockId).blockingGet();
        Lock lock = new Lock(info);
        new LockRepository.LockUpdateHandler(lock, Injector.getAppEntryPoint().lockRepository()).invoke(info);
        // The keypad's record on this phone, as its set-up here leaves it.
        Injector.getAppEntryPoint().keypadRepository().saveFirmwareVersion(lock.getKeypad(), keypad.firmwareVersion);

        Activity settings = Robolectric.buildActivity(PandoraSettingsActivity.class,
                PandoraSettingsActivity.createIntent(app, bolt.lockId, serial)).setup().get();
        // One-touch locking (kept with the keypad's settings), then its notification (the
        // user's notification choice for the lock); a second opening of the screen reads both back.
        String keypadSettings = "keypads/" + lock.getKeypad().getID() + "/settings";
        ComposeScreen.click(awaitSwitches(settings, ToggleableState.Off, ToggleableState.Off).get(1));
        awaitSwitches(settings, ToggleableState.Off, ToggleableState.On);
        assertTrue(state.api("GET", keypadSettings, null).get("oneTouchLock").getAsBoolean());
        ComposeScreen.click(oneTouchSwitches(settings).get(0));
        awaitSwitches(settings, ToggleableState.On, ToggleableState.On);
        awaitSwitches(Robolectric.buildActivity(PandoraSettingsActivity.class,
                PandoraSettingsActivity.createIntent(app, bolt.lockId, serial)).setup().get(),
                ToggleableState.On, ToggleableState.On);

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

    /** The screen's one-touch locking switches (its notification, then the locking), top to bottom. */
    private static List<SemanticsNode> oneTouchSwitches(Activity screen) {
        List<SemanticsNode> switches = new ArrayList<>();
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            List<String> described = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
            if (described != null && described.contains("One-touch locking")) {
                switches.add(node);
            }
        }
        return switches;
    }

    private static List<SemanticsNode> awaitSwitches(Activity screen, ToggleableState... states) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ComposeScreen.step();
            List<SemanticsNode> switches = oneTouchSwitches(screen);
            if (switches.stream().map(node -> node.getConfig().getOrElseNullable(
                    SemanticsProperties.INSTANCE.getToggleableState(), () -> null)).toList().equals(List.of(states))) {
                return switches;
            }
        }
        throw new AssertionError("one-touch switches not " + List.of(states) + "; texts: " + ComposeScreen.texts(screen));
    }
}
