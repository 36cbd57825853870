/*
 * Signs the app in as a fresh server user and writes the user to the local database. It then
 * delivers a version-3 payload of the factory_reset_request_notification category directly to a
 * newly created LunaGcmListenerService. The shadow NotificationManager must then hold exactly one
 * notification. Its title and text must be the payload's title and message fields, and its content
 * intent must target RFRNotificationActivity.
 */
package com.brabefen.luna.system.notifications.handler.v3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.notifications.LunaGcmListenerService;
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view.RFRNotificationActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * Version-3 pushes: a remote factory reset request shows a notification with its message
 * that opens the remote factory reset screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class GcmMessageHandlerV3Test {

    @Test
    public void factoryResetRequestShowsANotificationOpeningTheResetScreen() throws Exception {
        // Sign-in is set up by hand, with LunaConfig holding the user ID and access token and the
        // user row written to the database, before the push is delivered.
        String userId = StartApp.server().addUser(null, "reset-push@example.com", "Reset-Passw0rd", "Rita", "Reset");
        LunaConfig.getConfig().setCurrentUserID(userId);
        LunaConfig.getConfig().setAccessToken(StartApp.server().accessToken(userId, null));
        new User(userId).writeToDB();

        // The version and category keys are set alongside accessID, but the assertions check only
        // the title, the text and the target screen.
        RemoteMessage message = new RemoteMessage.Builder("app@fcm").setData(Map.of(
                "version", "3", "category", "factory_reset_request_notification",
                "title", "Factory reset requested", "message", "Rita asks to reset Front Door",
                "accessID", "request-1")).build();
        Robolectric.buildService(LunaGcmListenerService.class).create().get().onMessageReceived(message);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications posted in this test are read, so a size of 1 means the request
        // produced no extra notification.
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Factory reset requested", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rita asks to reset Front Door", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's saved intent names the activity that tapping the notification opens.
        assertEquals(RFRNotificationActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
