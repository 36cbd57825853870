package com.brabefen.luna.ui.settings.credentials;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.multicredential.AccessCredentialListActivity;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.ble.StandInLock;

/**
 * Registering a fingerprint for a user, reached from the user's fingerprint list, on a
 * lock that keeps a schedule per user. (A class of its own: the app's statics, such as the
 * signed-in user, outlive a test within one JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class RegisterCredentialForUserActivityTest {

    /**
     * On a lock that keeps a schedule per user, the owner adds a fingerprint for a guest
     * whose access is limited to a time window; the guest's earlier schedule is cleared on the
     * server, and the window goes to the server and to the lock, for the new fingerprint's slot.
     */
    @Test
    public void aGuestsNewFingerprintTakesTheirTimeWindowToTheLock() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Application app = RuntimeEnvironment.getApplication();
        String guestId = StartApp.server().addUser(null, "window-" + state.userId + "@example.com", "Guest-Passw0rd", "Wanda", "Window");
        JsonObject perUser = new JsonObject();
        perUser.addProperty("supportsSchedulePerUser", true);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, perUser);
        OffsetDateTime start = OffsetDateTime.now(ZoneOffset.UTC).plusDays(1).truncatedTo(ChronoUnit.HOURS);
        JsonObject window = new JsonObject();
        window.addProperty("startTime", start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        window.addProperty("endTime", start.plusDays(2).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        window.addProperty("Name", "Visit");
        state.api("POST", "rules/rulewithuser/" + bolt.lockId + "/" + guestId, window);
        fingerprint(state, bolt.lockId, guestId, 1, "Left thumb");
        bolt.credentials.put(1, new TreeSet<>(Set.of(1)));
        String settings = "locks/" + bolt.lockId + "/users/" + guestId + "/settings";
        JsonObject always = new JsonObject(); // the schedule the guest's thumb was loaded with
        always.addProperty("state", "load");
        always.addProperty("action", "commit");
        always.add("credentialSchedule", JsonParser.parseString("{\"accessType\":\"always\"}"));
        state.api("PUT", settings, always);
        // The app's lock refresh, which stores the guest's rule.
        BluetoothSettingsLock.refresh(bolt.lockId);

        Activity list = Robolectric.buildActivity(AccessCredentialListActivity.class,
                AccessCredentialListActivity.getIntent(app, bolt.lockId, guestId, CredentialType.FINGER))
                .setup().get();
        ComposeScreen.await(list, "Left thumb");
        ComposeScreen.click(ComposeScreen.find(list, list.getString(R.string.accessCredentialList_item_add)));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ComposeScreen.step();
            next = shadowOf(app).getNextStartedActivity();
        }
        RegisterCredentialForUserActivity register = Robolectric.buildActivity(RegisterCredentialForUserActivity.class, next).setup().get();
        // Connected to the lock: continue, then register.
        for (Class<?> page : List.of(ManagerRegisterCredentialFragment.class, RegisterCredentialFragment.class)) {
            Fragment shown = null;
            for (int i = 0; i < 300 && !(page.isInstance(shown) && shown.getView() != null
                    && shown.requireView().findViewById(R.id.register_credential_positive).isEnabled()); i++) {
                ComposeScreen.step();
                shown = register.getSupportFragmentManager().findFragmentById(R.id.register_credential_host_fragment)
                        .getChildFragmentManager().getPrimaryNavigationFragment();
            }
            shown.requireView().findViewById(R.id.register_credential_positive).performClick();
        }
        ShadowChoreographer.setPaused(true); // the registration's animation
        String registered = register.getString(R.string.registered);
        for (int i = 0; i < 600 && !registered.contentEquals(register.toolbar.getTitle()); i++) {
            ComposeScreen.step();
        }
        assertEquals(registered, String.valueOf(register.toolbar.getTitle()));

        assertEquals(Set.of(1, 2), bolt.credentials.get(1));
        JsonObject schedule = state.api("GET", settings, null).getAsJsonObject("settings").getAsJsonObject("credentialSchedule");
        assertEquals(schedule.toString(), "loaded", schedule.get("state").getAsString());
        assertEquals("temporary", schedule.get("accessType").getAsString());
        ByteBuffer onLock = ByteBuffer.wrap(bolt.keySchedules.get(2)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(start.toEpochSecond(), onLock.getInt(4));
        assertEquals(start.plusDays(2).toEpochSecond(), onLock.getInt(8));
    }

    /** A fingerprint the lock took for the user, named as the app names one after registration. */
    private static void fingerprint(SignedInHouse state, String lockId, String userId, int slot, String label) throws Exception {
        JsonObject loaded = new JsonObject();
        loaded.addProperty("type", "finger");
        loaded.addProperty("slot", String.valueOf(slot));
        loaded.addProperty("state", "load");
        loaded.addProperty("action", "create");
        state.api("PUT", "locks/" + lockId + "/users/" + userId + "/credentials", loaded);
        JsonObject named = new JsonObject();
        named.addProperty("type", "finger");
        named.addProperty("slot", slot);
        named.addProperty("name", label);
        named.addProperty("source", "create");
        state.api("PUT", "locks/" + lockId + "/users/" + userId + "/multicredentialsettings", named);
    }
}
