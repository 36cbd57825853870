/*
 * Checks that switching on the door-forced-open tamper notification reaches the lock's settings on
 * the server. A lock with configurable tamper notifications is stored for the house, and the
 * settings screen opens on it. The switch beside the force-open title is found by walking the
 * Compose semantics tree and clicked. The test then steps the UI and reads the server's settings
 * until tamperDoorForcedOpen is true, for up to 100 rounds.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.SettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Turning on the door-forced-open tamper notification stores it in the lock's policy on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockTamperNotificationsSettingsActivityTest {

    @Test
    public void doorForcedOpenNotificationIsStoredOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("hasConfigurableTamperNotifications", true);
        Lock lock = SettingsLock.stored(state, "Cellar", capabilities);

        Activity screen = Robolectric.buildActivity(LockTamperNotificationsSettingsActivity.class,
                LockTamperNotificationsSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), lock.getID())).setup().get();
        // The title text is not itself clickable, so switchOf climbs from it to the control that
        // toggles the row.
        ComposeScreen.click(switchOf(ComposeScreen.await(screen, screen.getString(R.string.lock_tamper_notifications_settings_force_open))));

        boolean stored = false;
        // Each round steps the UI once, then asks the server, so the loop ends on the first round
        // the value is stored. After 100 rounds stored stays false and the assertion fails.
        for (int wait = 0; wait < 100 && !stored; wait++) {
            ComposeScreen.step();
            JsonObject policy = state.api("GET", "locks/" + lock.getID() + "/settings", null);
            // has is checked before get, because the key can be absent until the write lands.
            stored = policy.has("tamperDoorForcedOpen") && policy.get("tamperDoorForcedOpen").getAsBoolean();
        }
        assertTrue("door-forced-open notification stored", stored);
    }

    /** The switch of a settings row: the nearest clickable node around the row's title. */
    private static SemanticsNode switchOf(SemanticsNode title) {
        // Climbs from the title through its parents and searches each one's whole subtree. The
        // first ancestor containing any clickable node decides, so the match closest in the tree
        // wins over one in a farther row.
        for (SemanticsNode row = title; row != null; row = row.getParent()) {
            SemanticsNode clickable = clickableIn(row);
            if (clickable != null) {
                return clickable;
            }
        }
        // Reached only when no ancestor up to the root holds a clickable node.
        throw new AssertionError("no switch by " + title);
    }

    private static SemanticsNode clickableIn(SemanticsNode node) {
        // A node counts as clickable when its semantics configuration carries the OnClick action.
        // The search is depth-first: the node itself first, then its children in order.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickableIn(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
