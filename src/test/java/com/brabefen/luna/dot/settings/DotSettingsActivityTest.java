package com.brabefen.luna.dot.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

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

/** J26: the Dot settings of a lock list the NFC tag paired with it, and renaming it there renames it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DotSettingsActivityTest {

    @Test
    public void renamesThePairedDot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        // the tag the owner paired with the lock, as the app's dot set-up posts it
        JsonObject dot = new JsonObject();
        dot.addProperty("DotID", "D07A11CE");
        dot.addProperty("serialNumber", "DT1-000417");
        dot.addProperty("dotName", "Porch Dot");
        dot.addProperty("associatedDeviceType", "lock");
        dot.addProperty("associatedDeviceID", state.lockId);
        state.api("POST", "dots", dot);

        Activity settings = Robolectric.buildActivity(DotSettingsActivity.class,
                DotSettingsActivity.Companion.createIntent(app, state.lockId, true)).setup().get();
        ComposeScreen.click(ComposeScreen.await(settings, "Porch Dot"));
        ComposeScreen.type(ComposeScreen.awaitLast(settings, node -> node.getConfig().contains(
                androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetText())), "Garden Dot");
        ComposeScreen.click(ComposeScreen.await(settings, app.getString(R.string.all_save)));

        String name = null;
        for (int wait = 0; wait < 200 && !"Garden Dot".equals(name); wait++) {
            ComposeScreen.step();
            name = state.api("GET", "dots/D07A11CE", null).get("dotName").getAsString();
        }
        assertEquals("Garden Dot", name);
    }
}
