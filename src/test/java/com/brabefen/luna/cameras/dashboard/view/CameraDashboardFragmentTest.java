package com.brabefen.luna.cameras.dashboard.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.CameraRoutes;

/** The house's cameras tab shows the grid of the cameras registered to the house. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class CameraDashboardFragmentTest {

    @Test
    public void camerasTabShowsTheHousesCameras() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Both cameras are registered on the server before the app starts, so the dashboard's
        // first fetch lists them.
        CameraRoutes.addCamera(StartApp.server(), state.houseId, "D6000001", "Porch Doorbell");
        CameraRoutes.addCamera(StartApp.server(), state.houseId, "D5000002", "Garden Camera");
        state.startApp();

        Activity house = Robolectric.buildActivity(HouseActivity.class,
                HouseActivity.createIntentToDoorbell(RuntimeEnvironment.getApplication(), state.houseId)).setup().get();
        // follow is given a condition on the activity, and its result replaces house, so the check
        // below reads whichever activity it hands back.
        house = SignedInHouse.follow(house, a -> ComposeScreen.find(a, "Garden Camera") != null);

        // The message lists every text on screen, so a failure shows what the dashboard showed
        // instead.
        assertTrue("dashboard shows both cameras: " + ComposeScreen.texts(house),
                ComposeScreen.find(house, "Porch Doorbell") != null && ComposeScreen.find(house, "Garden Camera") != null);
    }
}
