package com.brabefen.luna.cameras.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.WifiAccessPoints;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowScanResult;

import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import standin.cameras.StandInCameraAccessPoint;
import standin.server.CameraRoutes;
import standin.server.StandInServer;

/**
 * Setting up a video doorbell: intro, registration, the user's house and one of its locations
 * from the server, the name, the scan finding the camera's own Wi-Fi network, the home network
 * chosen from the list and its password; the phone joins the camera's network, the camera gets the
 * home network's credentials, is added to the house and comes online there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = CameraOnboardActivityTest.CameraAccessPointHere.class)
public class CameraOnboardActivityTest {

    /** Points the camera's fixed access-point address at the camera stand-in (the phone is on its network). */
    @Implements(value = Retrofit.Builder.class, isInAndroidSdk = false)
    public static class CameraAccessPointHere {
        /**
         * Set by the test before the activity starts. It is volatile so that a read on another
         * thread sees the test's write.
         */
        static volatile String root;
        @RealObject private Retrofit.Builder builder;

        @Implementation
        protected Retrofit.Builder baseUrl(String url) {
            return builder.baseUrl(HttpUrl.get(url.equals("http://192.168.10.1/") ? root : url));
        }
    }

    @Test
    public void setUpProvisionsTheCameraAndAddsItToTheHouse() throws Exception {
        SignedInHouse state = new SignedInHouse();
        StandInServer server = StartApp.server();
        // The callback runs once the camera is handed a network. It marks the serial joined on the
        // server, which is how the camera comes online there.
        StandInCameraAccessPoint camera = new StandInCameraAccessPoint("D6000123",
                (serial, network) -> CameraRoutes.joined(server, serial)).start();
        // The server's device record carries the camera's public key; it is added before setup
        // starts.
        CameraRoutes.addDevice(server, "D6000123", camera.publicKeyPem());
        CameraAccessPointHere.root = camera.url();
        JsonObject porch = new JsonObject();
        porch.addProperty("locationName", "Porch");
        // Created through the API before the app starts, so Porch is already in the list on
        // screen. Its id is kept to check the location setup picks.
        String porchId = state.api("POST", "houselocations/" + state.houseId + "/locations", porch)
                .get("locationID").getAsString();
        state.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The home network is WPA2 at -40 dBm on 2437 MHz. The camera's network is open (only
        // [ESS]) at -50 dBm on 2412 MHz, and its BSSID is later expected as the camera's.
        shadowOf(wifi).setScanResults(List.of(
                ShadowScanResult.newInstance("Home Wi-Fi", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP]", -40, 2437),
                ShadowScanResult.newInstance("Connect D6000123", "aa:bb:cc:00:00:02", "[ESS]", -50, 2412)));
        // the registration screen's animation loops forever: frames must not move the clock on
        ShadowChoreographer.setPaused(true);

        // Only the status availableToProvision and a description are given; the other fields are
        // null or false.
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
        // The name screen is saved unedited, so the name the server later holds is the default
        // one.
        ComposeScreen.click(ComposeScreen.await(screen, "Save"));
        ComposeScreen.click(ComposeScreen.await(screen, "Connect to Wi-Fi"));
        // The network's label is not itself clickable, so its radio button, the last clickable
        // node before it, is clicked.
        ComposeScreen.click(clickableBefore(screen, ComposeScreen.await(screen, "Home Wi-Fi")));
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        ComposeScreen.await(screen, "Enter the password for Home Wi-Fi");
        // The password field is the last node that accepts text.
        ComposeScreen.type(ComposeScreen.awaitLast(screen, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())),
                "home-secret");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        WifiAccessPoints.joinWhenAsked(connectivity, wifi, "Connect D6000123");
        ComposeScreen.click(ComposeScreen.await(screen, "Connect"));
        // with no status message from the camera (no data stream here), the app asks the server after 40 s
        long end = System.nanoTime() + 75_000_000_000L;
        while (ComposeScreen.find(screen, "Device registered") == null && System.nanoTime() < end) {
            ComposeScreen.step();
        }
        ComposeScreen.await(screen, "Device registered");
        // The access point is stopped only after the registered note appears.
        camera.stop();

        // The view model's current state holds what setup chose.
        CameraOnboardViewModel.CameraOnboardingData data =
                screen.getCameraOnboardViewModel().getOnBoardingDataStateFlow().getValue();
        assertEquals(porchId, data.getLocation().getLocationId());
        // The camera network's BSSID from the scan, not the home network's.
        assertEquals("aa:bb:cc:00:00:02", data.getCameraBSSID());
        assertEquals("Home Wi-Fi", camera.network());
        assertEquals("home-secret", camera.password());
        JsonObject mine = state.api("GET", "users/doorbells/mine", null);
        // Exactly one doorbell in the user's list: the new one.
        assertEquals(1, mine.size());
        JsonObject added = mine.entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("D6000123", added.get("serialNumber").getAsString());
        assertEquals(state.houseId, added.get("HouseID").getAsString());
        // The expected name ends with the serial's last four digits, 0123 from D6000123, since the
        // name was left unedited.
        assertEquals("Doorbell camera 0123", added.get("name").getAsString());
        assertEquals("doorbell_call_status_online", added.get("status").getAsString());

        // Continue on the registration note goes on to the camera's installation guide.
        ComposeScreen.click(ComposeScreen.await(screen, "Continue"));
        ComposeScreen.await(screen, "Install device");
    }

    /**
     * Ten steps, so a screen transition can finish before the next screen's button is sought.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ComposeScreen.step();
        }
    }

    /** The last node taking clicks before the given one (a radio button beside its label). */
    private static SemanticsNode clickableBefore(CameraOnboardActivity screen, SemanticsNode label) {
        // Holds the latest clickable node seen. When the label is reached it is returned, and it
        // is null if nothing clickable came before the label.
        SemanticsNode last = null;
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            if (node.getId() == label.getId()) {
                return last;
            }
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                last = node;
            }
        }
        // Reached only if the label's id is not in the tree.
        throw new AssertionError("no node before " + label.getConfig());
    }
}
