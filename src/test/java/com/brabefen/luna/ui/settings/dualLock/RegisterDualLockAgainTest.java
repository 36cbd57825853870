package com.brabefen.luna.ui.settings.dualLock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

/**
 * The owner pairs two locks again that were paired before and de-linked since, so the
 * primary lock's group still holds the old rule; the pairing replaces it with the rules chosen now
 * and ends. (A class of its own: the app's database and config live as long as the JVM, so a
 * second start in one JVM skips the first sync.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class RegisterDualLockAgainTest {

    @Test
    public void pairingAgainReplacesTheRulesLeftInTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        String secondary = "5EC0" + state.lockId.substring(4);
        String primary = RegisterDualLockActivityTest.twoLocks(state, secondary);
        // Paired before with "unlock together" alone and de-linked since: the group holds the
        // primary lock and the old rule.
        JsonObject group = new JsonObject();
        group.addProperty("primaryDeviceId", primary);
        group.addProperty("primaryDeviceType", "lock");
        group.addProperty("type", "dualLocks");
        String groupId = state.api("POST", "groups", group).getAsJsonObject("group").get("groupId").getAsString();
        state.api("POST", "groups/" + groupId + "/devices", JsonParser.parseString(
                "{\"devices\": [{\"deviceId\": \"" + secondary + "\", \"deviceType\": \"lock\"}]}").getAsJsonObject());
        state.api("POST", "groups/" + groupId + "/rules", JsonParser.parseString("{\"rules\": [{\"producerId\": \"" + primary
                + "\", \"consumerId\": \"" + secondary + "\", \"producerEventType\": \"unlock\", \"consumerEventType\": \"unlock\","
                + " \"producerType\": \"lock\", \"consumerType\": \"lock\"}]}").getAsJsonObject());
        state.api("DELETE", "groups/" + groupId + "/devices", null);
        state.startApp();

        Activity screen = RegisterDualLockActivityTest.register(app, primary);
        Set<String> chosen = Set.of("lock " + primary + ">" + secondary, "lock " + secondary + ">" + primary,
                "secure " + primary + ">" + secondary, "secure " + secondary + ">" + primary);
        // The pairing's progress gives way to its result.
        RegisterDualLockActivityTest.await("the pairing done", () -> {
            View progress = screen.findViewById(R.id.register_dual_lock_container_layout);
            return progress != null && !progress.isShown() && chosen.equals(RegisterDualLockActivityTest.rules(state, primary));
        });
        assertEquals(chosen, RegisterDualLockActivityTest.rules(state, primary));
    }
}
