/*
 * Runs the auto-unlock foreground service. It checks the start conditions, promotes itself to the
 * foreground with an ongoing notification, then follows location updates to the nearest
 * auto-unlock-enabled device and moves that device's saved previous action between "wentOut" and
 * "cameHome". Fixes flow from the delegate into handleLocationUpdate, which uses distance
 * thresholds, connected or scanned WiFi matches and BLE scans to decide whether the user arrived
 * (record the arrival and start the lock step), left (record the departure), or should be handed
 * to geofences before the service stops itself. The nearest device and lock, the trigger device ID
 * and the service message are instance state, set in onStartCommand or on the first fix and read
 * by every later step. Notification buttons broadcast to receivers the service registers, which
 * either extend the notification or record a suspension and stop the service.
 */
package com.brabefen.luna.autounlock;

import static android.app.PendingIntent.FLAG_IMMUTABLE;
import static android.app.PendingIntent.FLAG_MUTABLE;
import static android.app.PendingIntent.FLAG_UPDATE_CURRENT;

import android.annotation.SuppressLint;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BrabeFenScanResult;
import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.database.LocationSettings;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.system.WiFiStateReceiver;
import com.brabefen.luna.system.notifications.ChannelManager;
import com.brabefen.luna.ui.main.house.PermissionDelegate;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LocationUtils;
import com.brabefen.luna.utils.RxWifiManager;
import com.brabefen.luna.utils.ThreadUtil;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AutoUnlock background service that manages geofencing for AutoUnlock program
 */
@AndroidEntryPoint
public class AutoUnlockForegroundService extends app.hilt.service.HiltService {

    /**
     * Logger
     */
    private final static Logger LOG = LoggerFactory.getLogger(AutoUnlockForegroundService.class);

    /**
     * Service message for a start requested by the left-house worker; markLeftHome logs a success
     * event when it sees this value.
     */
    public static final String AU_SERVICE_LEFT_WORKER = "com.brabefen.luna.au.service.LEFT_WORKER";

    /**
     * Service message that makes isRecentlySuspended look for a recent suspension near the current
     * fix; with any other message that check returns false.
     */
    public static final String AU_SERVICE_SUSPENDABLE = "com.brabefen.luna.au.service.SUSPENDABLE";

    /**
     * Service message under which an arrival is recorded but no unlock work is submitted and no
     * lock operation is started. handleLocationUpdate compares against the same literal string, so
     * the two must stay equal.
     */
    public static final String AU_SERVICE_NO_LOCK_OP = "com.brabefen.luna.au.service.NO_LOCK_OP";

    /**
     * Notification ID for service feedback
     */
    private static final int SERVICE_NOTIFICATION_ID = 3881;

    /**
     * LockRepository access for lock details
     */
    @Inject
    public LockRepository lockRepository;

    /**
     * Owns location updates and geofence creation; the Kotlin-style stop callbacks below are
     * handed to it and end the service.
     */
    @Inject
    public AutoUnlockForegroundServiceDelegate delegate;

    /**
     * Receives the exception built from the failure details in reportStartFailure.
     */
    @Inject
    public CrashlyticsHelper crashlytics;

    /**
     * Manages power state of device
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * System service for providing connectivity statuses
     */
    private ConnectivityManager connectivityManager;

    /**
     * Interval handed to requestLocationUpdates. handleLocationUpdate sets 5000 ms within 800 m of
     * the nearest device and 10000 ms beyond that.
     */
    private long locationIntervalMs = 5000;
    /**
     * Interval last applied. Location updates restart only when locationIntervalMs differs from
     * it, so fixes that stay in the same distance band do not restart the request.
     */
    private long lastIntervalMs = 5000;

    /**
     * Device this session tracks. It is seeded from the trigger device in onStartCommand or, when
     * null, picked as the closest enabled device on a fix, and is then kept while the lock lookup
     * succeeds.
     */
    DeviceLocation nearestDevice = null;
    /**
     * Lock loaded from the repository for nearestDevice; if it is still null after lookup,
     * handleLocationUpdate stops the service.
     */
    Lock nearestLock = null;
    /**
     * Whether the lock reports the auto-open capability; it selects the open variants of the
     * notification title and text.
     */
    boolean autoOpen;

    /**
     * Reused buffer for distance calculations on location updates
     */
    private final float[] distanceResults = new float[3];

    /**
     * Created in onCreate and registered for WiFi network state changes together with the stop and
     * keep-alive receivers.
     */
    @Nullable
    private WiFiStateReceiver wifiStateReceiver;

    /**
     * Notification passed to startForeground. onStartCommand builds the pre-location version and
     * showNotification replaces it with the area version.
     */
    private Notification notification;

    /**
     * Guards the registration in handleLocationUpdate and markLeftHome, and tells
     * unregisterReceivers whether there is anything to remove.
     */
    private boolean receiversRegistered;
    /**
     * Set by showNotification; once true, the area notification and the IN_AREA entry are not
     * produced again in this session.
     */
    private boolean notificationShown;
    /**
     * Makes sure wake-up geofences for the other devices are scheduled at most once per service
     * instance.
     */
    private boolean wakeUpScheduled;
    /**
     * Makes sure the inner wake-up geofence for the nearest device is added at most once per
     * service instance.
     */
    private boolean innerGeofenceAdded;
    /**
     * Extra from the start intent. It survives later starts because onStartCommand only overwrites
     * it when the extra is present.
     */
    private String serviceMessage;
    /**
     * Last fix seen by handleLocationUpdate, read by isRecentlySuspended and by stopReceiver when
     * saving a suspension; null until the first fix.
     */
    private Location lastLocation;
    /**
     * Quote-stripped SSID of the connected network that matched, written by
     * matchesConnectedNetwork and then saved to locationSettings.
     */
    private String currentSsid;
    /**
     * ID of the device that triggered the start. It seeds nearestDevice and nearestLock, keys the
     * suspension lookup and is skipped when adding wake-up geofences.
     */
    private String triggerDeviceId;

    /**
     * Loaded in onStartCommand only after the start checks pass; handleLocationUpdate writes the
     * matched SSID and the waiting flag into it.
     */
    private LocationSettings locationSettings;
    /**
     * Reloaded on every restartLocationUpdates call, so the list is in place before the first fix
     * reaches handleLocationUpdate.
     */
    private List<DeviceLocation> enabledDevices;
    /**
     * Static so init can test it without a service instance; set in onCreate and onStartCommand
     * and cleared in onDestroy.
     */
    private static boolean serviceRunning = false;

    /**
     * Checks whether any AU enabled device exists and a user is logged in.
     */
    public static boolean hasAutoUnlockDevices() {
        boolean hasDevices = false;

        try {
            // Both conditions must hold. An exception from either lookup is logged and the method
            // returns false, so a failing query counts as having no devices.
            if (!DeviceLocation.getAllAutoUnlockEnabled().isEmpty() && User.currentUser() != null) {
                hasDevices = true;
            }
        } catch (Exception e) {
            LOG.error("Devices Check exception", e);
        }
        return hasDevices;
    }

    /**
     * Checks AU device for any matching nearby WiFi network to the
     * configured network for the device. Networks are matched on both SSID
     * and BSSID only when they are Xfinity Community wifi or Spectrum network, otherwise networks are matched only by SSID.
     *
     * @param device       DeviceLocation that network will be matched against
     * @param scanNetworks nearby networks (SSIDs)
     * @return        true=device network found in nearby networks, false=device network not found
     * @throws Exception if unable to access networks for device
     */
    static Boolean matchesScannedNetwork(DeviceLocation device, List<ScanResult> scanNetworks) throws Exception {
        // Compares every saved network of the device with every scan result and returns on the
        // first match; with no saved networks or an empty scan the result is false.
        for (DeviceNetwork network : DeviceNetwork.getNetworks(device.getDeviceID())) {
            for (ScanResult scanNetwork : scanNetworks) {
                // For these two shared SSIDs only the scanned BSSID is compared with the saved
                // MAC, so another access point broadcasting the same name does not count as home.
                if (scanNetwork.SSID.equals("xfinitywifi") || scanNetwork.SSID.equals("TWCWiFi")) {
                    if (network.getMac().equals(scanNetwork.BSSID)) {
                        return true;
                    }
                } else if (BrabeFenUtils.PATTERN_QUOTE.matcher(scanNetwork.SSID).replaceAll("").equals(network.getSSID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns PendingIntent flag for the geofence creation
     */
    public static int getMutablePendingIntentForGeofence() {
        // From API 31 a PendingIntent must state its mutability; this one is mutable so the system
        // can fill in the geofence event data, while older versions only need FLAG_UPDATE_CURRENT.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                FLAG_MUTABLE | FLAG_UPDATE_CURRENT :
                FLAG_UPDATE_CURRENT;
    }

    /**
     * Attempts to start the service as foreground service after checking all necessary AU requirements. If any
     * requirements are not met, or the service or a lock operation is already running, method will return false
     * and not start the service.
     *
     * @param context        Context where the service start request originated
     * @param serviceMessage optional service message passed to the service
     * @param triggerDeviceId optional ID of the device that triggered the start
     * @return Whether the service start was attempted
     */
    public static boolean init(Context context, String serviceMessage, String triggerDeviceId) {

        //check location services is enabled on device
        if (LocationUtils.isLocationDisabled(context)) {
            // Each failed precondition logs its own analytics event and returns false without
            // starting anything. onStartCommand repeats the same three checks, since the state can
            // change before the service actually starts.
            new LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Location Services OFF - service").logThis();

            return false;
        }

        //check if any monitored AU devices exist
        if (!hasAutoUnlockDevices()) {
            new LunaEvent("Auto-Unlock").putCustomAttribute("Error", "AU undetected - service").logThis();

            return false;
        }

        //Check that BLE related permission is granted
        if (PermissionDelegate.needsBlePermissions(context)) {
            new LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Ble permission disabled - service").logThis();

            return false;
        }

        // Looks up the calling frame so the debug log shows which class, method and line asked for
        // the start.
        ThreadUtil.LookBackStackTrace.Element callingElement = new ThreadUtil.LookBackStackTrace().getCallingElementAt(0);
        LOG.debug(String.format("Init from: class=%s, method=%s, line=%s", callingElement.getClassName(),
                callingElement.getMethodName(), callingElement.getLineNumber()));

        // A start is refused while this service or a lock operation is already running, so a new
        // tracking session never overlaps an operation in progress.
        if (!serviceRunning && !LockOperationService.isRunning()) {
            //create intent to start service
            Intent service = new Intent(context, AutoUnlockForegroundService.class);
            //add service message if it exists
            if (serviceMessage != null) {
                // Read back under the same key in onStartCommand; both the key and this value must
                // stay in step with those reads.
                service.putExtra("com.brabefen.luna.au.SERVICE_MESSAGE", serviceMessage);
            }

            if (triggerDeviceId != null) {
                // Read back in onStartCommand to pin the session to this device before any fix
                // arrives.
                service.putExtra("com.brabefen.luna.au.TRIGGER_DEVICE_ID", triggerDeviceId);
            }

            // On API 31 and higher a start from the background can throw
            // ForegroundServiceStartNotAllowedException. It is caught and logged together with the
            // battery-optimization state, and the method still returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    LOG.debug("Start auto unlock service, build version is {}", Build.VERSION.SDK_INT);
                    context.startForegroundService(service);
                } catch (ForegroundServiceStartNotAllowedException foregroundServiceStartNotAllowedException) {
                    // Logged only, to show whether battery optimization applied when the start was
                    // refused.
                    boolean notIgnoringBatteryOptimizations = !context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName());
                    LOG.debug("The app isn't ignoring BatteryOptimizations when is running in the background: {}", notIgnoringBatteryOptimizations);
                    LOG.error("If the app is running in the background, unable to start auto unlock service because of ForegroundServiceStartNotAllowedException");
                }
            } else {
                LOG.debug("Start auto unlock service, build version is {}", Build.VERSION.SDK_INT);
                context.startForegroundService(service);
            }
            // True means a start was attempted, not that the service is now running.
            return true;
        }
        return false;
    }

    /**
     * Allows check for service already running before service is started
     */
    public static boolean isRunning() {
        return serviceRunning;
    }

    /**
     * Stop BLE scan
     */
    private void stopBleScan() {
        // Called whenever the service leaves a scanning phase, before a new scan, and in
        // onDestroy.
        BrabeFenBluetoothManager.getInstance().cancelScan();
    }


    /**
     * Checking for stale "arrival" on service start.
     */
    private void checkStaleArrivalOnStart() {
        // if developer mode is on and  service restarting
        // prioritize getting location updates and ignoring ble update
        if (Prefs.getAutoUnlockDeveloperMode() || nearestDevice == null || nearestDevice.getPreviousAction().equals("cameHome")) {
            // With developer mode on, no tracked device, or the device already marked cameHome,
            // there is no missed arrival to look for, so location tracking starts straight away.
            restartLocationUpdates();
            return;
        }

        boolean insideHome = false;
        try {
            // blockingGet holds the calling thread until the check ends. The scan check runs only
            // when the connected network does not match, and checkScannedNetworks caps it at 5
            // seconds.
            boolean inHome = checkConnectedNetwork(nearestDevice).blockingGet();
            if (inHome || checkScannedNetworks(nearestDevice).blockingGet()) {
                insideHome = true;
            }
        } catch (Exception e) {
            // A failure or timeout leaves insideHome false, so the start falls through to the BLE
            // scan alone.
            LOG.error("Failed to check WiFi");
        }

        // the home network is in range, so record the arrival that was missed
        if (insideHome) {
            AuAux.showDebugNotification(this, "Service: WiFi - Stale Arrival", ++AuAux.debugNotifId);
            new LunaEvent("Auto-Unlock").putCustomAttribute("Service", "WiFi - Stale Arrival").logThis();
            // Marking cameHome before recording means later fixes can no longer take the arrival
            // branch, which requires wentOut, and handleBleArrivalScan skips the device too.
            nearestDevice.setPreviousAction("cameHome");
            nearestDevice.save();
            recordArrival(nearestLock, triggerDeviceId);
            // Hands presence over to an exit geofence; the callback stops the service.
            delegate.addExitGeofence(this, nearestDevice, false, this::stopOnWifiArrival);
        }

        // The BLE check runs even after a WiFi stale arrival. Without a Bluetooth manager it is
        // skipped and location tracking starts, otherwise handleBleArrivalScan restarts location
        // updates once the scan reports.
        if (BrabeFenBluetoothManager.getInstance() == null) {
            restartLocationUpdates();
        } else {
            BrabeFenBluetoothManager.getInstance().scanForDevices(new BrabeFenBluetoothManager.ScanOptions.AllLocks((set -> {
                handleBleArrivalScan(set);
            })));
        }
    }

    /**
     * Schedules the wake up geofence creation on background thread, to prevent any blocking of UI thread.
     * Needed for exit geofence creation and wake up geofence creation for multiple AU devices.
     * Only call once per service session and if multiple AU devices exits.
     */
    private void scheduleGeofenceUpdate(Location last) {
        // Set before the background task runs, so a second fix arriving meanwhile does not
        // schedule it again.
        wakeUpScheduled = true;
        // Geofence setup runs on an io thread so the location callback is not held up.
        Schedulers.io().scheduleDirect(() -> addWakeUpGeofences(last));
    }

    /**
     * Check if WiFi is enabled and turn on if needed
     */
    private void ensureWifiEnabled() {
        // Logs a WiFi-disabled event when the manager is missing or WiFi is off, then asks the
        // manager to enable it when one exists.
        WifiManager wm = getApplicationContext().getSystemService(WifiManager.class);
        //turn on wifi if it isn't
        if (wm == null || !wm.isWifiEnabled()) {
            new LunaEvent("Auto-Unlock").putCustomAttribute("Error", "WiFi Disabled - service").logThis();
            if (wm != null) {
                wm.setWifiEnabled(true);
            }
        }
    }

    /**
     * Registers app receivers necessary for geofence interaction.
     * This should only be called if auto unlock is enabled by the user and if the service is running
     */
    private void registerReceivers() {
        // Set first so unregisterReceivers knows registration happened. The stop and keep-alive
        // receivers are not exported, so only broadcasts from this app, such as the notification
        // button PendingIntents, reach them.
        receiversRegistered = true;
        ContextCompat.registerReceiver(this, stopReceiver, new IntentFilter("com.brabefen.luna.AutoUnlock" +
                ".stop"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, keepAliveReceiver, new IntentFilter("com.brabefen.luna.AutoUnlock" +
                ".keepAlive"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Registered for WiFi network state changes, separately from the two button receivers.
        this.registerReceiver(wifiStateReceiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * Compares AU device configured network with current network signal
     *
     * @param device DeviceLocation that WiFi will be matched against
     * @return true if current device is connected to WiFi that matches AU device configured network
     */
    private Single<Boolean> checkConnectedNetwork(DeviceLocation device) {
        // Emits false unless the phone has finished connecting. When a connection exists,
        // matchesConnectedNetwork also merges it into the device's saved networks.
        return RxWifiManager.getCurrentNetwork(this)
                .map(wifiInfo -> matchesConnectedNetwork(device, wifiInfo));
    }

    /**
     * Scans nearby networks and compares them to AU device configured network
     *
     * @param device DeviceLocation that nearby networks will be matched against
     * @return true if the list of nearby networks contains the configured network for the device
     */
    private Single<Boolean> checkScannedNetworks(DeviceLocation device) {
        // Fails with a timeout error if the scan takes more than 5 seconds; callers using
        // blockingGet receive that failure as an exception.
        return RxWifiManager.scanNetworks(getApplicationContext())
                .timeout(5L, TimeUnit.SECONDS)
                .map(scanResults -> matchesScannedNetwork(device, scanResults));
    }

    /**
     * Only a start carrying AU_SERVICE_SUSPENDABLE is checked. It returns true when the trigger
     * device's latest saved entry is a suspension within 100 m of lastLocation and under 4 hours
     * old. For example, a suspension 60 m away recorded 3 hours ago returns true, while one 150 m
     * away returns false.
     */
    private boolean isRecentlySuspended() {
        if (!AutoUnlockForegroundService.AU_SERVICE_SUSPENDABLE.equals(serviceMessage)) {
            return false;
        }

        boolean recentlySuspended = false;
        UserLocation userLocation = UserLocation.latestForDevice(triggerDeviceId);
        if (userLocation != null && userLocation.actionTaken.getAction() == UserLocation.EventString.Action.SUSPENDED) {

            // Local buffer, so this check does not overwrite the field that handleLocationUpdate
            // reads its distances from.
            float[] distanceResults = new float[3];
            // Uses lastLocation, which handleLocationUpdate assigns before it reaches this check.
            Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(),
                    userLocation.getLatitude(),
                    userLocation.getLongitude(),
                    distanceResults);

            double distanceFromSuspendedLocation = distanceResults[0];
            if (distanceFromSuspendedLocation <= 100) {
                // within 100 meters, within 4 hours.
                if ((System.currentTimeMillis() - userLocation.timestamp) < (4 * DateUtils.HOUR_IN_MILLIS)) {
                    recentlySuspended = true;
                }
            }
        }
        return recentlySuspended;
    }

    /**
     * Functional callback from delegate.addExitGeofence
     */
    private kotlin.Unit stopOnWifiArrival() {
        // Returns kotlin.Unit.INSTANCE because the delegate expects a Kotlin function type. The
        // other stop callbacks below have the same shape and differ only in where they are passed.
        stopSelf();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Functional callback from delegate.addExitGeofence
     */
    private kotlin.Unit stopOnBleArrival() {
        stopSelf();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Functional callback from scanForDevices
     */
    private void handleBleArrivalScan(SortedSet<? extends BrabeFenScanResult> scanResult) {
        // A null set counts as no locks heard. In every case location updates restart at the end,
        // so the session continues from location.
        if (scanResult != null) {
            for (final BrabeFenScanResult entry : scanResult) {
                if (entry.getLockId() != null) {
                    // Only the trigger device counts, and only while it is not already cameHome,
                    // so a WiFi stale arrival recorded earlier in checkStaleArrivalOnStart is not
                    // recorded twice.
                    if (entry.getLockId().equals(triggerDeviceId) && !nearestDevice.getPreviousAction().equals("cameHome")) {
                        AuAux.showDebugNotification(this, "Service: BLE - Stale Arrival", ++AuAux.debugNotifId);
                        new LunaEvent("Auto-Unlock").putCustomAttribute("Service", "BLE - Stale Arrival").logThis();
                        nearestDevice.setPreviousAction("cameHome");
                        nearestDevice.save();
                        recordArrival(nearestLock, triggerDeviceId);
                        delegate.addExitGeofence(this, nearestDevice, false, this::stopOnBleArrival);
                    }
                }
            }
        }
        restartLocationUpdates();
    }

    /**
     * Functional callback from delegate.addWakeUpGeofence
     */
    private kotlin.Unit stopOnWakeUpGeofence() {
        stopSelf();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Sets up geofences for nested wake up geofences for service restart.
     */
    private void addWakeUpGeofences(Location last) {
        // Skips the trigger device and the nearest lock, which handleLocationUpdate handles
        // itself. Any other device farther than 500 m gets an inner wake-up geofence, and farther
        // than 1600 m also a wake-up geofence. For example, a device 1000 m away gets only the
        // inner one.
        float[] distanceResults = new float[3];
        for (DeviceLocation d : enabledDevices) {
            // nearestLock is non-null here because handleLocationUpdate returns before scheduling
            // whenever the lock lookup fails.
            if (!d.getDeviceID().equals(triggerDeviceId) && !d.getDeviceID().equals(nearestLock.getID())) {
                Location.distanceBetween(d.getLatitude(), d.getLongitude(), last.getLatitude(),
                        last.getLongitude(), distanceResults);
                if (distanceResults[0] > 500) {
                    delegate.addInnerWakeUpGeofence(this, d);
                }
                if (distanceResults[0] > 1600) {
                    delegate.addWakeUpGeofence(this, d, false, this::stopOnWakeUpGeofence);
                }
            }
        }
    }

    /**
     * Compare with currently connected network with AU device configured network
     *
     * @param device DeviceLocation that WiFi will be matched against
     * @return Boolean if the connected network matches AU device configured network
     */
    private Boolean matchesConnectedNetwork(DeviceLocation device, WifiInfo wifiInfo) throws Exception {

        // A network ID of -1 or a supplicant state other than COMPLETED means there is no finished
        // connection, so nothing is merged and the result is false.
        if (wifiInfo.getNetworkId() == -1 || !wifiInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            return false;
        }
        // Merge the connected network into the device networks before matching.
        // Return when the first matching network is found
        AuAux.mergeSingleDeviceNetwork(device, wifiInfo);
        // Same rule as matchesScannedNetwork, but against the live connection, and the stripped
        // SSID is stored in currentSsid on success. Here the shared-SSID test looks at the saved
        // network's SSID rather than the connected one.
        for (DeviceNetwork network : DeviceNetwork.getNetworks(device.getDeviceID())) {
            if ("xfinitywifi".equals(network.getSSID()) || "TWCWiFi".equals(network.getSSID())) {
                if (network.getMac().equals(wifiInfo.getBSSID())) {
                    currentSsid = BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("");
                    return true;
                }
            } else if (BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("").equals(network.getSSID())) {
                currentSsid = BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("");
                return true;
            }
        }
        return false;
    }

    /**
     * Functional callback from delegate.addWakeUpGeofence
     */
    private kotlin.Unit stopOnLeftArea() {
        stopSelf();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Functional callback from delegate.addExitGeofence
     */
    private kotlin.Unit stopOnCloseExit() {
        stopSelf();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Functional callback from delegate.addExitGeofence
     */
    private kotlin.Unit stopOnCloseExit2() {
        stopSelf();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Functional callback from delegate.requestLocationUpdates
     */
    private kotlin.Unit onLocationUpdate(Location location) {
        // Adapts the delegate's Kotlin callback to handleLocationUpdate.
        handleLocationUpdate(location);
        return kotlin.Unit.INSTANCE;
    }
    /**
     * Functional callback from scanForDevices
     */
    private void onExitScanResults(DeviceLocation device, Lock lock, Location location, SortedSet<? extends BrabeFenScanResult> scanResult) {
        // If the device's lock is heard, the exit is treated as false and tracking resumes.
        // Otherwise, including a null set, the user is marked as having left.
        if (scanResult != null) {
            for (final BrabeFenScanResult entry : scanResult) {
                if (entry.getLockId() != null) {
                    if (entry.getLockId().equals(device.getDeviceID())) {
                        //ignore exit, still nearby
                        new LunaEvent("Auto-Unlock").putCustomAttribute("Bluetooth", "Prevented False Exit").logThis();
                        restartLocationUpdates();
                        return;
                    }
                }
            }
        }
        markLeftHome(device, lock, location);
    }

    /**
     * Functional callback from delegate.addExitGeofence
     */
    private kotlin.Unit stopOnInsideConfirmed() {
        stopSelf();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Functional callback from scanForDevices
     */
    private void onEnterScanResults(DeviceLocation device, SortedSet<? extends BrabeFenScanResult> scanResult) {
        // Hearing the lock confirms the user is inside, so an exit geofence replaces location
        // tracking. Otherwise location updates restart and the next fix decides again.
        if (scanResult != null) {
            for (final BrabeFenScanResult entry : scanResult) {
                if (entry.getLockId() != null) {
                    if (entry.getLockId().equals(device.getDeviceID())) {
                        new LunaEvent("Auto-Unlock").putCustomAttribute("Bluetooth", "Confirmed Inside").logThis();
                        delegate.addExitGeofence(this, device, true, this::stopOnInsideConfirmed);
                        return;
                    }
                }
            }
        }
        restartLocationUpdates();
    }

    /**
     * Falls back to loading the lock for arrivedDevice when none is passed, and saves nothing if
     * neither is found. A house named "Home" (any case, surrounding spaces ignored) gets
     * ARRIVED_HOME and any other name gets ARRIVED. The entry is saved with a null location.
     */
    private void recordArrival(@Nullable Lock nearestLock, String arrivedDevice) {
        Lock arrivalLock = nearestLock;
        if (arrivalLock == null) {
            arrivalLock = lockRepository.lockFromDB(arrivedDevice);
        }

        if (arrivalLock != null) {
            if (arrivalLock.getHouseName().trim().equalsIgnoreCase("Home")) {
                saveUserLocation(null, new UserLocation.EventString(UserLocation.EventString.Action.ARRIVED_HOME, arrivalLock.getHouseName()), arrivalLock.getID());
            } else {
                saveUserLocation(null, new UserLocation.EventString(UserLocation.EventString.Action.ARRIVED, arrivalLock.getHouseName()), arrivalLock.getID());
            }
        }
    }

    /**
     * Callback from requestLocationUpdates
     * Tracks the distance to the nearest AU device and handles arrival and exit transitions.
     *
     * @param location new location point
     */
    @SuppressLint("ForegroundServiceType")
    private void handleLocationUpdate(Location location) {
        // Stored first so isRecentlySuspended and stopReceiver see this fix.
        lastLocation = location;
        // Picks the closest enabled device by straight-line distance. With an empty list
        // nearestDevice stays null and the service stops below. While a lock is found, the choice
        // is kept for the rest of the session.
        if ((nearestDevice == null) || (nearestLock == null)) {
            float distanceNearest = Float.MAX_VALUE;
            for (DeviceLocation d : enabledDevices) {
                Location.distanceBetween(d.getLatitude(), d.getLongitude(), location.getLatitude(),
                        location.getLongitude(), distanceResults);
                // Strict less-than keeps the earlier device in the list when two distances tie.
                if (distanceResults[0] < distanceNearest) {
                    distanceNearest = distanceResults[0];
                    nearestDevice = d;
                }
            }
        }

        if (nearestLock == null && nearestDevice != null) {
            // Loaded once; later fixes reuse the cached lock.
            nearestLock = lockRepository.lockFromDB(nearestDevice.getDeviceID());
        }

        // Without both a device and a lock no distance or transition can be worked out, so the
        // service logs the failure and stops.
        if (nearestDevice == null || nearestLock == null) {
            new LunaEvent("Auto-Unlock").putCustomAttribute("Error", "Failed to fetch nearest device and/or lock").logThis();
            AuAux.showDebugNotification(this, "Nearest device or lock is null", ++AuAux.debugNotifId);
            stopSelf();
            return;
        } else {
            // Null capabilities count as no auto-open.
            autoOpen = nearestLock.getCapabilities() != null && nearestLock.getCapabilities().getAutoOpen();
        }

        // distanceResults[0] receives the distance in meters; the two bearing slots are not read.
        Location.distanceBetween(nearestDevice.getLatitude(), nearestDevice.getLongitude(), location.getLatitude(),
                location.getLongitude(), distanceResults);
        float distance = distanceResults[0];

        // Arrival means a device marked wentOut with the user within 160 m. Location and BLE stop,
        // and the state flips to cameHome and is saved before the arrival is recorded, so a later
        // start sees the user as home rather than arriving again.
        if (nearestDevice.getPreviousAction().equals("wentOut") && distance < 160) {
            delegate.stopLocationUpdates();
            stopBleScan();

            nearestDevice.setPreviousAction("cameHome");
            nearestDevice.save();
            recordArrival(nearestLock, triggerDeviceId);
            new LunaEvent("Auto-Unlock").putCustomAttribute("Transition", "Entered - Location").logThis();

            //skip the lock operation when the service was started with NO_LOCK_OP
            if (!"com.brabefen.luna.au.service.NO_LOCK_OP".equals(serviceMessage)) {
                //launch lock operation service to open door
               WorkRequestSubmitter.submit(
                    AutoUnlockMetrics.with("AutoUnlockInitiateUnlockAttempt")
                    .source("Location")
                    .build()

                );

                //only register network callback for operateLock if lock has remote capabilities
                if (nearestLock.hasRemoteConnect() && AppFeaturesModel.isAutoUnlockWithRemoteOpEnabled()) {
                // For remote-connect locks with the feature flag on, the unlock waits for
                // wifiNetworkCallback to see the home network on an unmetered connection, so WiFi
                // is switched on first.
                AuAux.enableWifi(getApplicationContext());
                connectivityManager.registerDefaultNetworkCallback(wifiNetworkCallback);
                }
                else {
                // Otherwise the lock operation starts directly from this service's context.
                LockOperationService.operateLock(this, nearestLock);
                }
             }
            // The session ends here whether or not a lock operation was started.
            stopSelf();
            return;
        }

        // A possible departure is a device marked cameHome with the user more than 200 m away.
        // Between 160 m and 200 m neither transition fires, so a fix wobbling around one edge
        // cannot flip the state back and forth.
        if (nearestDevice.getPreviousAction().equals("cameHome") && distance > 200) {
            // if developer mode is on,
            // prioritize getting location updates and ignoring ble update
            if (Prefs.getAutoUnlockDeveloperMode()) {
                // Developer mode skips the WiFi check, and markLeftHomeWithScan then skips the BLE
                // confirmation as well.
                delegate.stopLocationUpdates();
                stopBleScan();
                markLeftHomeWithScan(nearestDevice, nearestLock, location);
                return;
            }
            // Starts true so that a failed WiFi check counts as no home WiFi.
            boolean noWifi = true;
            try {
                boolean connectedNetwork = checkConnectedNetwork(nearestDevice).blockingGet();
                if (connectedNetwork || checkScannedNetworks(nearestDevice).blockingGet()) {
                    noWifi = false;
                }
            } catch (Exception e) {
                new LunaEvent("Auto-Unlock").putCustomAttribute("Error", "WiFi Scan Failed - service").logThis();
            }

            // The departure goes ahead only when the lock has no open BLE connection and home WiFi
            // is neither connected nor scanned. Otherwise the fix continues to the checks below.
            if (!nearestLock.hasOpenBLConnection() && noWifi) {

                delegate.stopLocationUpdates();
                stopBleScan();
                markLeftHomeWithScan(nearestDevice, nearestLock, location);
                return;
            }
        }

        // with multiple AU devices, schedule wake up geofences for the others once per session
        int numberOfDevices = enabledDevices.size();
        // Other devices get wake-up geofences only when more than one device is enabled, and only
        // on the first fix that reaches here.
        if (numberOfDevices > 1 && !wakeUpScheduled) {
            scheduleGeofenceUpdate(location);
        }

        // Beyond 500 m the inner wake-up geofence for the nearest device is added, once per
        // session.
        if (distance > 500 && !innerGeofenceAdded) {
            delegate.addInnerWakeUpGeofence(this, nearestDevice);
            innerGeofenceAdded = true;
        }

        // Beyond 1600 m the user has left the area, so LEFT_AREA is saved and a wake-up geofence
        // takes over. A fix at 2000 m on a first pass runs both this step and the 500 m step
        // above.
        if (distance > 1600) {
            saveUserLocation(location, new UserLocation.EventString(UserLocation.EventString.Action.LEFT_AREA,
                    nearestLock.getHouseName()), nearestLock.getID());
            delegate.addWakeUpGeofence(this, nearestDevice, true, this::stopOnLeftArea);
            return;
        }

        // Still marked home, either within 200 m or farther while WiFi or an open BLE connection
        // shows home. This branch chooses an exit geofence to hand off to, or confirms presence
        // over BLE.
        if (nearestDevice.getPreviousAction().equals("cameHome")) {
            boolean insideHome = false;
            try {
                insideHome = checkConnectedNetwork(nearestDevice).blockingGet();
                // currentSsid was set by matchesConnectedNetwork during the check just above, so
                // the saved SSID is the one that matched.
                if (insideHome) {
                    locationSettings.setCurrentSSID(currentSsid);
                    locationSettings.setWaitingForWiFiDisconnect(true);
                    locationSettings.save();
                }
                // A connected or scanned home network is enough to hand off to the exit geofence.
                if (insideHome || checkScannedNetworks(nearestDevice).blockingGet()) {
                    delegate.addExitGeofence(this, nearestDevice, true, this::stopOnCloseExit2);
                    return;
                }

            } catch (Exception e) {
                AuAux.showDebugNotification(getApplicationContext(), "Failed to check WiFi", ++AuAux.debugNotifId);
                LOG.error("Failed to check WiFi");
                // If the connected check succeeded but the scan then failed, the connection alone
                // is still enough to hand off.
                if (insideHome) {
                    delegate.addExitGeofence(this, nearestDevice, true, this::stopOnCloseExit2);
                    return;
                }
            }

            // With no home WiFi and no open BLE connection, within 80 m the service hands off to
            // an exit geofence. Farther out it stops location and asks a BLE scan whether the user
            // is inside.
            if (!nearestLock.hasOpenBLConnection()) {
                if (distance < 80) {
                    delegate.addExitGeofence(this, nearestDevice, true, this::stopOnCloseExit);
                } else {
                    delegate.stopLocationUpdates();
                    stopBleScan();
                    scanBleForInside(nearestDevice);
                }
                return;
            }

            // An open BLE connection counts as inside.
            delegate.addExitGeofence(this, nearestDevice, true, this::stopOnCloseExit2);
            return;
        }

        // Only reached for a device marked wentOut when no transition fired and the user is within
        // 1600 m.
        if (isRecentlySuspended()) {
            AuAux.showDebugNotification(getApplicationContext(), "Suspended Service. Exiting", ++AuAux.debugNotifId);
            new LunaEvent("Auto-Unlock").putCustomAttribute("Service", "Suspended").logThis();
            delegate.stopLocationUpdates();
            stopSelf();
            return;
        }

        // First fix of the session that reaches here: go foreground, show the approaching
        // notification (type 0) and save IN_AREA once.
        if (!notificationShown) {
            if (!receiversRegistered && isMonitoringAllowed(nearestDevice)) {
                registerReceivers();
                startForegroundNotification();
            }
            if (receiversRegistered) {
                showNotification(nearestLock.getHouseName(), 0);
            }

            saveUserLocation(location, new UserLocation.EventString(UserLocation.EventString.Action.IN_AREA,
                    nearestLock.getHouseName()), nearestLock.getID());
        }

        // For example, 600 m gives 5000 ms and 1200 m gives 10000 ms; crossing 800 m in either
        // direction restarts updates with the new interval.
        if (distance < 800) {
            locationIntervalMs = 5000;
        } else {
            locationIntervalMs = 10 * 1000L;
        }

        if (locationIntervalMs != lastIntervalMs) {
            lastIntervalMs = locationIntervalMs;
            restartLocationUpdates();
        }
    }

    /**
     * Releases power saving hold on the device
     */
    private void releaseWakeLock() {
        // The held check keeps release from being called on a lock that was never acquired or has
        // already timed out.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Stops before requesting so only one update stream is active. It reloads enabledDevices so
     * devices enabled or disabled since the last request count on the next fix, and uses the
     * current locationIntervalMs.
     */
    private void restartLocationUpdates() {
        delegate.stopLocationUpdates();
        enabledDevices = DeviceLocation.getAllAutoUnlockEnabled();
        delegate.requestLocationUpdates(this, locationIntervalMs, this::onLocationUpdate);
    }

    private boolean isMonitoringAllowed(DeviceLocation nearestDevice) {
        return true;
    }

    /**
     * location may be null, as recordArrival passes and stopReceiver can before the first fix.
     */
    private void saveUserLocation(Location location, UserLocation.EventString actionTaken, String deviceID) {
        UserLocation userLocation = new UserLocation(location);
        userLocation.actionTaken = actionTaken;
        userLocation.deviceID = deviceID;
        userLocation.save();
    }

    /**
     * Location updates are already stopped by the caller; onEnterScanResults decides what runs
     * next.
     */
    private void scanBleForInside(DeviceLocation device) {
        BrabeFenBluetoothManager.getInstance().scanForDevices(new BrabeFenBluetoothManager.ScanOptions.AllLocks((set) -> {
            onEnterScanResults(device, set);
        }));
    }

    /**
     * Confirms the departure over BLE before marking it, unless developer mode is on.
     */
    private void markLeftHomeWithScan(DeviceLocation device, Lock lock, Location location) {
        // if developer mode is on,
        // prioritize getting location updates and ignoring ble update
        if (Prefs.getAutoUnlockDeveloperMode()) {
            LOG.debug("isDebuggingAutoUnlock setExitState directly");
            markLeftHome(device, lock, location);
            return;
        }

        BrabeFenBluetoothManager.getInstance().scanForDevices(new BrabeFenBluetoothManager.ScanOptions.AllLocks((set) -> {
            onExitScanResults(device, lock, location, set);
        }));
    }

    @SuppressLint("ForegroundServiceType")
    private void markLeftHome(DeviceLocation device, Lock lock, Location location) {
        // Only logs when the start came from the left-house worker; the departure is marked for
        // every start.
        if (AU_SERVICE_LEFT_WORKER.equals(serviceMessage)) {
            LOG.debug("AULeftHouseWorker: Left House Success");
            new LunaEvent("AutoUnlockV2")
                    .putCustomAttribute("AULeftHouseWorker", "Left House Success")
                    .logThis();
        }

        // Saved before anything else so a restarted service sees wentOut and can detect the return
        // within 160 m.
        device.setPreviousAction("wentOut");
        device.save();

        if (!receiversRegistered && isMonitoringAllowed(device)) {
            registerReceivers();
            startForegroundNotification();
        }

        // Location updates restart only when receivers are registered; the service then keeps
        // tracking for the return.
        if (receiversRegistered) {
            showNotification(lock.getHouseName(), 1);
            restartLocationUpdates();
        }

        saveUserLocation(location, new UserLocation.EventString(UserLocation.EventString.Action.LEFT_HOME,
                lock.getHouseName()), lock.getID());
        // Two analytics events are logged for the same departure, one per attribute.
        new LunaEvent("Auto-Unlock").putCustomAttribute("Transition", "Exited - Location").logThis();
        new LunaEvent("Auto-Unlock").putCustomAttribute("Process", "Left Home").logThis();
    }

    @SuppressLint("ForegroundServiceType")
    private void startForegroundNotification() {
        // API 29 and higher takes foreground service types, here location and connected device,
        // matching the GPS and BLE work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                SERVICE_NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION | ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
            );
        } else {
            startForeground(SERVICE_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Unregisters any of the AU related receivers from the service
     */
    private void unregisterReceivers() {
        // An IllegalArgumentException from a receiver that is not registered is caught and logged,
        // so onDestroy still reaches super.onDestroy.
        try {
            if (receiversRegistered) {
                unregisterReceiver(stopReceiver);
                unregisterReceiver(keepAliveReceiver);
                unregisterReceiver(wifiStateReceiver);
            }
        } catch (IllegalArgumentException e) {
            LOG.error("Unregister BroadcastReceiver", e);
        }
    }

    /**
     * Display or update the notification to let the user know when they are entering a
     * geofence and that theyre auto-unlock has begun waiting for BLE beacon or wifi connection.
     * Back button on phone will minimize application, button on notification will stop service and geofencing
     *
     * @param houseName house name of the geofenced lock
     * @param type      0=entering, 1=leaving, 2=extended by the user
     */
    @SuppressLint("ForegroundServiceType")
    private void showNotification(String houseName, int type) {
        // Set first; handleLocationUpdate uses it to show the area notification only once.
        notificationShown = true;
        String contentText = Html.fromHtml(getString(R.string.au_service_notification_default, houseName)).toString();
        String bigText = Html.fromHtml(getString(R.string.au_service_notification_default_expanded,
                houseName, houseName)).toString();

        // The two buttons broadcast to keepAliveReceiver and stopReceiver, with reason extras that
        // those receivers log.
        Intent button1Intent = new Intent("com.brabefen.luna.AutoUnlock.keepAlive");
        button1Intent.putExtra("com.brabefen.luna.AutoUnlock.HOUSE_NAME", houseName);
        button1Intent.putExtra("com.brabefen.luna.AutoUnlock.CONTINUE_REASON", "Approaching");
        Intent button2Intent = new Intent("com.brabefen.luna.AutoUnlock.stop");
        button2Intent.putExtra("com.brabefen.luna.AutoUnlock.SUSPEND_REASON", "Passing Through");

        // Request codes 9423 and 9422 are reused for every version of each button; with
        // FLAG_UPDATE_CURRENT the existing PendingIntent is updated with the new extras instead of
        // a second one being made.
        NotificationCompat.Action button1 = new NotificationCompat.Action.Builder(R.drawable.ic_menu_app_logo,
                getString(R.string.au_service_notification_action_yes_stay_active),
                PendingIntent.getBroadcast(this, 9423,
                        button1Intent, FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE)).build();

        NotificationCompat.Action button2 = new NotificationCompat.Action.Builder(R.drawable.close_copy_2,
                getString(R.string.au_service_notification_action_no_suspend),
                PendingIntent.getBroadcast(this, 9422,
                        button2Intent, FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE)).build();

        // Type 1 is the leaving notification, with text for a house named "Home" and different
        // button reasons.
        if (type == 1) {
            contentText = Html.fromHtml(getString(R.string.au_service_notification_left, houseName)).toString();
            bigText = Html.fromHtml(getString(R.string.au_service_notification_left_expanded,
                    houseName, houseName)).toString();
            if (houseName.trim().equalsIgnoreCase("Home")) {
                bigText = Html.fromHtml(getString(R.string.au_service_notification_left_expanded_home,
                        houseName, houseName)).toString();
            }
            button1Intent.removeExtra("com.brabefen.luna.AutoUnlock.CONTINUE_REASON");
            button1Intent.putExtra("com.brabefen.luna.AutoUnlock.CONTINUE_REASON", "Returning Soon");
            button2Intent.removeExtra("com.brabefen.luna.AutoUnlock.SUSPEND_REASON");
            button2Intent.putExtra("com.brabefen.luna.AutoUnlock.SUSPEND_REASON", "Not Returning Soon");
            // Buttons are rebuilt after the extras change; the reused request codes make them
            // replace the entering versions.
            button1 = new NotificationCompat.Action.Builder(R.drawable.ic_menu_app_logo, getString(R.string.au_service_notification_action_yes_stay_active), PendingIntent.getBroadcast(this, 9423,
                    button1Intent, FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE)).build();
            button2 = new NotificationCompat.Action.Builder(R.drawable.close_copy_2, getString(R.string.au_service_notification_action_no_suspend),
                    PendingIntent.getBroadcast(this, 9422, button2Intent, FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE)).build();
        } else if (type == 2) {
            // Type 2 comes from keepAliveReceiver after a stay-active tap; the content and
            // expanded text both use the extension string.
            contentText = Html.fromHtml(getString(R.string.au_service_notification_extension, houseName)).toString();
            bigText = Html.fromHtml(getString(R.string.au_service_notification_extension, houseName)).toString();
            button1Intent.removeExtra("com.brabefen.luna.AutoUnlock.CONTINUE_REASON");
            button1Intent.putExtra("com.brabefen.luna.AutoUnlock.CONTINUE_REASON", "Stay Active");
            button2Intent.removeExtra("com.brabefen.luna.AutoUnlock.SUSPEND_REASON");
            button2Intent.putExtra("com.brabefen.luna.AutoUnlock.SUSPEND_REASON", "After Extending");
            button1 = new NotificationCompat.Action.Builder(R.drawable.ic_menu_app_logo, getString(R.string.au_service_notification_action_stay_active), PendingIntent.getBroadcast(this, 9423,
                    button1Intent, FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE)).build();
            button2 = new NotificationCompat.Action.Builder(R.drawable.close_copy_2, getString(R.string.au_service_notification_action_suspend),
                    PendingIntent.getBroadcast(this, 9422, button2Intent, FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE)).build();
        }

        // The title depends on autoOpen, which handleLocationUpdate sets before any area
        // notification is shown.
        String notificationTitle = getString(autoOpen ? R.string.au_service_notification_title_open : R.string.au_service_notification_title);
        notification = new NotificationCompat.Builder(this, ChannelManager.getChannelId(ChannelManager.ChannelType.AU_SERVICE))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .addAction(button1)
                .addAction(button2)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(bigText))
                .setOngoing(true)
                .setContentTitle(notificationTitle)
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();

        // Calling startForeground again with the same ID replaces the notification that is already
        // shown.
        startForegroundNotification();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.debug("#AU-CHECK AutoUnlockForegroundService onCreate method called");
        // Set as soon as the service is created, so init refuses a second start while
        // onStartCommand is still running its checks.
        serviceRunning = true;
        Luna.getApp().initToLevel(1);
        connectivityManager = getSystemService(ConnectivityManager.class);

        AuAux.createNotificationChannels(this);
        // Created here so registerReceivers always has an instance to register.
        wifiStateReceiver = new WiFiStateReceiver();
    }

    @Override
    public void onDestroy() {
        // Clears the flag so init can start a new session, then stops scanning and location,
        // releases the wake lock and removes the receivers.
        serviceRunning = false;
        stopBleScan();
        delegate.stopLocationUpdates();
        releaseWakeLock();
        unregisterReceivers();
        super.onDestroy();
    }

    @SuppressLint("ForegroundServiceType")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug("#AU-CHECK AutoUnlockForegroundService onStartCommand method called");
        // A null intent leaves the previous message and trigger ID in place.
        if (intent != null) {
            if (intent.hasExtra("com.brabefen.luna.au.SERVICE_MESSAGE")) {
                serviceMessage = intent.getStringExtra("com.brabefen.luna.au.SERVICE_MESSAGE");
            }
            if (intent.hasExtra("com.brabefen.luna.au.TRIGGER_DEVICE_ID")) {
                triggerDeviceId = intent.getStringExtra("com.brabefen.luna.au.TRIGGER_DEVICE_ID");
            }
        }

        // With a trigger device the session is pinned to it before any fix; handleLocationUpdate
        // looks the lock up again only if this lookup fails.
        if (!TextUtils.isEmpty(triggerDeviceId)) {
            nearestDevice = DeviceLocation.ofDevice(triggerDeviceId);
            nearestLock = lockRepository.lockFromDB(triggerDeviceId);
            if (nearestLock != null && nearestLock.getCapabilities() != null)
                autoOpen = nearestLock.getCapabilities().getAutoOpen();
        }

        // Pre-location notification with only the suspend button, which carries no reason extra. A
        // service started with startForegroundService must call startForeground soon after, so
        // this is shown before the slower checks.
        notification = new NotificationCompat.Builder(this, ChannelManager.getChannelId(ChannelManager.ChannelType.AU_SERVICE))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .addAction(R.drawable.close_copy_2,
                        getString(R.string.au_service_notification_action_suspend),
                        PendingIntent.getBroadcast(this, 9422,
                                new Intent("com.brabefen.luna.AutoUnlock.stop"),
                                FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE))
                .setOngoing(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(getString(autoOpen ? R.string.au_service_notification_pre_location_open : R.string.au_service_notification_pre_location)))
                .setContentTitle(getString((autoOpen ? R.string.au_title_open : R.string.au_title)))
                .setContentText(getString(autoOpen ? R.string.au_service_notification_pre_location_open : R.string.au_service_notification_pre_location))
                .setPriority(3)
                .build();

        // If promotion fails, the failure is reported and the service stops.
        try {
            startForegroundNotification();
        } catch (Exception e) {
            reportStartFailure("startForeground exception: " + e.getMessage(), intent);
            stopSelf();
            return START_REDELIVER_INTENT;
        }
        // Registration happens right after promotion, before the checks, so onDestroy has
        // receivers to remove even when a check below stops the service.
        registerReceivers();

        //check location services is enabled on device
        if (LocationUtils.isLocationDisabled(this)) {
            // Each failed check reports the reason with the start intent and stops the service.
            reportStartFailure("Location Services OFF - service", intent);
            stopSelf();
            return START_REDELIVER_INTENT;
        }
        // Check that AU enabled devices exist
        if (!hasAutoUnlockDevices()) {
            // The report says whether a user is logged in, which separates a missing user from
            // missing devices.
            reportStartFailure(String.format("AU undetected with user's '%s' status - service",
                    (User.currentUser() == null) ? "logout" : "login"), intent);
            stopSelf();
            return START_REDELIVER_INTENT;
        }
        //Check that BLE related permission is granted
        if (PermissionDelegate.needsBlePermissions(this)) {
            reportStartFailure("Ble permission disabled - service", intent);
            stopSelf();
            return START_REDELIVER_INTENT;
        }
        // Set again in case a previous session's onDestroy cleared it while this instance was
        // still alive.
        serviceRunning = true;
        ensureWifiEnabled();
        // Stop any BLE scans
        stopBleScan();

        AuAux.enableBluetooth(this);

        // Loaded here because handleLocationUpdate writes the matched SSID into it.
        locationSettings = LocationSettings.getSettings();

        acquireWakeLock();

        // With a trigger device, the start first checks for a missed arrival; otherwise it goes
        // straight to location tracking.
        if (!TextUtils.isEmpty(triggerDeviceId)) {
            checkStaleArrivalOnStart();
        } else {
            restartLocationUpdates();
        }
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if
        // its process is killed, which restores serviceMessage and triggerDeviceId.
        return START_REDELIVER_INTENT;
    }

    /* PowerManager:
    We use a WakeLock to keep the CPU running so we can access location and network information
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The wake lock is created once per instance and acquired with a one-hour timeout of
        // 3,600,000 ms, so the CPU is let go even if onDestroy never runs.
        if (wakeLock == null) {

            // Get a PowerManager instance so we can request the wake lock
            PowerManager powerManager = getSystemService(PowerManager.class);

            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationManagerService");
            } else {
                new LunaEvent("Auto-Unlock").putCustomAttribute("Wake_Lock", "Failure to get wake lock").logThis();
            }
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(3600000L);
            // With reference counting off, the single release in releaseWakeLock frees the lock
            // however many acquire calls were made.
            wakeLock.setReferenceCounted(false);
        } else {
            new LunaEvent("Auto-Unlock").putCustomAttribute("Wake_Lock", "Wake lock not held").logThis();
        }
    }

    /**
     * Builds a cause string from the error, the intent, its package and its extras, logs it and
     * records it as an exception. Any failure while doing so is only logged, so the caller can
     * still stop the service.
     */
    private void reportStartFailure(String errorMsg, Intent intent) {
        new LunaEvent("Auto-Unlock").putCustomAttribute("Error", errorMsg).logThis();
        try {
            String cause;
            if (intent == null) {
                cause = String.format("error: %s; intent: null", errorMsg);
            } else {
                String intentPackage = intent.getPackage();
                Bundle bundle = intent.getExtras();
                cause = String.format("error: %s; intent: %s; package: %s; extras: %s",
                        errorMsg,
                        intent,
                        intentPackage == null ? "null" : intentPackage,
                        bundle == null ? "null" : bundle);
            }
            LOG.error("start auto unlock service failed when starting: {}", cause);
            crashlytics.recordException(new IllegalAccessException(cause));
        } catch (Exception e) {
            LOG.error("Submit event to Firebase failed.", e);
        }
    }

    /** Network callback for connecting to the lock **/
    private final ConnectivityManager.NetworkCallback wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {

        // Makes sure the lock is operated at most once through this callback, since capability
        // changes can arrive repeatedly.
        private boolean lockOperated;

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull final Network network, @NonNull final NetworkCapabilities capabilities) {
            super.onCapabilitiesChanged(network, capabilities);
            // Work moves to the main thread, where the WiFi checks block until they finish, the
            // scan for up to 5 seconds.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {

                    if (lockOperated) {
                        return;
                    }

                    boolean networkIsUnmetered = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);

                    try {
                        // The lock is operated only on an unmetered network with the home WiFi
                        // connected or in scan range; in any other case the callback waits for the
                        // next capability change.
                        if (!(checkConnectedNetwork(nearestDevice).blockingGet() || checkScannedNetworks(nearestDevice).blockingGet()) || !networkIsUnmetered) {
                            return;
                        }
                    } catch (Exception e) {
                        LOG.error("Checking wifi for operation failed", e);
                        return;
                    }
                    lockOperated = true;
                    LockOperationService.operateLock(AutoUnlockForegroundService.this, nearestLock);
                    // Unregistering after the first operation stops further callbacks.
                    connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                }
            });
        }

        @Override
        public void onLost(@NonNull final Network network) {
            super.onLost(network);
        }
    };

    /**
     * Broadcast receiver that may be called when the service is stopped (e.g. suspended) by the user
     * Will record user "suspended" action along with their current location
     * and stop the service.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs the suspend reason, or "Default" for the pre-location button, which sends no
            // reason. The SUSPENDED entry is saved with lastLocation and triggerDeviceId, which is
            // what isRecentlySuspended later finds.
            String reason = intent.getStringExtra("com.brabefen.luna.AutoUnlock.SUSPEND_REASON");
            if (reason != null) {
                new LunaEvent("Auto-Unlock").putCustomAttribute("Service", "User Stopped: " + reason).logThis();
            } else {
                new LunaEvent("Auto-Unlock").putCustomAttribute("Service", "User Stopped: Default").logThis();
            }
            saveUserLocation(lastLocation, new UserLocation.EventString(UserLocation.EventString.Action.SUSPENDED),
                    triggerDeviceId);

            // Location updates stop before stopSelf, so no fix is handled while the service shuts
            // down.
            delegate.stopLocationUpdates();

            stopSelf();
        }
    };

    @SuppressLint("ForegroundServiceType")
    private final BroadcastReceiver keepAliveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents with a house name, which come from showNotification's buttons, switch
            // the notification to the extension version. Below API 31 the notification shade is
            // closed first.
            String houseName = intent.getStringExtra("com.brabefen.luna.AutoUnlock.HOUSE_NAME");
            String continueReason = intent.getStringExtra("com.brabefen.luna.AutoUnlock.CONTINUE_REASON");
            if (houseName != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                } else {
                    // On Android 12 and higher don't need to make notification area auto-dismiss when you click the notification button
                    LOG.info("On Android 12 and higher don't need to make notification area auto-dismiss when click the notification button");
                }
                showNotification(houseName, 2);
            }

            if (continueReason != null) {
                // The continue reason reflects which notification the tap came from: Approaching,
                // Returning Soon or Stay Active.
                new LunaEvent("Auto-Unlock").putCustomAttribute("Service", "User Extended: " + continueReason).logThis();
            }

        }
    };
}
