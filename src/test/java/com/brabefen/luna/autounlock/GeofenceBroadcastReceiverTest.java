package com.brabefen.luna.autounlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.model.User;
import com.brabefen.luna.onboard.TestKeyStore;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ble.StandInLock;

/**
 * The user comes back home with auto-unlock on. The home's wake-up geofence reports an
 * entry, the app's receiver starts its auto-unlock service for the lock, the service follows the
 * phone's location, and once a fix is within reach of home it unlocks the lock over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class GeofenceBroadcastReceiverTest {

    private static final double HOME_LATITUDE = 59.33;
    private static final double HOME_LONGITUDE = 18.07;

    @Test
    public void comingHomeUnlocksTheLock() throws Exception {
        TestKeyStore.install(); // the device's key store, which keeps the home location encrypted
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        DeviceLocation home = new DeviceLocation(User.currentUser().getLock(bolt.lockId)); // as the wizard saved it
        home.setLocation(HOME_LATITUDE, HOME_LONGITUDE);
        home.enableAutoUnlock(true);
        home.setPreviousAction(DeviceLocation.ACTION_LEFT); // the user went out earlier
        home.save();

        // Location services hand the app's geofence PendingIntent the transition and the fences.
        new GeofenceBroadcastReceiver().onReceive(app, geofenceEntered(
                "com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp_device_" + bolt.lockId, fix(1500)));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("auto-unlock service started", started);
        assertEquals(bolt.lockId, started.getStringExtra("com.brabefen.luna.au.TRIGGER_DEVICE_ID"));

        AutoUnlockForegroundService service = Robolectric.buildService(AutoUnlockForegroundService.class, started)
                .create().startCommand(0, 1).get();
        LocationCallback tracking = null;
        for (int i = 0; i < 300 && (tracking = locationCallback(service)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull("the service follows the phone's location", tracking);
        tracking.onLocationResult(LocationResult.create(List.of(fix(60))));
        SignedInHouse.follow(null, a -> "Unlocked".equals(bolt.lockState));
        assertEquals("Unlocked", bolt.lockState);
        assertEquals(DeviceLocation.ACTION_ENTERED, DeviceLocation.ofDevice(bolt.lockId).getPreviousAction());
    }

    /** A fix the given distance north of home, 10 m accurate. */
    private static Location fix(double metresNorth) {
        Location location = new Location("fused");
        location.setLatitude(HOME_LATITUDE + metresNorth / 111_320.0);
        location.setLongitude(HOME_LONGITUDE);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static Intent geofenceEntered(String requestId, Location trigger) {
        Geofence fence = new Geofence.Builder().setRequestId(requestId)
                .setCircularRegion(HOME_LATITUDE, HOME_LONGITUDE, 1600)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>(List.of(parcel.marshall()));
        parcel.recycle();
        return new Intent(RuntimeEnvironment.getApplication(), GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", trigger);
    }

    /**
     * The callback the service registered with the fused location provider (which location
     * services would call with each fix), or null before it asks for updates.
     */
    private static LocationCallback locationCallback(AutoUnlockForegroundService service) throws Exception {
        Field delegateField = AutoUnlockForegroundService.class.getDeclaredField("delegate");
        delegateField.setAccessible(true);
        Object delegate = delegateField.get(service);
        Field callback = delegate.getClass().getDeclaredField("locationCallback");
        callback.setAccessible(true);
        return (LocationCallback) callback.get(delegate);
    }
}
