/*
 * Drives two add-device flows by hand under Robolectric. The add-device activity is started, the
 * scanner intent it opens is captured, and the activity is paused and stopped as if covered by the
 * scanner. The manual-entry activity is then built directly, and its Compose UI is driven through
 * ComposeScreen. Its result is fed back to the add-device activity under the scanner's intent, and
 * the recorded starts are read to find the next screen. In the second flow the entry opens the
 * device picker, and the picker's result passes through the entry before it reaches the add-device
 * activity.
 */
package com.brabefen.luna.ui.setup.reskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.constants.UniversalDeviceId;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerActivityV2;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity;
import com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.SetupRoutes;

/**
 * Adding a device by typing its serial number: the add-device flow opens the scanner, the
 * manual entry validates the typed serial with the server's setup resources, and the flow goes on
 * to the device-found screen for that serial. Or the user opens the product selector from the manual
 * entry: it lists the devices the server offers, and the one picked goes on, through the manual entry
 * and the scanner, to its set-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AddDeviceActivityReskinnedTest {

    @Test
    public void typedSerialNumberLeadsToDeviceFound() throws Exception {
        new SignedInHouse().startApp();
        // Modulo 100000 keeps the suffix to at most five digits, e.g. a nanoTime ending in
        // 123456789 gives 56789, so the serial stays short yet varies between runs.
        String serial = "L6FNEW" + System.nanoTime() % 100000;
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("type", 7);
        StartApp.server().putDeviceCapabilities(serial, capabilities);

        ActivityController<AddDeviceActivityReskinned> flow = Robolectric.buildActivity(AddDeviceActivityReskinned.class).setup();
        Activity addDevice = flow.get();
        // The scanner intent is kept because the result is later delivered against this same
        // intent.
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), scanner.getComponent().getClassName());

        flow.pause().stop(); // under the scanner
        Activity entry = Robolectric.buildActivity(ManualSerialNumberEntryActivity.class,
                ManualSerialNumberEntryActivity.Companion.createIntent(addDevice, true, null)).setup().get();
        // awaitLast picks the last node that offers a set-text action, which is the field the
        // serial is typed into.
        SemanticsNode field = ComposeScreen.awaitLast(entry, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText()));
        ComposeScreen.type(field, serial);
        ComposeScreen.click(ComposeScreen.await(entry, entry.getString(R.string.manual_serial_number_entry_continue_button)));
        // Steps the Compose clock up to 200 times, stopping once the entry finishes after its
        // server check; the assert below lists the screen's texts if it never does.
        for (int i = 0; i < 200 && !entry.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("manual entry finished: " + ComposeScreen.texts(entry), entry.isFinishing());
        Intent result = shadowOf(entry).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(serial, result.getStringExtra("serialNumber"));

        // The entry's code and intent are handed to the add-device activity under the scanner's
        // intent, as the scanner passes them on; the activity is stopped first, so start and
        // resume follow the result as on a real return.
        shadowOf(addDevice).receiveResult(scanner, shadowOf(entry).getResultCode(), result);
        flow.start().resume();
        ComposeScreen.step();
        // Other screens may be started before the device-found one, so the loop reads recorded
        // starts until it meets that class, keeping the others in seen for the failure message.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String seen = "";
        while (next != null && !DeviceFoundActivity.class.getName().equals(next.getComponent().getClassName())) {
            seen += next + " ";
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(seen, next);
        // The serial is looked for in the extras' string form, so the check holds whatever key the
        // serial is stored under.
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains(serial));
    }

    @Test
    public void pickedDeviceFromTheSelectorGoesOnToItsSetup() throws Exception {
        new SignedInHouse().startApp();
        // Without MMS on the active network the app's network check would not pass, and the picker
        // step could not load.
        mobileNetworkToo();
        String name = "Garage Lock " + System.nanoTime() % 100000;
        String udid = UniversalDeviceId.SAHARA.getValue();
        // Adds a picker entry named with the unique name, so the picker is expected to list it and
        // the test can click it by that text.
        SetupRoutes.addPickerDevice(StartApp.server(), "lock", name, "Set up your lock", udid, "");

        ActivityController<AddDeviceActivityReskinned> flow = Robolectric.buildActivity(AddDeviceActivityReskinned.class).setup();
        Activity addDevice = flow.get();
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        flow.pause().stop(); // under the scanner
        Activity entry = Robolectric.buildActivity(ManualSerialNumberEntryActivity.class,
                ManualSerialNumberEntryActivity.Companion.createIntent(addDevice, true, null)).setup().get();
        ComposeScreen.click(ComposeScreen.await(entry, entry.getString(R.string.manual_serial_number_entry_selector_button)));
        Intent pickerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DevicePickerActivityV2.class.getName(), pickerIntent.getComponent().getClassName());

        ShadowChoreographer.setPaused(true); // the picker's loading spinner: frames only as the clock moves
        Activity picker = Robolectric.buildActivity(DevicePickerActivityV2.class, pickerIntent).setup().get();
        ComposeScreen.click(ComposeScreen.await(picker, name));
        // Up to 200 steps for the picker to finish after the click; the assert prints its texts if
        // it does not.
        for (int i = 0; i < 200 && !picker.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("picker finished: " + ComposeScreen.texts(picker), picker.isFinishing());
        // The picker answers with its own result code, not RESULT_OK, and the later steps pass
        // that code on unchanged.
        assertEquals(DevicePickerActivityV2.DEVICE_PICKER_RESULT_CODE, shadowOf(picker).getResultCode());
        // back on the picker's first list closes the picker
        DevicePickerActivityV2 again = Robolectric.buildActivity(DevicePickerActivityV2.class, pickerIntent).setup().get();
        // Waits for the device name, so back is pressed on the picker's first list and not while
        // it is still loading.
        ComposeScreen.await(again, name);
        again.getOnBackPressedDispatcher().onBackPressed();
        for (int i = 0; i < 200 && !again.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("back closes the picker: " + ComposeScreen.texts(again), again.isFinishing());
        // The first picker's result goes to the entry under pickerIntent, the intent its request
        // was started with.
        shadowOf(entry).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ComposeScreen.step();
        assertTrue("manual entry passed the pick on", entry.isFinishing());

        // the scanner passes result code 9 on as it is (BarcodeScannerActivity's result launcher)
        shadowOf(addDevice).receiveResult(scanner, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        // The add-device activity was stopped under the scanner, so it is brought back to the
        // front before its next start is read.
        flow.start().resume();
        ComposeScreen.step();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ISSNewDeviceSetupActivity.class.getName(), next.getComponent().getClassName());
        // The picked device's universal ID must reach the new-device set-up, found in the string
        // form of its extras.
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains(udid));
    }

    /** The app's network check passes when the active network carries MMS, as a phone's mobile network does. */
    private static void mobileNetworkToo() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Robolectric's reported capabilities for the active network are read, given MMS through
        // the shadow, and stored back for that same network so later queries see MMS.
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_MMS);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}
