package com.brabefen.luna.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.HouseData;
import com.brabefen.luna.model.intermediary.HouseData_Table;
import com.brabefen.luna.model.intermediary.LockData;
import com.brabefen.luna.model.intermediary.LockData_Table;
import com.brabefen.luna.model.intermediary.UserData;
import com.brabefen.luna.system.LunaConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

/**
 * The background database sync stores the signed-in user's profile, houses and locks from
 * the server in the app's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DatabaseSyncServiceTest {

    @Test
    public void syncStoresTheUsersHouseAndLock() throws Exception {
        openJavaBaseAsOnAndroid();
        StandInServer server = StartApp.server();
        String userId = server.addUser("+15550111", "sync@example.com", "Sync-Passw0rd", "Sylvia", "Sync");
        String token = server.accessToken(userId, null);
        String houseId = post("houses", token, "{\"HouseName\":\"Lake House\"}").get("HouseID").getAsString();
        String lockId = post("locks", token, "{\"houseID\":\"" + houseId + "\",\"LockID\":\"A1B2C3D4E5F60718293A4B5C6D7E8F90\",\"LockName\":\"Back Door\"}")
                .get("LockID").getAsString();
        // A signed-in app: the session as StartApp writes it, and the user cached by an earlier sign-in.
        LunaConfig.getConfig().setCurrentUserID(userId);
        LunaConfig.getConfig().setAccessToken(token);
        Application app = RuntimeEnvironment.getApplication();
        new User(userId).writeToDB();

        // The sync a stale database asks for (Luna.syncDatabaseIfStale: every table).
        AtomicReference<Boolean> done = new AtomicReference<>();
        DatabaseSyncService.syncResults.firstOrError().subscribe(done::set, error -> { });
        Intent sync = new Intent(app, DatabaseSyncService.class).putExtra(DatabaseSyncService.TABLES_EXTRA, DatabaseSyncService.allTables());
        Robolectric.buildService(DatabaseSyncService.class, sync).create().startCommand(0, 1);
        // The sync posts to the main thread (the test's) on its way: it is run while waiting.
        for (int wait = 0; wait < 200 && done.get() == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(Boolean.TRUE, done.get());

        assertEquals("Sylvia", UserData.fromDB(userId).getFirstName());
        HouseData house = SQLite.select().from(HouseData.class).where(HouseData_Table.houseID.eq(houseId)).querySingle();
        assertNotNull("house not stored", house);
        assertEquals("Lake House", house.getHouseName());
        LockData lock = SQLite.select().from(LockData.class).where(LockData_Table.LockID.eq(lockId)).querySingle();
        assertNotNull("lock not stored", lock);
        assertEquals(houseId, lock.getHouseID());
    }

    /**
     * Android has no module encapsulation: the app's Gson reads model classes whose injected
     * fields reach java.base internals. The JVM under the tests denies that unless java.base's
     * packages are open to Gson, as they are here.
     */
    private static void openJavaBaseAsOnAndroid() {
        java.lang.instrument.Instrumentation instrumentation = net.bytebuddy.agent.ByteBuddyAgent.install();
        Module base = Object.class.getModule();
        java.util.Map<String, java.util.Set<Module>> opens = new java.util.HashMap<>();
        for (String pkg : base.getPackages()) {
            opens.put(pkg, java.util.Set.of(com.google.gson.Gson.class.getModule()));
        }
        instrumentation.redefineModule(base, java.util.Set.of(), java.util.Map.of(), opens, java.util.Set.of(), java.util.Map.of());
    }

    private static JsonObject post(String path, String token, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("content-type", "application/json");
        http.setRequestProperty("x-api-key", StartApp.API_KEY);
        http.setRequestProperty("x-access-token", token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 200, http.getResponseCode());
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
