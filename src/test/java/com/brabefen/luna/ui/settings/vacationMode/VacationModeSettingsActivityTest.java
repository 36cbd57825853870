/*
 * Registers a bridge for the house's lock on the server, starts the app and opens the
 * vacation-mode screen for that lock. It clicks the switch once it reads Off and waits until it
 * reads On. Then it asks the server for the mode with the same remoteoperate extendedfunction call
 * and expects true.
 */
package com.brabefen.luna.ui.settings.vacationMode;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;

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

/**
 * Vacation mode of a lock with a bridge. The screen reads the mode through the bridge
 * (remoteoperate extendedfunction); switching it on sets it on the lock, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class VacationModeSettingsActivityTest {

    @Test
    public void switchTurnsVacationModeOnThroughTheBridge() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject bridge = new JsonObject();
        // The bridge ID is "BR" followed by the first eight characters of the lock ID.
        bridge.addProperty("mfgBridgeID", "BR" + state.lockId.substring(0, 8));
        bridge.addProperty("LockID", state.lockId);
        bridge.addProperty("deviceModel", "coronado");
        state.api("POST", "bridges", bridge);

        state.startApp();
        Activity screen = Robolectric.buildActivity(VacationModeSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VacationModeSettingsActivity.class)
                        .putExtra(VacationModeSettingsActivity.LOCK_EXTRAS_KEY, state.lockId)).setup().get();
        // The switch is found by its state, so the click waits until the screen has read the mode
        // as off.
        ComposeScreen.click(ComposeScreen.awaitLast(screen, node -> switchState(node) == ToggleableState.Off));
        ComposeScreen.awaitLast(screen, node -> switchState(node) == ToggleableState.On);
        assertTrue(vacationMode(state));
    }

    private static ToggleableState switchState(androidx.compose.ui.semantics.SemanticsNode node) {
        // Nodes with no toggle state give null, so the predicates above never match them.
        return node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getToggleableState(), () -> null);
    }

    /** The lock's vacation mode as the server keeps it (a read through the bridge). */
    private static boolean vacationMode(SignedInHouse state) throws Exception {
        // The body sent is {"extendedfunction":{"function":"vacationMode","parameters":{}}}. The
        // answer's extendedfunction.info.state is read as a boolean, and a missing part makes the
        // read throw.
        JsonObject function = new JsonObject();
        function.addProperty("function", "vacationMode");
        function.add("parameters", new JsonObject());
        JsonObject body = new JsonObject();
        body.add("extendedfunction", function);
        return state.api("PUT", "remoteoperate/" + state.lockId + "/extendedfunction", body)
                .getAsJsonObject("extendedfunction").getAsJsonObject("info").get("state").getAsBoolean();
    }
}
