package com.brabefen.luna.system.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** A lock push message shows a notification that opens the house list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LunaGcmListenerServiceTest {

    @Test
    public void lockMessageShowsANotification() throws Exception {
        // Sign-in is done by hand: the user ID and its access token go into LunaConfig, and the
        // user row into the database, before any message arrives.
        String userId = StartApp.server().addUser(null, "notify@example.com", "Notify-Passw0rd", "Nora", "Notify");
        LunaConfig.getConfig().setCurrentUserID(userId);
        LunaConfig.getConfig().setAccessToken(StartApp.server().accessToken(userId, null));
        new User(userId).writeToDB();

        // The houseID names no existing house, yet one notification is still expected, opening the
        // house list.
        RemoteMessage message = new RemoteMessage.Builder("app@fcm").setData(Map.of(
                "version", "2", "status", "kAugLockState_Unlocked", "title", "Front Door",
                "message", "Nora unlocked Front Door", "houseID", "no-such-house")).build();
        // onMessageReceived is called directly on the created service, without Firebase delivering
        // it.
        Robolectric.buildService(LunaGcmListenerService.class).create().get().onMessageReceived(message);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // EXTRA_TEXT carries the payload's message field; the title is not checked here.
        assertEquals("Nora unlocked Front Door", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(KeychainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
