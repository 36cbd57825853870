package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFencePlatformIntegration;
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * With the house location confirmed for the alarm's geofence (both reminders on, as a first
 * confirmation sets them), leaving the house with the alarm disarmed brings the reminder to arm:
 * the geofence event that Play services hands the app's pending intent reaches the receiver, whose
 * work reads the hub's state from the server and posts the notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AlarmGeoFenceActivityTest {

    @Test
    public void leavingHomeWithTheAlarmDisarmedRemindsToArm() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        AlarmScreens alarm = new AlarmScreens(state);

        // Created only: the set-location screen's map and last-location lookup need Play services,
        // which the host hasn't got; its confirm hands the picked location to the view model.
        AlarmGeoFenceActivity activity = Robolectric.buildActivity(AlarmGeoFenceActivity.class,
                AlarmGeoFenceActivity.Companion.createIntent(app, alarm.appHub(), new ArrayList<>())).create().get();
        AlarmGeoFenceViewModel model = new ViewModelProvider(activity).get(AlarmGeoFenceViewModel.class);
        LocationData home = new LocationData(52.37, 4.89);
        model.confirmLocation(home);
        for (int i = 0; i < 200 && !model.getGeoFenceUiState().getValue().getArmReminder(); i++) {
            ComposeScreen.step();
        }
        assertTrue("arm reminder after confirming: " + model.getGeoFenceUiState().getValue(),
                model.getGeoFenceUiState().getValue().getArmReminder());

        Location away = new Location("fused");
        away.setLatitude(52.40);
        away.setLongitude(4.95);
        GeoFencePlatformIntegration.INSTANCE.createPendingIntent(app, state.houseId).send(app, 0, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
                .putExtra("com.google.android.location.intent.extra.geofence_list", triggered(state.houseId, home))
                .putExtra("com.google.android.location.intent.extra.triggering_location", away));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        for (int i = 0; i < 300 && posted.isEmpty(); i++) {
            ComposeScreen.step();
            posted = shadowOf(notifications).getAllNotifications();
        }
        assertEquals("notifications: " + posted, 1, posted.size());
        assertEquals(app.getString(R.string.alarm_geo_fence_notification_disarmed_title),
                posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** The triggered geofences as Play services lists them in the event: each one parcelled. */
    private static ArrayList<byte[]> triggered(String houseId, LocationData location) {
        Parcel parcel = Parcel.obtain();
        ((Parcelable) GeoFencePlatformIntegration.INSTANCE.createGeofence(
                GeoFencePlatformIntegration.INSTANCE.geofenceRequestId(houseId), location)).writeToParcel(parcel, 0);
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(parcel.marshall());
        parcel.recycle();
        return list;
    }
}
