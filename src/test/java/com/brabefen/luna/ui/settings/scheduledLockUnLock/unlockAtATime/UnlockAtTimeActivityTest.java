/*
 * Checks that switching on the scheduled unlock and saving leaves exactly one confirmed
 * unlockAtATime schedule on the server. The lock gets a bridge before the app starts. The screen
 * is followed until its switch is enabled, the switch is checked, and save is clicked once
 * enabled. The server is then polled until it returns one entry in the loaded state. schedules
 * reads the list over HTTP with the user's token, and schedule takes its first entry.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CompoundButton;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Unlock at a time: for a lock with a bridge, the owner switches the scheduled unlock on and
 * saves; the server then holds the lock's confirmed unlockAtATime schedule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class UnlockAtTimeActivityTest {

    @Test
    public void savingTheSwitchedOnScheduleLoadsItOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject bridge = new JsonObject();
        // The bridge is posted before startApp, so the app starts with the lock already having a
        // bridge, the case this screen's schedule is for.
        bridge.addProperty("mfgBridgeID", "BR" + state.lockId.substring(0, 8));
        bridge.addProperty("LockID", state.lockId);
        bridge.addProperty("deviceModel", "coronado");
        state.api("POST", "bridges", bridge);
        state.startApp();

        // The switch is touched only after it exists and is enabled; setChecked on a control the
        // screen still holds back would not test the real flow.
        Activity screen = SignedInHouse.follow(Robolectric.buildActivity(UnlockAtTimeActivity.class,
                        UnlockAtTimeActivity.createIntent(RuntimeEnvironment.getApplication(), state.lockId)).setup().get(),
                a -> a.findViewById(R.id.scheduled_unlock_description_switch) != null
                        && a.findViewById(R.id.scheduled_unlock_description_switch).isEnabled());
        ((CompoundButton) screen.findViewById(R.id.scheduled_unlock_description_switch)).setChecked(true);
        // Checking the switch should make save available; the click waits for that instead of
        // firing at once.
        SignedInHouse.follow(screen, a -> a.findViewById(R.id.save_auto_unlock_button).isEnabled());
        screen.findViewById(R.id.save_auto_unlock_button).performClick();
        // Polls until the server holds exactly one schedule in the loaded state. The predicate
        // cannot throw checked exceptions, so HTTP failures from schedules are rethrown unchecked
        // and end the wait.
        SignedInHouse.follow(screen, a -> {
            try {
                // The size is checked first, so schedule's get(0) is never called on an empty
                // array.
                return schedules(state).size() == 1 && "loaded".equals(schedule(state).get("state").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Exactly one entry also shows that saving did not create a duplicate schedule.
        assertEquals(1, schedules(state).size());
        assertEquals("unlockAtATime", schedule(state).get("action").getAsString());
        assertEquals("loaded", schedule(state).get("state").getAsString());
    }

    private static JsonObject schedule(SignedInHouse state) throws Exception {
        return schedules(state).get(0).getAsJsonObject();
    }

    private static JsonArray schedules(SignedInHouse state) throws Exception {
        // The list is fetched directly with HttpURLConnection using the API key and the user's
        // access token, independent of the app's own client.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                StartApp.server().url() + "scheduledactions/locks/" + state.lockId).openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", state.token);
        // try-with-resources closes the stream. A status of 400 or above makes getInputStream
        // throw, which inside the poll becomes an IllegalStateException.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }
}
