package com.brabefen.luna.keypads.fingerPrintScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.Injector;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider;
import com.brabefen.luna.keypads.setupFlows.KeypadSetupSteps;
import com.brabefen.luna.keypads.setupFlows.KeypadStepIntentProvider;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.brabefen.luna.ui.setup.setupLock.SetupStepContainerImpl;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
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
 * The fingerprint step, started as the keypad set-up starts it: the user agrees, the keypad
 * enrols their finger in the slot the server gives, the finger's key code goes on the lock as the
 * user's associated PIN, and the step hands the keypad set-up on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeypadFingerprintStepTest {

    @Test
    public void theUsersFingerIsEnrolledOnTheKeypad() throws Exception {
        ShadowChoreographer.setPaused(true); // the connecting spinner: frames only as the clock moves
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        // The random suffix runs from 100000 to 999999, so each run gets its own six-digit keypad
        // serial.
        String serial = "K4PD" + (100000 + new SecureRandom().nextInt(900000));
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        JsonObject made = new JsonObject();
        made.addProperty("manufacturingHandshakeKey", HexFormat.of().formatHex(key));
        StartApp.server().putDeviceCapabilities(serial, made);
        StandInKeypad keypad = new StandInKeypad(serial, "00:11:22:33:44:77", key);
        StandInKeypadRadio radio = StandInKeypadRadio.attach(app, keypad);
        JsonObject associate = new JsonObject();
        associate.addProperty("serialNumber", serial);
        associate.addProperty("lockID", bolt.lockId);
        // The server's reply gives the keypad ID, later put in the provider and expected back in
        // the step's result.
        String keypadId = state.api("POST", "keypads", associate).get("keypadID").getAsString();
        // The house sync after the keypad's link step stores the lock with its keypad.
        JsonObject info = BrabeFenAPIClient.getRawLockInfo(bolt.lockId).blockingGet();
        // The handler is invoked with the same info the Lock was built from.
        new LockRepository.LockUpdateHandler(new Lock(info), Injector.getAppEntryPoint().lockRepository()).invoke(info);
        // The keypad record is built from the keypad object inside that same lock info and saved
        // on its own.
        new KeypadData(new Keypad(info.getAsJsonObject("keypad"))).save();

        SetupResourcesResponse resources = new SetupResourcesResponse(null, "keypad_version_2", false, null,
                "availableToProvision", "Keypad", "https://images.example/keypad.png", null, null);
        // The serial, Bluetooth address, lock ID and keypad ID all match what was set up above.
        KeypadSetupDataProvider provider = new KeypadSetupDataProvider(resources,
                new CapabilitiesInput(null, null, serial), keypad.bluetoothAddress, bolt.lockId, keypadId, null);
        SetupStepContainerImpl node = new SetupStepContainerImpl(
                new ArrayList<>(List.of(new KeypadSetupSteps.FingerPrintScannerStep(provider))), null, 0);
        Activity screen = Robolectric.buildActivity(FingerPrintScannerActivity.class,
                KeypadStepIntentProvider.INSTANCE.getIntent(node, app, resources, null)).setup().get();

        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        radio.advertise(app); // in range of the app's scan for it
        ComposeScreen.click(ComposeScreen.await(screen, "I agree"));
        // Stops as soon as registered sees success, or after 400 steps; if it never succeeds, the
        // assertions below report the screen texts.
        for (int i = 0; i < 400 && !registered((FingerPrintScannerActivity) screen); i++) {
            ComposeScreen.step(); // the keypad enrols the finger; its key code goes to the lock
        }
        // Exactly one fingerprint must be enrolled; its stored value is the key code compared
        // below.
        assertEquals("the finger enrolled on the keypad: " + ComposeScreen.texts(screen), 1, keypad.fingerprints.size());
        String code = keypad.fingerprints.values().iterator().next();
        // The code is searched for among the lock's key-code values, whatever slot holds it.
        assertTrue("its code is the user's associated PIN on the lock: " + bolt.keyCodes, bolt.keyCodes.containsValue(code));
        // The query asks for associated-PIN credentials only, and the reply is matched as raw
        // text.
        assertTrue(state.api("GET", "locks/" + bolt.lockId + "/credentials?type=associated_pin", null).toString().contains(code));

        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        ComposeScreen.await(screen, "Fingerprint added");
        // Picks the last node whose text is exactly Continue.
        ComposeScreen.click(ComposeScreen.awaitLast(screen, n -> ComposeScreen.showsExactly(n, "Continue")));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(keypadId, shadowOf(screen).getResultIntent()
                .getParcelableExtra("Keypad_Setup_Data_Provider", KeypadSetupDataProvider.class).getKeypadID());
    }

    /**
     * Returns true only when the view model's current state is a Success wrapping
     * FingerprintRegistrationSuccess; any other state, including null, gives false.
     */
    private static boolean registered(FingerPrintScannerActivity screen) {
        Object state = screen.getViewModel().getViewState().getValue();
        return state instanceof ViewModelResult.Success && ((ViewModelResult.Success<?>) state).getValue()
                instanceof RegisterPandoraFingerprintViewModel.ViewState.FingerprintRegistrationSuccess;
    }
}
