/*
 * Runs the auto-unlock wizard from start to finish, using the LocalPlayServices shadows for fused
 * location and maps. Setup grants foreground and background location, exempts the app from battery
 * optimization, and starts a thread that answers the app's Wi-Fi network callback with a connected
 * network. The test advances through the wizard's bottom button and answers the note and
 * disclaimer dialogs. Along the way it checks that exactly one network with the given SSID is kept
 * for the lock. It then feeds a GPS location and waits for the map to centre on it. At the end it
 * checks that the wizard finishes with auto-unlock on at those coordinates.
 */
package com.brabefen.luna.autounlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.TestKeyStore;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.brabefen.luna.utils.RxWifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.ble.StandInLock;

/**
 * The auto-unlock wizard leads a user who allowed location through the home Wi-Fi, which it
 * keeps for the lock, and the home location the user confirms on the map, to auto-unlock on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = {LocalPlayServices.Fused.class, LocalPlayServices.Map.class,
        LocalPlayServices.Google.class, LocalPlayServices.Camera.class})
public class AutoUnlockWizardActivityTest {

    @Test
    public void keepsTheHomeWifiAndLocationAndTurnsAutoUnlockOn() throws Exception {
        TestKeyStore.install(); // the device's key store, which keeps the home location encrypted
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        // the user allowed location all the time and took the app off battery optimization
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Robolectric's power manager shadow reports that this package ignores battery
        // optimization.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Called before the wizard starts, so the answering thread is already polling when the
        // wizard registers its network callback.
        joinsHomeWifi(app, "HanaHome", "a4:2b:b0:11:22:33");

        // The wizard finds its lock through this extra.
        AutoUnlockWizardActivity wizard = Robolectric.buildActivity(AutoUnlockWizardActivity.class,
                new Intent(app, AutoUnlockWizardActivity.class)
                        .putExtra("com.brabefen.lock_extras_key", bolt.lockId)).setup().get();
        // Each step advances through the same bottom button; positive() answers the dialog the
        // first click opens.
        wizard.binding.unlockWizardBottomButton.performClick();   // get started: the note
        positive();                                               // understood
        wizard.binding.unlockWizardBottomButton.performClick();   // away
        wizard.binding.unlockWizardBottomButton.performClick();   // home
        wizard.binding.unlockWizardBottomButton.performClick();   // manage permissions
        // Runs the work queued on the main looper before the network picker text is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The picker shows the SSID taken from the WifiInfo that joinsHomeWifi delivers.
        assertEquals("HanaHome", wizard.binding.unlockWizardPickerText.getText().toString());
        wizard.binding.unlockWizardBottomButton.performClick();   // confirm the network
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming stores the network for the lock: exactly one entry, with the joined SSID.
        List<DeviceNetwork> networks = DeviceNetwork.getNetworks(bolt.lockId);
        assertEquals(1, networks.size());
        assertEquals("HanaHome", networks.get(0).getSSID());
        // Compared with the app's own string resource, so a change to the wording does not break
        // the check.
        assertEquals(app.getString(R.string.au_wizard_5_location_access_title), wizard.binding.unlockWizardTitle.getText().toString());
        assertTrue(wizard.binding.unlockWizardProgressBubbles.isShown());

        // the phone is at home: the wizard reaches the lock, takes the fix and the map shows it
        LocationManager locations = app.getSystemService(LocationManager.class);
        // A GPS location of 59.3326, 18.0649 with 5 m accuracy and the current time; the final
        // checks expect exactly these coordinates back.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.3326);
        fix.setLongitude(18.0649);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation keeps this as the last known GPS location, which
        // LocalPlayServices.Fused reads when the wizard asks for updates.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        ShadowChoreographer.setPaused(true); // the connecting dialog's spinner
        wizard.binding.unlockWizardBottomButton.performClick();   // allow location access
        String confirm = app.getString(R.string.au_wizard_6_title);
        // Steps until the bottom button shows the au_wizard_6 title and the map camera has left
        // its starting latitude of 0, or until 60 s of real time pass. Nothing fails at the
        // deadline itself; the clicks that follow act on whatever step is showing.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (!(confirm.contentEquals(wizard.binding.unlockWizardBottomButton.getText()) && wizard.googleMap.getCameraPosition().target.latitude != 0)
                && System.nanoTime() < deadline) {
            ComposeScreen.step();
        }
        wizard.binding.unlockWizardBottomButton.performClick();   // this is my home
        wizard.binding.unlockWizardBottomButton.performClick();   // continue
        // Lets the continue click's posted work finish before the finish click.
        shadowOf(Looper.getMainLooper()).idle();
        wizard.binding.unlockWizardBottomButton.performClick();   // finish: the disclaimer
        shadowOf(Looper.getMainLooper()).idle();
        positive();                                               // accepted

        // Accepting the disclaimer closes the wizard.
        assertTrue(wizard.isFinishing());
        DeviceLocation home = DeviceLocation.ofDevice(bolt.lockId);
        assertTrue(home.hasAutoUnlockEnabled());
        // The stored home matches the GPS reading to within 1e-6 degrees, which shows that the
        // position the map showed is the one saved.
        assertEquals(59.3326, home.getLatitude(), 1e-6);
        assertEquals(18.0649, home.getLongitude(), 1e-6);
    }

    // Clicks the positive button of the most recent dialog, which must be a MaterialDialog or the
    // cast throws, then idles the main looper so the click's effects are applied before the caller
    // continues.
    private static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's answer to a Wi-Fi network request: the connected network's details, once the app asks. */
    private static void joinsHomeWifi(Context context, String ssid, String bssid) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Connected as far as the app can see: SSID, BSSID, network id 7 and a COMPLETED
        // supplicant state.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(7);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // The capabilities report Wi-Fi transport and carry the WifiInfo as their transport info.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).setTransportInfo(info);
        // Checks the registered network callbacks every 50 ms for up to 60 s. It calls the first
        // RxWifiManager.RxNetworkCallback found once, then ends; other callbacks are passed over,
        // and an interrupt ends the thread.
        Thread system = new Thread(() -> {
            long deadline = System.currentTimeMillis() + 60_000;
            while (System.currentTimeMillis() < deadline) {
                for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                    if (callback instanceof RxWifiManager.RxNetworkCallback) {
                        // The callback runs on this thread, not on the main looper.
                        callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread, so a callback that never appears does not keep the JVM alive after the
        // test.
        system.setDaemon(true);
        system.start();
    }
}
