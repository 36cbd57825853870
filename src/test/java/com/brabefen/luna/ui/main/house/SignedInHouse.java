package com.brabefen.luna.ui.main.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.startup.LandingPage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The state the house and lock jobs' tests start from: a user signed in on the stand-in server
 * (as StartApp's signed-in start does) who has accepted the EULA, a house of theirs with one lock, put on the server through
 * its own routes; and a way to follow the app's started activities and services (Robolectric
 * records started services without running them).
 */
public final class SignedInHouse {

    public final String userId;
    public final String token;
    public final String houseId;
    public final String houseName;
    public final String lockId;
    public final String lockName;

    public SignedInHouse() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        userId = StartApp.server().addUser(null, "house-" + tag + "@example.com", "House-Passw0rd", "Hana", "Owner");
        token = StartApp.server().accessToken(userId, null);
        LunaConfig.getConfig().setCurrentUserID(userId);
        LunaConfig.getConfig().setAccessToken(token);
        JsonObject legal = new JsonObject();
        legal.addProperty("approved", true);
        api("PUT", "users/me/legal", legal);
        houseName = "Home " + tag;
        JsonObject house = new JsonObject();
        house.addProperty("HouseName", houseName);
        houseId = api("POST", "houses", house).get("HouseID").getAsString();
        lockName = "Front Door " + tag;
        JsonObject lock = new JsonObject();
        lock.addProperty("LockID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        lock.addProperty("LockName", lockName);
        lockId = api("POST", "locks/" + houseId, lock).get("LockID").getAsString();
    }

    /**
     * The app's own start as far as the house list showing this house: its first sync makes the
     * user current and puts the houses, locks and their users in the app's database, as on a
     * device. The activities the start opened are left behind.
     */
    public void startApp() throws Exception {
        follow(Robolectric.buildActivity(LandingPage.class).setup().get(),
                a -> a instanceof KeychainActivity && shows(a.getWindow().getDecorView(), houseName));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities the start opened
        }
    }

    /** A call to the stand-in server as this user. */
    public JsonObject api(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", token);
        connection.setRequestProperty("content-type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() / 100 != 2) {
            throw new IllegalStateException(method + " " + path + ": " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Runs the main looper, the services the app starts and the activities it starts, until
     * {@code until} holds for the current activity (or about 20 s pass); returns that activity.
     */
    public static Activity follow(Activity current, Predicate<Activity> until) throws Exception {
        for (int wait = 0; wait < 200 && !until.test(current); wait++) {
            // Runs 100 ms of the main looper's clock: a screen with an endless animation (a
            // spinner) never lets idle() return, as each frame moves the clock on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                run(service);
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
                continue;
            }
            if (next.getComponent() == null) {
                continue; // an intent for another app (settings, browser)
            }
            Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(target, next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return current;
    }

    /** An IntentService's work, on a thread of its own as on a device. */
    private static void run(Intent intent) throws Exception {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Service service = Robolectric.buildService(type, intent).create().get();
        Method handle = findHandle(type);
        if (handle == null) {
            service.onStartCommand(intent, 0, 1);
            return;
        }
        handle.setAccessible(true);
        new Thread(() -> {
            try {
                handle.invoke(service, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static Method findHandle(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("onHandleIntent", Intent.class);
            } catch (NoSuchMethodException e) {
                // the superclass may declare it
            }
        }
        return null;
    }

    /** Whether a visible TextView or Compose text under root shows the text. */
    public static boolean shows(View root, String text) {
        return ComposeScreen.shows(root, text);
    }
}
