package com.brabefen.luna.cameras.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowScanResult;

import java.util.List;

/**
 * J87: setting up a video doorbell, as far as it goes without a device: intro, registration, the
 * user's house and one of its locations from the server, the name, the scan finding the camera's
 * own Wi-Fi network, the home network chosen from the list, up to the Wi-Fi password step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class CameraOnboardActivityTest {

    @Test
    public void setUpTakesHouseLocationNameAndFindsTheCamerasNetwork() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject porch = new JsonObject();
        porch.addProperty("locationName", "Porch");
        String porchId = state.api("POST", "houselocations/" + state.houseId + "/locations", porch)
                .get("locationID").getAsString();
        state.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(List.of(
                ShadowScanResult.newInstance("Home Wi-Fi", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP]", -40, 2437),
                ShadowScanResult.newInstance("Connect D6000123", "aa:bb:cc:00:00:02", "[ESS]", -50, 2412)));
        // the registration screen's animation loops forever: frames must not move the clock on
        ShadowChoreographer.setPaused(true);

        SetupResourcesResponse resources = new SetupResourcesResponse(null, null, false, null,
                "availableToProvision", null, null, "A doorbell.", null);
        CameraOnboardActivity screen = Robolectric.buildActivity(CameraOnboardActivity.class,
                CameraOnboardActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        "D6000123", resources, false)).setup().get();

        ComposeScreen.click(ComposeScreen.await(screen, "Begin setup"));
        ComposeScreen.await(screen, "Register device");
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        ComposeScreen.click(ComposeScreen.await(screen, state.houseName));
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        ComposeScreen.click(ComposeScreen.await(screen, "Porch"));
        ComposeScreen.click(ComposeScreen.await(screen, "Save"));
        ComposeScreen.await(screen, "Name your device");
        settle(); // the location screen's Save leaves with its transition
        ComposeScreen.click(ComposeScreen.await(screen, "Save"));
        ComposeScreen.click(ComposeScreen.await(screen, "Connect to Wi-Fi"));
        ComposeScreen.click(clickableBefore(screen, ComposeScreen.await(screen, "Home Wi-Fi")));
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        ComposeScreen.await(screen, "Enter the password for Home Wi-Fi");

        CameraOnboardViewModel.CameraOnboardingData data =
                screen.getCameraOnboardViewModel().getOnBoardingDataStateFlow().getValue();
        assertEquals(state.houseId, data.getHouseId());
        assertEquals(porchId, data.getLocation().getLocationId());
        assertEquals("Camera doorbell public name 0123", data.getCameraName());
        assertEquals("Connect D6000123", data.getCameraSSID());
        assertEquals("aa:bb:cc:00:00:02", data.getCameraBSSID());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ComposeScreen.step();
        }
    }

    /** The last node taking clicks before the given one (a radio button beside its label). */
    private static SemanticsNode clickableBefore(CameraOnboardActivity screen, SemanticsNode label) {
        SemanticsNode last = null;
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            if (node.getId() == label.getId()) {
                return last;
            }
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                last = node;
            }
        }
        throw new AssertionError("no node before " + label.getConfig());
    }
}
