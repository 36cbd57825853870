/*
 * Adds a camera with a C5 serial prefix to the house and starts the app. It then opens the lock
 * connection screen for the house's lock, with the lock-unlocked event and the start-recording
 * action. After tapping the camera, then continue, then connect, the test waits for the disconnect
 * text. It then reads the house integrations through the AlarmScreens helper and checks that the
 * lock ID, the event and the camera ID appear in them.
 */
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
 * From the lock's settings: the house's camera is picked to record when the lock is unlocked;
 * connecting makes the lock's integration on the server and the screen lists the camera as
 * connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ConnectToLockActivityTest {

    @Test
    public void pickedCameraRecordsWhenTheLockIsUnlocked() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String cameraId = CameraRoutes.addCamera(StartApp.server(), state.houseId, "C5" + System.nanoTime() % 100000, "Porch Camera"); // an outdoor camera
        // In this test the AlarmScreens object is used only for its get call to the server.
        AlarmScreens alarm = new AlarmScreens(state);
        state.startApp();
        // This factory takes the lock ID in place of an alarm ID and has no trailing null
        // argument, unlike the camera screen's companion factory.
        Activity activity = Robolectric.buildActivity(ConnectToLockActivity.class, ConnectToLockActivity.createIntent(
                RuntimeEnvironment.getApplication(), state.houseId, state.lockId, false,
                IntegrationEventType.LOCK_UNLOCKED, IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING))
                .setup().get();

        ComposeScreen.click(ComposeScreen.await(activity, "Porch Camera"));
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.all_continue)));
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.connect)));
        ComposeScreen.await(activity, activity.getString(R.string.disconnect)); // the connected devices screen

        // The response is flattened to one string, so the three contains checks can each be met by
        // different integrations.
        String integrations = String.valueOf(alarm.get("houses/" + state.houseId + "/integrations"));
        assertTrue("integrations on the server: " + integrations, integrations.contains("LOCK_UNLOCKED")
                && integrations.contains(state.lockId) && integrations.contains(cameraId));
        // The screen's texts are the failure message, showing what was listed in place of the
        // camera.
        assertTrue(ComposeScreen.texts(activity).toString(), ComposeScreen.texts(activity).contains("Porch Camera"));
    }
}
