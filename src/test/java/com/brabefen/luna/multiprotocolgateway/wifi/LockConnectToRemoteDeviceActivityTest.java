package com.brabefen.luna.multiprotocolgateway.wifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

import standin.server.WindowActuatorRoutes;

/** Connecting a lock to the house's gateway hub from the lock's side links the lock to the hub's system on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockConnectToRemoteDeviceActivityTest {

    @Test
    public void connectsTheLockToTheHub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        // "H2L" plus the first eight characters of a random UUID, upper-cased, so each run's hub
        // serial is new to the server and the screen search matches only this hub.
        String hub = "H2L" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        String systemId = registerHub(state, hub);
        state.startApp();

        Activity connect = Robolectric.buildActivity(LockConnectToRemoteDeviceActivity.class,
                LockConnectToRemoteDeviceActivity.createIntent(app, state.lockId)).setup().get();
        ComposeScreen.click(ComposeScreen.await(connect, hub));
        // Uses press rather than ComposeScreen.click, since click idles the looper afterwards;
        // here the loop below drives it.
        press(ComposeScreen.await(connect, app.getString(R.string.all_continue)));

        // The connecting screen animates without end, so the main looper runs task by task here.
        boolean linked = false;
        long deadline = System.currentTimeMillis() + 60_000;
        // The deadline is wall-clock time, not the looper's clock, because each pass runs only one
        // task.
        for (int task = 0; !linked && System.currentTimeMillis() < deadline; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The 10 ms sleep gives other threads time to answer between tasks.
            Thread.sleep(10);
            // The server is polled on task 0 and every 20th task after, so about every 200 ms of
            // sleep plus the tasks' own time.
            if (task % 20 == 0) {
                for (JsonElement lock : state.api("GET", "wasystems/" + systemId + "/devices", null).getAsJsonArray("locks")) {
                    // The |= keeps linked true once any lock matches; the loop stops at its next
                    // condition check.
                    linked |= state.lockId.equals(lock.getAsJsonObject().get("LockID").getAsString());
                }
            }
        }
        assertTrue("the lock is not on the hub's system; screen: " + ComposeScreen.texts(connect), linked);
    }

    /** Clicks the node's nearest clickable node, leaving the looper to the caller. */
    private static void press(SemanticsNode node) {
        // Walks up from the node through its parents until one carries an OnClick action.
        for (SemanticsNode up = node; up != null; up = up.getParent()) {
            if (up.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                AccessibilityAction<Function0<Boolean>> action = up.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
                action.getAction().invoke();
                return;
            }
        }
        // Reached only when neither the node nor any ancestor takes clicks.
        throw new AssertionError("not clickable: " + node.getConfig());
    }

    /** A gateway hub on Wi-Fi that the owner registered to the house, as the app's hub set-up does. */
    private static String registerHub(SignedInHouse state, String serial) throws Exception {
        WindowActuatorRoutes.addDevice(StartApp.server(), "wa_hub", serial);
        WindowActuatorRoutes.hubJoined(StartApp.server(), serial, "hub-token", "HomeNet");
        JsonObject register = new JsonObject();
        register.addProperty("serialNumber", serial);
        register.addProperty("deviceToken", "hub-token");
        // The registration's systemID is what the test later polls for the hub's devices.
        return state.api("POST", "wasystems/houses/" + state.houseId, register).get("systemID").getAsString();
    }
}
