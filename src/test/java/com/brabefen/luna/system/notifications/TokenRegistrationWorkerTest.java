package com.brabefen.luna.system.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.system.LunaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A new FCM token reaches the server through the token registration work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class TokenRegistrationWorkerTest {

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        String userId = StartApp.server().addUser(null, "push@example.com", "Push-Passw0rd", "Push", "User");
        LunaConfig.getConfig().setCurrentUserID(userId);
        LunaConfig.getConfig().setAccessToken(StartApp.server().accessToken(userId, null));

        Robolectric.buildService(LunaGcmListenerService.class).create().get().onNewToken("fcm-token-1");

        // The map starts empty so the loop runs at least once, and the loop stops as soon as the
        // server reports any token.
        Map<String, String> tokens = Map.of();
        for (int wait = 0; wait < 100 && tokens.isEmpty(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            tokens = StartApp.server().pushTokens(userId);
        }
        // Only the first value is compared; if no token ever arrived, orElse gives null and the
        // assertion fails.
        assertEquals("gcm:fcm-token-1", tokens.values().stream().findFirst().orElse(null));
    }
}
