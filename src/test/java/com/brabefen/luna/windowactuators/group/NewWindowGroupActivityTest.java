/*
 * Checks that making a window group in the app creates it on the server, and that renaming it in
 * the group's settings renames it there. Using WindowSystem's one actuator, the test picks the
 * window, continues, types a name and saves, then polls the groups API. The first activity's
 * controller is kept so it can be torn down before EditWindowGroupActivity opens on the new
 * group's id. The rename is confirmed in a dialog and polled for the same way.
 */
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
import org.robolectric.android.controller.ActivityController;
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

        // The controller is kept instead of just the activity so the later pause, stop and destroy
        // can close this screen before the edit screen opens.
        ActivityController<NewWindowGroupActivity> created = Robolectric.buildActivity(NewWindowGroupActivity.class,
                NewWindowGroupActivity.createIntent(RuntimeEnvironment.getApplication(), windows.systemId,
                        state.houseId)).setup();
        Activity activity = created.get();
        // Tapping the window's row selects the one actuator WindowSystem associated.
        ComposeScreen.click(ComposeScreen.await(activity, "Kitchen Window"));
        ComposeScreen.click(ComposeScreen.await(activity, "Continue"));
        // awaitLast with the setText action finds the last text input on screen, the group-name
        // field.
        ComposeScreen.type(ComposeScreen.awaitLast(activity,
                node -> node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "Downstairs");
        ComposeScreen.click(ComposeScreen.await(activity, "Save"));

        JsonArray groups = new JsonArray();
        // Each pass steps the UI once and then reads the groups. The wait ends when any group
        // exists, up to 100 passes.
        for (int i = 0; i < 100 && groups.isEmpty(); i++) {
            ComposeScreen.step();
            groups = state.api("GET", "wasystems/" + windows.systemId + "/groups?groupType=wa_actuator", null)
                    .getAsJsonArray("groups");
        }
        // Only the first group is checked, since the system starts with none.
        JsonObject group = groups.get(0).getAsJsonObject();
        assertEquals("Downstairs", group.get("groupName").getAsString());
        assertEquals(windows.actuatorId, group.getAsJsonArray("members").get(0).getAsJsonObject()
                .get("actuatorID").getAsString());

        // renamed from the group's settings, through the pencil of its name
        created.pause().stop().destroy();
        Activity edit = Robolectric.buildActivity(EditWindowGroupActivity.class,
                EditWindowGroupActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), windows.systemId,
                        group.get("groupID").getAsString())).setup().get();
        // Its first child is taken as the edit control next to the group name.
        ComposeScreen.click(ComposeScreen.await(edit, "Downstairs").getChildren().get(0));
        ComposeScreen.type(ComposeScreen.awaitLast(edit,
                node -> node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "Upstairs");
        ComposeScreen.click(ComposeScreen.await(edit, "Save"));
        // Confirms the save in the dialog through the node showing exactly SAVE, apart from the
        // Save button pressed just before.
        ComposeScreen.click(ComposeScreen.awaitLast(edit, node -> ComposeScreen.showsExactly(node, "SAVE")));
        String name = null;
        // The group is re-read by its id on each step until the server reports the new name.
        for (int i = 0; i < 100 && !"Upstairs".equals(name); i++) {
            ComposeScreen.step();
            name = state.api("GET", "wasystems/" + windows.systemId + "/groups/" + group.get("groupID").getAsString(), null)
                    .get("groupName").getAsString();
        }
        assertEquals("Upstairs", name);
    }
}
