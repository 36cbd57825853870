package com.brabefen.luna.ui.setup.reskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J32: adding a device by typing its serial number: the add-device flow opens the scanner, the
 * manual entry validates the typed serial with the server's setup resources, and the flow goes on
 * to the device-found screen for that serial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AddDeviceActivityReskinnedTest {

    @Test
    public void typedSerialNumberLeadsToDeviceFound() throws Exception {
        new SignedInHouse().startApp();
        String serial = "L6FNEW" + System.nanoTime() % 100000;
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("type", 7);
        StartApp.server().putDeviceCapabilities(serial, capabilities);

        ActivityController<AddDeviceActivityReskinned> flow = Robolectric.buildActivity(AddDeviceActivityReskinned.class).setup();
        Activity addDevice = flow.get();
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), scanner.getComponent().getClassName());

        flow.pause().stop(); // under the scanner
        Activity entry = Robolectric.buildActivity(ManualSerialNumberEntryActivity.class,
                ManualSerialNumberEntryActivity.Companion.createIntent(addDevice, true, null)).setup().get();
        SemanticsNode field = ComposeScreen.awaitLast(entry, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText()));
        ComposeScreen.type(field, serial);
        ComposeScreen.click(ComposeScreen.await(entry, entry.getString(R.string.manual_serial_number_entry_continue_button)));
        for (int i = 0; i < 200 && !entry.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("manual entry finished: " + ComposeScreen.texts(entry), entry.isFinishing());
        Intent result = shadowOf(entry).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(serial, result.getStringExtra("serialNumber"));

        shadowOf(addDevice).receiveResult(scanner, shadowOf(entry).getResultCode(), result);
        flow.start().resume();
        ComposeScreen.step();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String seen = "";
        while (next != null && !DeviceFoundActivity.class.getName().equals(next.getComponent().getClassName())) {
            seen += next + " ";
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(seen, next);
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains(serial));
    }
}
