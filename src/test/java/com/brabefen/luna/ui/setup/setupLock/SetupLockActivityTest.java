package com.brabefen.luna.ui.setup.setupLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.bridge.SetupFlowWifiTestActivity;
import com.brabefen.luna.ui.setup.common.deviceSetupAddOwners.DeviceSetupAddOwnersActivity;
import com.brabefen.luna.ui.setup.InstallationInstructionActivity;
import com.brabefen.luna.ui.setup.lock.LockUpdateActivity;
import com.brabefen.luna.ui.setup.lock.handing.view.HandingLockActivity;
import com.brabefen.luna.ui.setup.lock.masterCodeManager.MasterCodeSetupActivity;
import com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity;
import com.brabefen.luna.ui.setup.lock.wifiSetup.LockSetupWifiIntroActivity;
import com.brabefen.luna.ui.setup.lock.register.view.RegisterLockActivity;
import com.brabefen.luna.ui.setup.reskin.lock.LockSetupReskinnedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.UUID;

import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;

/**
 * Setting up a new smart lock, as far as it runs here: the flow opens the installation
 * instructions, then the Bluetooth step, which finds the new lock on the air (the stand-in lock,
 * unknown to the server), and hands that lock to the registration step; registration puts it, named,
 * into the user's house on the server; the firmware check then connects to the new lock over
 * Bluetooth through the server's online handshake, factory-resets it, sets its clock and (on the
 * server) its time zone, finds no newer firmware and hands on to the handing step, which sets handing on the lock over Bluetooth
 * and goes on to the master code step, which writes a new master code of the lock's PIN length
 * to its master slot over Bluetooth and goes on to the Wi-Fi step; after the lock's built-in Wi-Fi
 * the flow opens the signal test, and then goes on to adding owners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class SetupLockActivityTest {

    @Test
    public void newLockIsRegisteredThenUpdatedHandedAndGivenAMasterCode() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Application app = RuntimeEnvironment.getApplication();
        String serial = "L6FSET" + System.nanoTime() % 100000;
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("type", 7);
        capabilities.addProperty("standalone", true); // no module to register
        capabilities.addProperty("calibrationType", "singleTurn");
        JsonArray chipset = new JsonArray();
        chipset.add("nordic"); // the firmware check asks the server for this chip's updates
        capabilities.add("chipset", chipset);
        capabilities.addProperty("masterPinSlot", 100);
        capabilities.addProperty("pinLength", 6);
        capabilities.addProperty("hasIntegratedWiFi", true);
        capabilities.addProperty("rtc", true); // the firmware check sets the lock's time zone on the server
        JsonObject ux = new JsonObject();
        ux.addProperty("supportsMasterCodeSetup", true);
        capabilities.add("uxCapabilities", ux);
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        String lockId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        StandInLock lock = new StandInLock(lockId, "00:11:22:33:44:77");
        lock.serialNumber = serial;
        lock.handshakeKeys.put(0, StartApp.server().makeBleDevice(lockId)); // the key it was made with
        lock.masterCodeSlot = 100; // new from the factory: no master code yet
        lock.lockState = "Master code not set";
        StandInLockRadio radio = newLockOnTheAir(app, lock);

        ActivityController<SetupLockActivity> flow = Robolectric.buildActivity(SetupLockActivity.class,
                SetupLockActivity.createIntent(app, new CapabilitiesInput("lock", null, serial))).setup();
        Intent instructions = next();
        assertEquals(InstallationInstructionActivity.class.getName(), instructions.getComponent().getClassName());
        Intent bluetooth = answer(flow, instructions, Activity.RESULT_OK, null);
        assertEquals(LockSetupReskinnedActivity.class.getName(), bluetooth.getComponent().getClassName());

        Activity scan = Robolectric.buildActivity(LockSetupReskinnedActivity.class, bluetooth).setup().get();
        radio.advertise(app);
        ShadowChoreographer.setPaused(true); // the scan's endless spinner: frames only as the clock moves
        ComposeScreen.click(ComposeScreen.await(scan, scan.getString(com.brabefen.luna.R.string.all_begin_setup)));
        for (int i = 0; i < 300 && !scan.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("Bluetooth step finished: " + ComposeScreen.texts(scan), scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        Intent register = answer(flow, bluetooth, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        assertEquals(RegisterLockActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(serial, register.getStringExtra("lock_sn"));
        assertTrue(String.valueOf(register.getExtras()), register.getStringArrayListExtra("scanned_lock").contains(lockId));

        // Registration: the signed-in user's house, a name, then the lock is registered on the server.
        Activity reg = Robolectric.buildActivity(RegisterLockActivity.class, register).setup().get();
        ComposeScreen.click(ComposeScreen.await(reg, state.houseName));
        ComposeScreen.click(ComposeScreen.await(reg, reg.getString(com.brabefen.luna.R.string.all_continue)));
        ComposeScreen.type(ComposeScreen.await(reg, reg.getString(com.brabefen.luna.R.string.front_door)), "Garage door");
        ComposeScreen.click(ComposeScreen.await(reg, reg.getString(com.brabefen.luna.R.string.all_save)));
        SignedInHouse.follow(reg, a -> reg.isFinishing()); // runs the house sync service it starts
        assertTrue("registration finished: " + ComposeScreen.texts(reg), reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(lockId, shadowOf(reg).getResultIntent().getStringExtra("lock_id"));
        JsonObject registered = state.api("GET", "locks/" + lockId, null);
        assertEquals("Garage door", registered.get("LockName").getAsString());
        assertEquals(state.houseId, registered.get("HouseID").getAsString());

        Intent afterRegistration = answer(flow, register, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals(LockUpdateActivity.class.getName(), afterRegistration.getComponent().getClassName());
        assertEquals(lockId, afterRegistration.getStringExtra("com.brabefen.lock_extras_key"));

        // Firmware check: over Bluetooth with the server's online handshake (the lock's factory key).
        ActivityController<LockUpdateActivity> updating = Robolectric.buildActivity(LockUpdateActivity.class, afterRegistration).setup();
        Activity update = updating.get();
        awaitFinish(update);
        updating.pause().stop().destroy(); // a finished step goes away, and its Bluetooth connection with it
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertTrue(String.valueOf(lock.receivedCommands), lock.receivedCommands.contains("FactoryReset"));
        assertTrue("lock clock set: " + lock.clockSeconds, Math.abs(lock.clockSeconds - System.currentTimeMillis() / 1000) < 120);
        assertEquals(java.util.TimeZone.getDefault().getID(), state.api("GET", "locks/" + lockId, null).get("timeZone").getAsString());
        Intent handing = answer(flow, afterRegistration, Activity.RESULT_OK, null);
        assertEquals(HandingLockActivity.class.getName(), handing.getComponent().getClassName());

        // Handing: the lock is told over Bluetooth to work out its handing; the result screen then goes on.
        ActivityController<HandingLockActivity> handingFlow = Robolectric.buildActivity(HandingLockActivity.class, handing).setup();
        Activity hand = handingFlow.get();
        awaitView(hand, com.brabefen.luna.R.id.handing_continue_button).performClick();
        long deadline = System.currentTimeMillis() + 60_000;
        while (hand.findViewById(com.brabefen.luna.R.id.handing_try_again_button) == null && System.currentTimeMillis() < deadline) {
            ComposeScreen.step();
        }
        Integer handed = lock.unityParameters.get(0x22); // UNITY_PARAM_HAND_LOCK
        assertTrue("handing set on the lock: " + lock.unityParameters, handed != null && handed != 0);
        awaitView(hand, com.brabefen.luna.R.id.handing_continue_button).performClick();
        awaitFinish(hand);
        assertEquals(Activity.RESULT_OK, shadowOf(hand).getResultCode());
        handingFlow.pause().stop().destroy();
        Intent afterHanding = answer(flow, handing, Activity.RESULT_OK, null);
        assertEquals(MasterCodeSetupActivity.class.getName(), afterHanding.getComponent().getClassName());
        assertEquals(lockId, afterHanding.getStringExtra("com.brabefen.lock_extras_key"));

        // Master code: a new code is made and written to the lock's master slot over Bluetooth.
        ActivityController<MasterCodeSetupActivity> masterFlow = Robolectric.buildActivity(MasterCodeSetupActivity.class, afterHanding).setup();
        awaitFinish(masterFlow.get());
        assertEquals(Activity.RESULT_OK, shadowOf(masterFlow.get()).getResultCode());
        assertTrue("master code on the lock: " + lock.keyCodes, String.valueOf(lock.keyCodes.get(100)).matches("[0-9]{6}"));
        assertEquals("Locked", lock.lockState);
        masterFlow.pause().stop().destroy();
        Intent afterMaster = answer(flow, afterHanding, Activity.RESULT_OK, null);
        assertEquals(LockSetupWifiIntroActivity.class.getName(), afterMaster.getComponent().getClassName());

        // Built-in Wi-Fi, then its signal test (SetupFlowWifiTestActivityTest), then the flow goes on.
        Intent wifi = answer(flow, afterMaster, Activity.RESULT_OK, null);
        assertEquals(TitanWiFiSetupActivity.class.getName(), wifi.getComponent().getClassName());
        Intent signalTest = answer(flow, wifi, Activity.RESULT_OK, null);
        assertEquals(SetupFlowWifiTestActivity.class.getName(), signalTest.getComponent().getClassName());
        assertEquals(lockId, signalTest.getStringExtra("com.brabefen.lock_extras_key"));
        Intent afterSignalTest = answer(flow, signalTest, Activity.RESULT_OK, null);
        assertEquals(DeviceSetupAddOwnersActivity.class.getName(), afterSignalTest.getComponent().getClassName());
    }

    private static android.view.View awaitView(Activity activity, int id) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        android.view.View view = activity.findViewById(id);
        while ((view == null || !view.isShown()) && System.currentTimeMillis() < deadline) {
            ComposeScreen.step();
            view = activity.findViewById(id);
        }
        assertTrue(activity.getResources().getResourceEntryName(id) + " shown", view != null && view.isShown());
        return view;
    }

    private static void awaitFinish(Activity activity) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            ComposeScreen.step();
        }
        assertTrue(activity.getClass().getSimpleName() + " finished", activity.isFinishing());
    }

    /** A new lock (no owner, unknown to the server) in range, with the phone's Bluetooth on. */
    private static StandInLockRadio newLockOnTheAir(Application app, StandInLock lock) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StandInLockRadio radio = StandInLockRadio.attach(app, lock);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        return radio;
    }

    /** Hands the running step's result to the flow (back on top) and returns the step it opens next. */
    private static Intent answer(ActivityController<SetupLockActivity> flow, Intent step, int code, Intent data) throws Exception {
        flow.pause().stop();
        shadowOf(flow.get()).receiveResult(step, code, data);
        flow.start().resume();
        return next();
    }

    private static Intent next() throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ComposeScreen.step();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no next step", next);
        return next;
    }
}
