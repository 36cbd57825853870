/*
 * Runs a periodic background job that checks whether the phone is near any lock with auto-unlock
 * enabled and, based on each lock's stored previous action, re-arms geofences or starts
 * AutoUnlockForegroundService. onStartJob hands work to a single worker thread. runAuCheck
 * validates permissions and state, then after five seconds scanForSignals tries Wi-Fi, then BLE,
 * then a location fix, and handleLocation sorts each lock by distance. The stopped flag,
 * timeoutDisposable, currentSsid and manualWakeUp are instance state shared by these steps across
 * threads. Most paths end in finishJob, which removes location updates before reporting the job
 * done.
 */
package com.brabefen.luna.autounlock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.VisibleForTesting;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BrabeFenScanResult;
import com.brabefen.luna.Luna;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.database.LocationSettings;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.orchestra.util.NamedThreadFactory;
import com.brabefen.luna.ui.main.house.PermissionDelegate;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LocationUtils;
import com.brabefen.luna.utils.RxWifiManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-job state lives in instance fields, so each run resets or overwrites it rather than relying
 * on values from an earlier run.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class AutoUnlockJobService extends JobService {
    public static final Logger logger = LoggerFactory.getLogger(AutoUnlockJobService.class);
    /**
     * Set to false when a job starts and to true by onStopJob. It is checked before scanning and
     * in handleLocation, handed to the location scan, and passed to jobFinished as the reschedule
     * request.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Static, so it lasts only as long as the process and starts false in a new one. It is written
     * only by schedule, and only when a JobScheduler is available.
     */
    public static boolean userStopRequested = false;

    public SharedPreferences auPreferences;
    /**
     * Copied from the LAUNCHER_OVERRIDE preference in runAuCheck and read later by
     * handleStaleWakeUp.
     */
    public boolean manualWakeUp;
    /**
     * A single thread, so runAuCheck, the delayed signal scan and handleLocationJob run one after
     * another, never in parallel.
     */
    public ExecutorService executor;
    public AutoUnlockJobServiceHelper helper;
    /**
     * Holds the ten-minute timer started from startLocationScan. It is cancelled before every
     * finish and before a new timer is started.
     */
    public Disposable timeoutDisposable;

    /**
     * Set with quotes stripped when isConnectedToDeviceNetwork finds a match, then saved into
     * LocationSettings by handleLocation.
     */
    public String currentSsid;

    /**
     * Does nothing while auto-unlock is already active. Otherwise it schedules a persisted
     * periodic job every 3600000 ms, which is 60 minutes. Scheduling again with the same job id
     * replaces the earlier job.
     */
    public static void schedule(Context context, boolean userStopped) {
        logger.debug("#AU-CHECK AutoUnlockJobService schedule method called");
        if (AuAux.isAutoUnlockActive()) {
            return;
        }

        ComponentName serviceName = new ComponentName(context, AutoUnlockJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(9791, serviceName)
                .setPeriodic(3600000L)
                .setPersisted(true);
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        if (null != jobScheduler) {
            // The flag is updated only together with a real schedule call, so a null scheduler
            // leaves the previous value in place.
            userStopRequested = userStopped;
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * Turns the adapter on only when the device has one and it is currently off.
     */
    @VisibleForTesting
    public void invokeEnableBLE() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("#AU-CHECK AutoUnlockJobService onCreate method called");
        helper = new AutoUnlockJobServiceHelper();
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AuService-Worker"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("#AU-CHECK AutoUnlockJobService onDestroy method called");
        executor.shutdown();
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        logger.debug("#AU-CHECK AutoUnlockJobService onStartJob method called");
        // Cleared because the same service instance can run several jobs, and a stop from an
        // earlier run must not cancel this one.
        stopped.set(false);
        try {
            if (executor.isShutdown()) {
                logger.debug("#AU-CHECK executor has been shutdown");
                executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AuService-Worker"));
            }
            executor.execute(() -> runAuCheck(jobParameters));
        } catch (RejectedExecutionException e) {
            logger.error("Failed to start executor to check AU Conditions", e);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        stopped.set(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            logger.debug("#AU-CHECK AutoUnlockJobService onStopJob method called, reasonCode:" + jobParameters.getStopReason());
            new LunaEvent("Auto-Unlock").putCustomAttribute(
                    "Scheduled Job", "Abrupt stop reasonCode:" + jobParameters.getStopReason()).logThis();
        } else {
            logger.debug("#AU-CHECK AutoUnlockJobService onStopJob method called");
            new LunaEvent("Auto-Unlock").putCustomAttribute(
                    "Scheduled Job", "Abrupt stop").logThis();
        }
        finishJob(jobParameters);
        return true;
    }

    /**
     * Runs on the worker thread. With no enabled locks it finishes at once. A missing location or
     * BLE permission disables auto-unlock for every enabled lock. Otherwise it prepares the radios
     * and preferences and defers the scan by five seconds.
     */
    public final void runAuCheck(JobParameters jobParameters) {
        logger.debug("#AU-CHECK AutoUnlockJobService checkAuConditions method called");
        final List<DeviceLocation> enabledLocks = DeviceLocation.getAllAutoUnlockEnabled();
        if (enabledLocks.isEmpty()) {
            finishJob(jobParameters);
            return;
        }
        if (AuAux.turnOnBatteryOptimization(this)) {
            AuAux.createTurnOffBatteryOptimizationNotification(this);
        }
        if (!LocationUtils.isLocationPermissionGranted(this)) {
            disableAutoUnlock("LOCATION_PERMISSION_REVOKED", enabledLocks, jobParameters);
            return;
        }
        if (PermissionDelegate.needsBlePermissions(this)) {
            disableAutoUnlock("BLE_SERVICES_PERMISSIONS_NOT_GRANTED", enabledLocks, jobParameters);
            return;
        }
        // Both the last recorded process exit and the static flag must agree. The flag is
        // recorded, but the check still continues.
        if (wasStoppedByUser() && userStopRequested) {
            AuAux.setAutoDisabledFlag(this, "STOP_APP_BY_USER_REQUESTED");
        }
        boolean stoppedFlag = stopped.get();
        // If the system already stopped the job, or auto-unlock is already active, no scan runs
        // and the job just finishes.
        if (!stoppedFlag && !AuAux.isAutoUnlockActive()) {
            /* Init the App */
            Luna.getApp().initToLevel(1);
            AuAux.warnIfLocationDisabled(this);
            AuAux.enableWifi(this);
            auPreferences = getSharedPreferences("com.bradalia.luna.autounlock.SHARED_PREFERENCES", MODE_PRIVATE);
            AuAux.enableBluetooth(this);
            // The override is consumed once: read into manualWakeUp, then cleared so the next run
            // sees false.
            manualWakeUp = auPreferences.getBoolean("LAUNCHER_OVERRIDE", false);
            // clear the launcher override flag
            if (manualWakeUp) {
                auPreferences.edit().putBoolean("LAUNCHER_OVERRIDE", false).apply();
            }

            // Runs on the same single worker, five seconds after the Wi-Fi and Bluetooth enable
            // calls. The method returns without finishing, so the scan path owns the call to
            // finishJob.
            Schedulers.from(executor).scheduleDirect(() -> startSignalScan(enabledLocks, jobParameters),
                    5L, TimeUnit.SECONDS);
            return;
        }
        finishJob(jobParameters);
    }

    /**
     * Cancels the timer, then does all remaining work in the callback that runs after location
     * updates are removed. In order, it logs the reason, turns off and saves each lock, records an
     * AUTO_DISABLED user location per lock, sets the disabled flag, and finishes the job.
     */
    public final void disableAutoUnlock(@AuAux.AutoDisabledReason final String reason,
                                   final List<DeviceLocation> allLocks,
                                   final JobParameters jobParameters) {
        logger.debug("#AU-CHECK AutoUnlockJobService disableAutoUnlock method called");
        BrabeFenUtils.safeUnsubscribe(timeoutDisposable);
        helper.getAutoUnlockJobServiceDelegate().removeLocationUpdates(() -> {
            new LunaEvent("Auto-Unlock").putCustomAttribute(
                    "Error", reason + " - job").logThis();
            for (DeviceLocation lock : allLocks) {
                lock.enableAutoUnlock(false);
                lock.save();
                saveUserLocation(new UserLocation.EventString(UserLocation.EventString.Action.AUTO_DISABLED), lock.getDeviceID());
            }
            AuAux.setAutoDisabledFlag(this, reason);
            finishJob(jobParameters);
            return Unit.INSTANCE;
        });
    }

    /**
     * Only on API 33 and above. It asks for at most one exit record of this package (pid 0 means
     * any process) and returns true only when its reason is REASON_USER_REQUESTED. On older
     * versions it always returns false.
     */
    public final boolean wasStoppedByUser() {
        boolean userStopped = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ApplicationExitInfo> exitInfoList = activityManager.getHistoricalProcessExitReasons(getPackageName(), 0, 1);
                if (!exitInfoList.isEmpty() && (exitInfoList.get(0).getReason() == ApplicationExitInfo.REASON_USER_REQUESTED)) {
                    userStopped = true;
                }
            }
        } else {
            logger.debug("os version is low, doesn't need check");
        }
        return userStopped;
    }

    /**
     * Synchronized because it is reached from the worker thread, the main thread, scan callbacks
     * and the timer. jobFinished receives stopped.get(), so a reschedule is requested only after
     * the system stopped the job.
     */
    public final synchronized void finishJob(JobParameters jobParameters) {
        helper.getAutoUnlockJobServiceDelegate().removeLocationUpdates(() -> {
            BrabeFenUtils.safeUnsubscribe(timeoutDisposable);
            jobFinished(jobParameters, stopped.get());
            return Unit.INSTANCE;
        });
    }

    /**
     * Reached when the ten-minute timer fires before any location outcome. It shows a debug
     * notification, logs the event and ends the job.
     */
    public final void timeoutJob(final JobParameters jobParameters) {
        logger.debug("#AU-CHECK AutoUnlockJobService timeoutJob method called");
        AuAux.showDebugNotification(getApplicationContext(), "Job Location Timeout", ++AuAux.debugNotifId);
        new LunaEvent("Auto-Unlock").putCustomAttribute(
                "Scheduled Job", "Location Timeout").logThis();
        finishJob(jobParameters);
    }

    public final void startSignalScan(final List<DeviceLocation> allLocks, final JobParameters jobParameters) {
        scanForSignals(allLocks, jobParameters);
    }

    /**
     * Returns early if the system stopped the job. For each lock, a matching Wi-Fi network with
     * previous action cameHome arms only the exit geofence. A match with any other previous action
     * starts the foreground service with NO_LOCK_OP and ends the job, skipping the remaining
     * locks.
     */
    public final void scanForSignals(final List<DeviceLocation> allLocks, final JobParameters jobParameters) {
        logger.debug("#AU-CHECK AutoUnlockJobService scanForSignals method called");
        if (stopped.get()) { // stopped requested from the system
            return;
        }
        for (final DeviceLocation lock : allLocks) {
            boolean networkFound;
            try {
                // The connected check runs first, and the visible-network scan runs only if it
                // returns false. Both block the worker. A five-second scan timeout or any error
                // lands in the catch and counts as not found.
                networkFound = checkCurrentNetwork(lock).blockingGet() || scanDeviceNetworks(lock).blockingGet();
            } catch (Exception e) {
                new LunaEvent("Auto-Unlock").putCustomAttribute(
                        "Error", "WiFi Scan Failed - job").logThis();
                networkFound = false;
            }
            if (networkFound) {
                if (lock.getPreviousAction().equals("cameHome")) {
                    AuAux.showDebugNotification(getApplicationContext(), "Job: WiFi Detected", ++AuAux.debugNotifId);
                    helper.getAutoUnlockJobServiceDelegate().addExitGeofence(this, lock);
                } else {
                    new LunaEvent("Auto-Unlock").putCustomAttribute(
                            "Scheduled Job", "Stale Arrival - Network").logThis();
                    AuAux.showDebugNotification(getApplicationContext(), "Job: WiFi - Stale Arrival", ++AuAux.debugNotifId);
                    AutoUnlockForegroundService.init(getApplicationContext(), "com.brabefen.luna.au.service.NO_LOCK_OP", lock.getDeviceID());
                    finishJob(jobParameters);
                    return;
                }
            }
            // Runs for every lock that did not end the job, including ones already matched on
            // Wi-Fi.
            helper.getAutoUnlockJobServiceDelegate().addInnerWakeUpGeofence(this, lock);
            helper.getAutoUnlockJobServiceDelegate().addWakeUpGeofence(this, lock);
        }
        // Without a BLE manager, the BLE step is skipped and the location step runs directly.
        if (null == BrabeFenBluetoothManager.getInstance()) {
            new LunaEvent("Auto-Unlock").putCustomAttribute(
                    "Error", "BLE Manager not initialized - job").logThis();
            startLocationScan(allLocks, jobParameters);
            return;
        }
        try {
            BrabeFenBluetoothManager.getInstance()
                    .scanForDevices(new BrabeFenBluetoothManager.ScanOptions.AllLocks(devices -> {
                        if (null != devices) {
                            for (DeviceLocation lock : allLocks) {
                                for (BrabeFenScanResult device : devices) {
                                    if (null != device.getLockId() && device.getLockId().equals(lock.getDeviceID())) {
                                        if (lock.getPreviousAction().equals("cameHome")) {
                                            AuAux.showDebugNotification(getApplicationContext(), "Job: BLE Detected", ++AuAux.debugNotifId);
                                            helper.getAutoUnlockJobServiceDelegate().addExitGeofence(this, lock);
                                            // Moves on to the next scanned device for the same
                                            // lock, so a cameHome match only arms the exit
                                            // geofence.
                                            continue;
                                        }
                                        new LunaEvent("Auto-Unlock").putCustomAttribute(
                                                "Scheduled Job", "Stale Arrival - BLE").logThis();
                                        AuAux.showDebugNotification(getApplicationContext(), "Job: BLE - Stale Arrival", ++AuAux.debugNotifId);
                                        AutoUnlockForegroundService.init(getApplicationContext(), "com.brabefen.luna.au.service.NO_LOCK_OP",
                                                lock.getDeviceID());
                                        finishJob(jobParameters);
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached whenever no stale BLE arrival ended the job, including after
                        // cameHome matches.
                        startLocationScan(allLocks, jobParameters);
                    }));
        } catch (SecurityException exception) {
            new LunaEvent("Auto-Unlock").putCustomAttribute(
                    "Error", "Bluetooth Exception - job").logThis();
            finishJob(jobParameters);
        }
    }

    /**
     * Hands four callbacks to the delegate. One posts a location result to the worker. One
     * finishes when no location is available. One restarts the ten-minute timer. One finishes
     * directly. timeoutDisposable is passed as the reference held at call time; later
     * reassignments inside the callbacks are not seen by the delegate.
     */
    public final void startLocationScan(final List<DeviceLocation> allLocks, final JobParameters jobParameters) {
        helper.getAutoUnlockJobServiceDelegate().scanForLocation(this, allLocks, stopped, timeoutDisposable,
                (locationResult) -> {
                    BrabeFenUtils.safeUnsubscribe(timeoutDisposable);
                    // Once the service is destroyed and the worker shut down, the location result
                    // is dropped here.
                    if (!executor.isShutdown()) {
                        try {
                            executor.execute(() -> handleLocationJob(locationResult, allLocks, jobParameters));
                        } catch (RejectedExecutionException e) {
                            logger.warn(e.getMessage(), e);
                        }
                    }
                    return Unit.INSTANCE;
                },
                () -> {
                    BrabeFenUtils.safeUnsubscribe(timeoutDisposable);
                    new LunaEvent("Auto-Unlock").putCustomAttribute("Scheduled Job",
                            "No Location Available").logThis();
                    AuAux.showDebugNotification(getApplicationContext(), "Job No Location Available", ++AuAux.debugNotifId);
                    finishJob(jobParameters);
                    return Unit.INSTANCE;
                },
                () -> {
                    BrabeFenUtils.safeUnsubscribe(timeoutDisposable);
                    // The old timer is cancelled first, so at most one ten-minute timer is live.
                    // When it fires, it leads to timeoutJob.
                    timeoutDisposable = Completable.timer(10, TimeUnit.MINUTES)
                            .subscribe(() -> {
                                resumeAfterDelay(jobParameters);
                            });
                    return null;
                },
                () -> {
                    finishJob(jobParameters);
                    return Unit.INSTANCE;
                }
        );
    }

    public final void resumeAfterDelay(JobParameters jobParameters) throws Exception {
        timeoutJob(jobParameters);
    }

    public final void handleLocationJob(Location location, List<DeviceLocation> allLocks, JobParameters jobParameters) {
        handleLocation(location, allLocks, jobParameters);
    }

    /**
     * Distances are in metres. Above 200 and up to 1600 triggers a stale wake-up. Above 1600
     * re-arms the wake-up geofence and, for cameHome, a stale left. At 160 or below, the exit
     * geofence is armed and wentOut triggers a stale arrival. For example, 500 m gives a wake-up,
     * 2000 m with cameHome gives a left, and 180 m matches no band.
     */
    public final void handleLocation(Location location, List<DeviceLocation> allLocks, JobParameters jobParameters) {
        logger.debug("#AU-CHECK AutoUnlockJobService handleLocation method called");
        // distanceBetween writes the distance into results[0]. The remaining slots receive
        // bearings.
        float[] results = new float[3];
        for (DeviceLocation lock : allLocks) {
            Location.distanceBetween(lock.getLatitude(), lock.getLongitude(),
                    location.getLatitude(), location.getLongitude(), results);
            float distance = results[0];
            // After a system stop, every lock is skipped but the job is still finished at the end.
            if (!stopped.get()) {
                if (distance > 200.0F && distance <= 1600.0F) {
                    new LunaEvent("Auto-Unlock").putCustomAttribute(
                            "Scheduled Job", "Stale Geofence - Location").logThis();
                    // The service start is posted to the main looper, while the job is finished
                    // immediately from the worker.
                    new Handler(getMainLooper()).post(() -> handleStaleWakeUp(lock));
                    finishJob(jobParameters);
                    return;
                }
                if (distance > 1600.0F) {
                    helper.getAutoUnlockJobServiceDelegate().addWakeUpGeofence(this, lock);
                    if (lock.getPreviousAction().equals("cameHome")) {
                        new LunaEvent("Auto-Unlock").putCustomAttribute(
                                "Scheduled Job", "Stale Left - Location").logThis();
                        new Handler(getMainLooper()).post(() -> handleStaleLeft(lock));
                        finishJob(jobParameters);
                        return;
                    }
                }
                // Inclusive: exactly 160.0 m counts as near. A value above 160 and up to 200 takes
                // no action for this lock.
                if ((distance <= 160.0F)) {
                    helper.getAutoUnlockJobServiceDelegate().addExitGeofence(this, lock);
                    try {
                        // Blocks the worker. A true result has already set currentSsid, which is
                        // then stored along with the wait-for-disconnect flag.
                        if (checkCurrentNetwork(lock).blockingGet()) {
                            LocationSettings locationSettings = LocationSettings.getSettings();
                            locationSettings.setCurrentSSID(currentSsid);
                            locationSettings.setWaitingForWiFiDisconnect(true);
                            locationSettings.save();
                        }
                    } catch (Exception exception) {
                        logger.error("Failed to check WiFi");
                    }
                    if (lock.getPreviousAction().equals("wentOut")) {
                        logger.debug("#AU-CHECK AutoUnlockJobService ACTION_LEFT");
                        new LunaEvent("Auto-Unlock").putCustomAttribute(
                                "Scheduled Job", "Stale Arrival - Location").logThis();
                        new Handler(getMainLooper()).post(() -> handleStaleArrival(lock));
                        finishJob(jobParameters);
                        return;
                    }
                }
            }
        }
        finishJob(jobParameters);
    }

    /**
     * With a manual wake-up the service gets a null action. Otherwise it gets the SUSPENDABLE
     * action, and the notification text differs to match.
     */
    public final void handleStaleWakeUp(DeviceLocation lock) {
        AuAux.showDebugNotification(this, manualWakeUp ? "Job: Manual WakeUp" : "Job: Location - Stale WakeUp", ++AuAux.debugNotifId);
        AutoUnlockForegroundService.init(this, (manualWakeUp ? null : "com.brabefen.luna.au.service.SUSPENDABLE"), lock.getDeviceID());
    }

    public final void handleStaleLeft(DeviceLocation lock) {
        AuAux.showDebugNotification(getApplicationContext(), "Job: Location - Stale Left", ++AuAux.debugNotifId);
        AutoUnlockForegroundService.init(getApplicationContext(), "com.brabefen.luna.au.service.NO_LOCK_OP", lock.getDeviceID());
    }

    public final void handleStaleArrival(DeviceLocation lock) {
        AuAux.showDebugNotification(getApplicationContext(), "Job: Location - Stale Arrival", ++AuAux.debugNotifId);
        AutoUnlockForegroundService.init(getApplicationContext(), "com.brabefen.luna.au.service.NO_LOCK_OP", lock.getDeviceID());
    }

    /**
     * Reads the current Wi-Fi connection once and maps it to whether it matches one of this lock's
     * stored networks.
     */
    public final Single<Boolean> checkCurrentNetwork(final DeviceLocation lock) {
        logger.debug("#AU-CHECK AutoUnlockJobService isConnectedToDeviceNetwork method called");
        return RxWifiManager.getCurrentNetwork(getApplicationContext()).map(wifiInfo -> isConnectedToDeviceNetwork(lock, wifiInfo));
    }

    /**
     * Requires a real network id and a completed supplicant handshake, and otherwise returns
     * false. For two specific stored SSIDs only the BSSID is compared. For any other stored
     * network, the current SSID with PATTERN_QUOTE matches removed must equal it. Any match also
     * sets currentSsid.
     */
    public final Boolean isConnectedToDeviceNetwork(DeviceLocation lock, WifiInfo wifiInfo) throws Exception {
        if (wifiInfo.getNetworkId() != -1 && wifiInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            // Runs before the loop over stored networks, so it is called whenever the connection
            // checks pass, whether or not a match follows.
            AuAux.mergeSingleDeviceNetwork(lock, wifiInfo);
            for (final DeviceNetwork network : DeviceNetwork.getNetworks(lock.getDeviceID())) {
                logger.debug("#AU-CHECK AutoUnlockJobService isConnectedToDeviceNetwork method called newtwork name:- " + network.getSSID());
                if ("xfinitywifi".equals(network.getSSID()) || "TWCWiFi".equals(network.getSSID())) {
                    // don't check SSID
                    if (network.getMac().equals(wifiInfo.getBSSID())) {
                        currentSsid = BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("");
                        return Boolean.TRUE;
                    }
                } else if (BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("").equals(network.getSSID())) {
                    // check SSID matches
                    currentSsid = BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("");
                    logger.debug("#AU-CHECK AutoUnlockJobService isConnectedToDeviceNetwork method called and network id matches");
                    return Boolean.TRUE;
                }
            }
            logger.debug("#AU-CHECK AutoUnlockJobService isConnectedToDeviceNetwork method called and network id doesnot match");
            return Boolean.FALSE;
        }
        logger.debug("#AU-CHECK AutoUnlockJobService isConnectedToDeviceNetwork method called and returned false");
        return Boolean.FALSE;
    }

    /**
     * The scan Single errors if no result arrives within five seconds, and the caller treats that
     * as not visible.
     */
    public final Single<Boolean> scanDeviceNetworks(final DeviceLocation lock) {
        logger.debug("#AU-CHECK AutoUnlockJobService isDeviceNetworkVisible method called");
        return RxWifiManager.scanNetworks(this)
                .timeout(5L, TimeUnit.SECONDS)
                .map(scanResults -> isDeviceNetworkVisible(lock, scanResults));
    }

    /**
     * Checks every stored network against every scan result and returns true at the first match.
     * An empty list on either side returns false. Unlike the connected check, the special-name
     * test here looks at the scanned SSID, not the stored one.
     */
    public static Boolean isDeviceNetworkVisible(DeviceLocation lock, List<ScanResult> scanResults) throws Exception {
        for (final DeviceNetwork network : DeviceNetwork.getNetworks(lock.getDeviceID())) {
            for (ScanResult scanResult : scanResults) {
                if (scanResult.SSID.equals("xfinitywifi") || scanResult.SSID.equals("TWCWiFi")) {
                    // don't check SSID
                    if (network.getMac().equals(scanResult.BSSID)) {
                        logger.debug("#AU-CHECK AutoUnlockJobService isDeviceNetworkVisible method called returned value istrue");
                        return Boolean.TRUE;
                    }
                } else if (BrabeFenUtils.PATTERN_QUOTE.matcher(scanResult.SSID).replaceAll("").equals(network.getSSID())) {
                    // check SSID matches
                    logger.debug("#AU-CHECK AutoUnlockJobService isDeviceNetworkVisible method called returned value istrue");
                    return Boolean.TRUE;
                }
            }
        }
        logger.debug("#AU-CHECK AutoUnlockJobService isDeviceNetworkVisible method called returned value isfalse");
        return Boolean.FALSE;
    }

    /**
     * Saves a new record on each call, holding only the action and device id.
     */
    public final void saveUserLocation(UserLocation.EventString actionTaken, String deviceId) {
        logger.debug("#AU-CHECK AutoUnlockJobService saveUserLocation method called");
        UserLocation userLocation = new UserLocation();
        userLocation.actionTaken = actionTaken;
        userLocation.deviceID = deviceId;
        userLocation.save();
    }

    /**
     * Lets tests supply preferences without going through runAuCheck.
     */
    @VisibleForTesting
    public void setAuPreferences(SharedPreferences auPreferences) {
        this.auPreferences = auPreferences;
    }

    @VisibleForTesting
    public SharedPreferences getAuPreferences() {
        return auPreferences;
    }
}
