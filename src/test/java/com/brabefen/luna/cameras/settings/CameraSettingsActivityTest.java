package com.brabefen.luna.cameras.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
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

import java.util.function.Predicate;

import standin.server.CameraRoutes;

/**
 * A camera's settings rename it, turn its offline notification off, its status LED off and
 * its colour night vision on on the server, restart it there and pair it with the house's lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class CameraSettingsActivityTest {

    @Test
    public void renameAndOfflineNotificationAreStoredOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String camera = CameraRoutes.addCamera(StartApp.server(), state.houseId, "D5000002", "Garden Camera");
        JsonObject bridge = new JsonObject(); // the lock's bridge: the camera can work with it
        bridge.addProperty("mfgBridgeID", "BR" + state.lockId.substring(0, 8));
        bridge.addProperty("LockID", state.lockId);
        bridge.addProperty("deviceModel", "coronado");
        state.api("POST", "bridges", bridge);
        state.startApp();
        // From here frames only as the main looper's clock runs: the spinners animate without end.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
                .putExtra(CameraSettingsActivity.KEY_DOORBELL_ID, camera)
                .putExtra(CameraSettingsActivity.KEY_HOUSE_ID, state.houseId);
        ComponentActivity screen = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();

        ComposeScreen.click(besides(screen, ComposeScreen.await(screen, "Garden Camera")));
        ComposeScreen.type(ComposeScreen.awaitLast(screen,
                n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "Back Garden");
        ComposeScreen.click(ComposeScreen.await(screen, "Save"));
        await(c -> "Back Garden".equals(c.get("name").getAsString()), camera);
        // Back leaves at once only once the screen shows the name saved (before that, it asks to
        // discard the edit).
        ComposeScreen.await(screen, "Name saved");

        screen.getOnBackPressedDispatcher().onBackPressed();
        ComposeScreen.click(besides(screen, ComposeScreen.await(screen, "Camera offline")));
        JsonObject stored = await(c -> !c.getAsJsonObject("settings").get("notify_when_offline").getAsBoolean(), camera);
        assertEquals("Back Garden", stored.get("name").getAsString());

        // the status LED row opens the status LED choices (it opened night vision)
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.camera_device_settings_status_led)));
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.camera_device_settings_status_led_always_off)));
        await(c -> "off".equals(c.getAsJsonObject("settings").getAsJsonObject("device").get("statusLEDEnabled").getAsString()), camera);

        // the night vision row opens night vision (it opened video quality)
        screen.getOnBackPressedDispatcher().onBackPressed();
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.camera_video_settings_night_vision)));
        ComposeScreen.click(besides(screen, ComposeScreen.await(screen, screen.getString(R.string.camera_settings_night_vision_color_title))));
        await(c -> c.getAsJsonObject("settings").getAsJsonObject("video").get("nightVisionColored").getAsBoolean(), camera);

        for (int back = 0; back < 3 && ComposeScreen.find(screen, "Restart device") == null; back++) {
            screen.getOnBackPressedDispatcher().onBackPressed();
            ComposeScreen.step();
        }
        ComposeScreen.click(ComposeScreen.await(screen, "Restart device"));
        ComposeScreen.click(ComposeScreen.awaitLast(screen, n -> ComposeScreen.showsExactly(n, "Restart")));
        ComposeScreen.click(ComposeScreen.awaitLast(screen, n -> ComposeScreen.showsExactly(n, screen.getString(R.string.all_ok))));
        ComposeScreen.await(screen, screen.getString(R.string.camera_settings_restart_device_success_info));
        assertTrue(CameraRoutes.camera(StartApp.server(), camera).has("rebootedAt"));

        for (int back = 0; back < 3 && ComposeScreen.find(screen, "Lock integration") == null; back++) {
            screen.getOnBackPressedDispatcher().onBackPressed();
            ComposeScreen.step();
        }
        ComposeScreen.click(ComposeScreen.await(screen, "Lock integration"));
        ComposeScreen.click(ComposeScreen.await(screen, state.lockName));
        ComposeScreen.click(ComposeScreen.awaitLast(screen, n -> ComposeScreen.showsExactly(n, screen.getString(R.string.all_continue))));
        await(c -> c.has("LockID") && state.lockId.equals(c.get("LockID").getAsString()), camera);
    }

    /** The next node after the given one that takes clicks (a field's pencil, a row's switch). */
    private static SemanticsNode besides(ComponentActivity screen, SemanticsNode row) {
        boolean passed = false;
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            if (node.getId() == row.getId()) {
                passed = true;
            } else if (passed && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                return node;
            }
        }
        throw new AssertionError("nothing to click after " + row.getConfig());
    }

    /** The camera as the server holds it, once it matches (up to about 30 s). */
    private static JsonObject await(Predicate<JsonObject> wanted, String camera) throws Exception {
        for (int i = 0; i < 200; i++) {
            JsonObject stored = CameraRoutes.camera(StartApp.server(), camera);
            if (wanted.test(stored)) {
                return stored;
            }
            ComposeScreen.step();
        }
        fail("server never got the change: " + CameraRoutes.camera(StartApp.server(), camera));
        return null;
    }
}
