package com.brabefen.luna.sharedUseCases.integrations;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.CameraRoutes;

/**
 * The house's camera (in the app's database from its first sync) is picked to record when the
 * alarm system's state changes; connecting makes the integration on the server and the screen lists
 * the camera as connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ConnectToCameraActivityTest {

    @Test
    public void pickedCameraIsConnectedToTheAlarm() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // nanoTime modulo 100000 gives a numeric suffix from 0 to 99999 for the camera's serial.
        String cameraId = CameraRoutes.addCamera(StartApp.server(), state.houseId, "CAM" + System.nanoTime() % 100000, "Porch Camera");
        // The camera and the alarm are both set up before startApp, since the screen reads the
        // camera from the database filled by the first sync.
        AlarmScreens alarm = new AlarmScreens(state);
        state.startApp();
        // The event and action types passed here are the ones the server check below looks for in
        // the integrations text.
        Activity activity = Robolectric.buildActivity(ConnectToCameraActivity.class, ConnectToCameraActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), false, alarm.alarmId, state.houseId,
                IntegrationEventType.ALARM_SYSTEM_STATE_CHANGED, IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING, null))
                .setup().get();

        ComposeScreen.click(ComposeScreen.await(activity, "Porch Camera"));
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.all_continue)));
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.connect)));
        ComposeScreen.await(activity, activity.getString(R.string.disconnect)); // the connected devices screen

        // String.valueOf turns a null response into "null", so the assertion fails with a message
        // rather than throwing; the check is a substring search over the whole response, not per
        // integration.
        String integrations = String.valueOf(alarm.get("houses/" + state.houseId + "/integrations"));
        assertTrue("integrations on the server: " + integrations, integrations.contains("ALARM_SYSTEM_STATE_CHANGED")
                && integrations.contains(alarm.alarmId) && integrations.contains(cameraId));
        // The list of texts doubles as the failure message, so a missing camera name shows what
        // the screen did display.
        assertTrue(ComposeScreen.texts(activity).toString(), ComposeScreen.texts(activity).contains("Porch Camera"));
    }
}
