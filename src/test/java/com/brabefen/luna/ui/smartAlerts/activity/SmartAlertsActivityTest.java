/*
 * Stores a lock with scheduled smart alerts in the signed-in house, opens that lock's alert list
 * and follows the add button to the new-alert screen. There the test picks auto-lock as the event
 * and any time from the time menu, reached by reflection, then saves. It then polls the server's
 * rules endpoint over HTTP until a rule appears, and checks that there is exactly one, whose
 * OtherUserID is autorelock.
 */
package com.brabefen.luna.ui.smartAlerts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.appcompat.widget.PopupMenu;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.SettingsLock;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * From the lock's smart alerts, the user adds an alert for the lock's auto-lock at any time;
 * the server then holds that rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class SmartAlertsActivityTest {

    @Test
    public void addAnAutoLockAlert() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject capabilities = new JsonObject();
        // Turns on the capability that allows scheduled alerts for the lock stored below.
        capabilities.addProperty("scheduledSmartAlerts", true);
        Lock lock = SettingsLock.stored(state, "Porch", capabilities);

        Activity list = Robolectric.buildActivity(SmartAlertsActivity.class,
                SmartAlertsActivity.createIntent(RuntimeEnvironment.getApplication(), lock.getID())).setup().get();
        // Runs the list's pending main-thread work before the add button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.add_smart_alerts).performClick();
        Activity alert = SignedInHouse.follow(list, a -> a instanceof NewSmartAlertActivity);

        alert.findViewById(R.id.event_chooser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        alert.findViewById(R.id.choose_smart_alert_auto_lock).performClick();
        alert.findViewById(R.id.choose_smart_alert_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        alert.findViewById(R.id.time_chooser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the menu item's action without showing the popup; the flags value 0 asks for no
        // special handling.
        timeChooser(alert).getMenu().performIdentifierAction(R.id.menu_time_anytime, 0);
        alert.findViewById(R.id.save_button).performClick();

        JsonArray rules = new JsonArray();
        // Up to 200 polls with 100 ms sleeps, about 20 s, stopping as soon as the server returns a
        // non-empty array.
        for (int wait = 0; wait < 200 && rules.isEmpty(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            rules = rules(state, lock.getID());
        }
        // Exactly one rule, so a save that posts twice would fail here.
        assertEquals(1, rules.size());
        assertEquals("autorelock", rules.get(0).getAsJsonObject().get("OtherUserID").getAsString());
    }

    /** The screen's time-option menu (an AndroidX PopupMenu, which Robolectric does not record). */
    private static PopupMenu timeChooser(Activity alert) throws Exception {
        // Reads the private field by its name, so renaming it in the activity breaks this lookup
        // with NoSuchFieldException.
        Field menu = NewSmartAlertActivity.class.getDeclaredField("timeChooserMenu");
        menu.setAccessible(true);
        return (PopupMenu) menu.get(alert);
    }

    /** The user's smart alert rules for the lock on the server (an array, which SignedInHouse.api does not read). */
    private static JsonArray rules(SignedInHouse state, String lockId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + "smartalert/rules?deviceID=" + lockId).openConnection();
        // Both headers go with the request: the app's API key and the signed-in user's access
        // token.
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", state.token);
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8, and getAsJsonArray throws if the top-level value is
            // not an array.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }
}
