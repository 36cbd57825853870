/*
 * Drives a triggered alarm from the server to the app's screens. The test sets the first area's
 * exit delay to zero, arms the area, reports an alarm from the paired door contact, signs the app
 * in, and then hands a push message straight to the app's messaging service. The notification that
 * carries a full-screen intent opens the alert screen, and clicking it leads to the house. From
 * the alarm card the test reaches the triggered screen, taps Disarm, and polls the server until
 * the area's arm state is unset.
 */
package com.brabefen.luna.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.system.notifications.LunaGcmListenerService;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.server.AlarmRoutes;

/**
 * A door contact sets off the armed alarm; the push's full-screen alert opens the house, whose
 * alarm dashboard shows the triggered alarm, and the owner disarms it from the triggered screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class CriticalNotificationActivityTest {

    @Test
    public void disarmsATriggeredAlarmFromItsAlert() throws Exception {
        ShadowChoreographer.setPaused(true); // the dashboard's spinners animate without end
        onlineNetwork();
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse(), "Front door");
        JsonObject noDelay = new JsonObject();
        // The exit delay is set to 0 before arming, so that arming does not leave a countdown
        // running when the alarm is reported below.
        noDelay.addProperty("fullsetExitDelay", 0);
        String area = "alarms/" + alarm.alarmId + "/areas/" + alarm.firstAreaId;
        alarm.state.api("PUT", area, noDelay);
        JsonObject arm = new JsonObject();
        JsonArray areas = new JsonArray();
        areas.add(alarm.firstAreaId);
        arm.add("areaIDs", areas);
        alarm.state.api("PUT", "alarms/" + alarm.alarmId + "/state/FULL_ARM", arm);
        // The alarm report names its sensor by serial number, so the serial is read from the
        // server's record of the first paired sensor.
        String sensorSerial = alarm.get("alarms/" + alarm.alarmId + "/devices/" + alarm.sensorIds.get(0))
                .getAsJsonObject().get("serialNumber").getAsString();
        AlarmRoutes.reportAlarm(StartApp.server(), alarm.hub.get("serialNumber").getAsString(), "ALARM", sensorSerial);
        alarm.state.startApp();

        // The service is only created, not bound, and the message is passed to onMessageReceived
        // directly. Its data fields name a version-2 alarm_device_triggered status and this house.
        Robolectric.buildService(LunaGcmListenerService.class).create().get().onMessageReceived(new RemoteMessage.Builder("fcm")
                .addData("version", "2").addData("status", "alarm_device_triggered").addData("title", "Alarm")
                .addData("message", "Front door set off the alarm").addData("houseID", alarm.state.houseId).build());
        Notification alert = null;
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every posted notification is scanned and the last one with a full-screen intent is kept.
        // Notifications without one leave the current pick unchanged, so alert stays null if none
        // has a full-screen intent.
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            alert = posted.fullScreenIntent != null ? posted : alert;
        }
        assertNotNull("a full-screen alarm notification", alert);
        // getSavedIntent returns the intent that the PendingIntent wraps, and that intent then
        // starts the alert activity directly.
        Intent full = shadowOf(alert.fullScreenIntent).getSavedIntent();
        Activity screen = Robolectric.buildActivity(CriticalNotificationActivity.class, full).setup().get();
        AlarmScreens.await(screen, "Front door set off the alarm");
        // The last clickable node on the alert screen is taken as its button, so the layout's
        // order decides what gets clicked.
        ComposeScreen.click(ComposeScreen.awaitLast(screen, node -> node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())));

        Activity house = SignedInHouse.follow(screen, a -> a instanceof HouseActivity);
        ComposeScreen.click(AlarmScreens.await(house, "Alarming")); // the house's alarm card
        // This time the stop test is a text rather than a class: following ends on the first
        // activity that shows the triggered screen's prompt.
        house = SignedInHouse.follow(house, a -> ComposeScreen.find(a, "Check that everyone is safe, then disarm the alarm.") != null);
        ComposeScreen.click(AlarmScreens.await(house, "Check that everyone is safe, then disarm the alarm."));
        ComposeScreen.await(house, "Alarm triggered: Security Area 1");
        ComposeScreen.click(AlarmScreens.await(house, "Disarm"));

        String state = null;
        long deadline = System.currentTimeMillis() + 60_000;
        // The loop polls at most 100 times and for at most 60 s, stepping the UI once before each
        // read of armState, and it stops early on ARM_STATE_UNSET. If the state never comes, the
        // assertion reports the last state read.
        for (int i = 0; i < 100 && !"ARM_STATE_UNSET".equals(state) && System.currentTimeMillis() < deadline; i++) {
            ComposeScreen.step();
            state = alarm.get(area).getAsJsonObject().get("armState").getAsString();
        }
        assertEquals("the triggered area's arm state on the server", "ARM_STATE_UNSET", state);
    }

    /** The device's network reaches the internet, as the dashboard checks before loading. */
    private static void onlineNetwork() {
        // These capabilities replace, for the rest of the test, the ones StandInLuna set for the
        // active network. They name only Wi-Fi and internet access.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
