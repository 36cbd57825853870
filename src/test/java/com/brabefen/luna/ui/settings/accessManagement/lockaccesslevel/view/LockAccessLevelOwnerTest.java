package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.AccessLevels;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/**
 * In access management, the owner makes a guest who may use the lock only in a time window
 * an owner of it; the app takes the guest off the lock's rule (DELETE rules/{ruleID}/{userID})
 * and makes them an owner, so the server's lock then holds them as an owner with no rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class LockAccessLevelOwnerTest {

    @Test
    public void makingAScheduledGuestAnOwner() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = AccessLevels.houseGuest(state);
        JsonObject window = new JsonObject();
        OffsetDateTime start = OffsetDateTime.now(ZoneOffset.UTC).withNano(0);
        window.addProperty("startTime", start.toString());
        window.addProperty("endTime", start.plusDays(7).toString());
        window.addProperty("Name", "Gita Guest");
        state.api("POST", "rules/rulewithuser/" + state.lockId + "/" + guestId, window);
        state.startApp();

        FragmentActivity screen = AccessLevels.open(state, guestId);
        AccessLevels.find(() -> AccessLevels.row(screen, state.lockName, screen.getString(R.string.access_level))).performClick();
        AccessLevels.saveLevel(screen, R.string.access_level_owner);

        AccessLevels.find(() -> "superuser".equals(access(state, guestId)) ? true : null);
        assertEquals("superuser", access(state, guestId));
    }

    /** The guest's user type on the server's lock, with " rules" after it while a rule applies to them. */
    private static String access(SignedInHouse state, String userId) {
        try {
            JsonObject user = state.api("GET", "locks/" + state.lockId, null).getAsJsonObject("users").getAsJsonObject(userId);
            return user == null ? null : user.get("UserType").getAsString() + (user.has("rules") ? " rules" : "");
        } catch (Exception e) {
            return e.toString();
        }
    }
}
