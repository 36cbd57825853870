package com.brabefen.luna.windowactuators.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.windowactuators.WindowSystem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking a window and naming the group makes that group on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class NewWindowGroupActivityTest {

    @Test
    public void groupsMyWindow() throws Exception {
        SignedInHouse state = new SignedInHouse();
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        // the app's own start (first sync) makes the signed-in user current, as on a device
        state.startApp();

        Activity activity = Robolectric.buildActivity(NewWindowGroupActivity.class,
                NewWindowGroupActivity.createIntent(RuntimeEnvironment.getApplication(), windows.systemId,
                        state.houseId)).setup().get();
        ComposeScreen.click(ComposeScreen.await(activity, "Kitchen Window"));
        ComposeScreen.click(ComposeScreen.await(activity, "Continue"));
        ComposeScreen.type(ComposeScreen.awaitLast(activity,
                node -> node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "Downstairs");
        ComposeScreen.click(ComposeScreen.await(activity, "Save"));

        JsonArray groups = new JsonArray();
        for (int i = 0; i < 100 && groups.isEmpty(); i++) {
            ComposeScreen.step();
            groups = state.api("GET", "wasystems/" + windows.systemId + "/groups?groupType=wa_actuator", null)
                    .getAsJsonArray("groups");
        }
        JsonObject group = groups.get(0).getAsJsonObject();
        assertEquals("Downstairs", group.get("groupName").getAsString());
        assertEquals(windows.actuatorId, group.getAsJsonArray("members").get(0).getAsJsonObject()
                .get("actuatorID").getAsString());
    }
}
