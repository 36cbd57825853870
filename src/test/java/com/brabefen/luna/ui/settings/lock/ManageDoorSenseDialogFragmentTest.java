package com.brabefen.luna.ui.settings.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.LockSettingsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ble.StandInLock;

/**
 * DoorSense: managing DoorSense on a lock that knows its door's position offers to disable
 * it, and confirming resets the lock's DoorSense calibration over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ManageDoorSenseDialogFragmentTest {

    @Test
    public void disablingDoorSenseResetsTheLocksCalibration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject doorSense = new JsonObject();
        doorSense.addProperty("doorSense", true);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, doorSense);
        // Set after onTheAir returns and before any screen opens, so the lock reports a known door
        // position when the dialog asks.
        bolt.doorState = "Closed";
        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId);

        LockSettingsActivity settings = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(app, lock)).setup().get();
        // The dialog is shown on the settings activity's fragment manager, as it would be from
        // lock settings.
        ManageDoorSenseDialogFragment manage = ManageDoorSenseDialogFragment.getInstance(lock);
        manage.show(settings.getSupportFragmentManager(), "Manage Doorsense");
        // binding stays null until the dialog's view exists, so it is checked before its text is
        // read.
        ComposeScreen.runUntil(() -> manage.binding != null && manage.binding.doorstateManageButtonBody.getText().toString()
                .equals(app.getString(R.string.doorstate_manage_setup)));
        assertEquals(app.getString(R.string.doorstate_manage_setup), manage.binding.doorstateManageButtonBody.getText().toString());

        manage.binding.doorstateManageButtonNegative.performClick();
        // The confirmation is found as the most recent dialog; the wait also needs it to be a
        // MaterialDialog that is showing.
        ComposeScreen.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Both conditions are awaited together, since the Bluetooth reset and the dismissal may
        // finish in either order.
        ComposeScreen.runUntil(() -> "Init".equals(bolt.doorState) && !manage.isAdded());

        assertEquals("the lock dropped its DoorSense calibration", "Init", bolt.doorState);
        assertTrue("the DoorSense dialog closes", !manage.isAdded());
    }
}
