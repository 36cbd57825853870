/*
 * Runs one auto-unlock attempt for a single stored lock as a foreground service, and reports the
 * outcome through notifications, analytics events, metrics and a bus event. The static operateLock
 * builds the ongoing notification and starts the service with the lock ID. onCreate takes a wake
 * lock, disables BackgroundSyncTask and registers a cancel receiver. onHandleIntent then loads the
 * lock and connects over Bluetooth with retries. When auto-open is on it checks the door state,
 * then unlocks either through the remote operation facade or a retried Bluetooth command. The
 * cancel receiver and the worker's success and failure paths race to report; markUnlockDone lets
 * only the first of them do so, and the same volatile flag ends the retry loops.
 */
package com.brabefen.luna.autounlock;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.autounlock.kibana.AutoUnlockEventType;
import com.brabefen.luna.autounlock.kibana.AutoUnlockKibanaMetrics;
import com.brabefen.luna.autounlock.kibana.AutoUnlockModel;
import com.brabefen.luna.autounlock.remoteOp.RemoteOpFacade;
import com.brabefen.luna.autounlock.remoteOp.RemoteOpInterface;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.system.notifications.ChannelManager;
import com.brabefen.luna.ui.startup.StartAux;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.busEvents.AutoUnlockEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.hilt.service.HiltIntentService;

@AndroidEntryPoint
public class LockOperationService extends HiltIntentService {

    /**
     * Action of the broadcast sent by the notification's Cancel button. The receiver registered in
     * onCreate listens for it, and it is not exported to other apps.
     */
    public static final String CANCEL_INTENT = "com.brabefen.luna.LockOperation.Cancel";
    public static final Logger logger = LoggerFactory.getLogger(LockOperationService.class);
    /**
     * Built by operateLock before the service starts and shown by startForegroundNotification, so
     * operateLock must run first or the foreground call gets whatever was stored here last.
     */
    public static Notification ongoingNotification;
    /**
     * Set true in onCreate and cleared on each outcome path and in onDestroy. operateLock reads it
     * to skip a start while an attempt is under way.
     */
    public static boolean running = false;
    public static final LunaBus bus = LunaBus.getInstance();
    /**
     * Incremented for each cancel PendingIntent, so every ongoing notification carries a request
     * code distinct from the earlier ones, counting up from 9421.
     */
    public static int requestCode = 9421;
    /**
     * Partial wake lock held from onCreate to onDestroy, so the CPU keeps running through the
     * blocking connect and unlock waits.
     */
    public PowerManager.WakeLock wakeLock;


    @Inject
    public LockRepository lockRepository;

    @Inject
    public LockOperationServiceDelegate delegate;
    
    /**
     * Set at most once, through markUnlockDone. It is volatile because the retry predicates read
     * it on the Rx side while the cancel receiver may set it from another thread.
     */
    public volatile boolean unlockDone;
    /**
     * The lock loaded in onHandleIntent. It stays null until then, which the cancel receiver
     * checks before using it.
     */
    public Lock lock2;
    public BroadcastReceiver cancelReceiver;

    public LockOperationService() {
        super("LockOperationService");
    }

    public LockOperationService(String name) {
        super(name);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Synchronized test-and-set that returns true only for the first caller. As a result, at most
     * one of the cancel receiver, the success path and the failure path reports an outcome and
     * closes the connection.
     */
    private synchronized boolean markUnlockDone() {
        if (unlockDone) {
            return false;
        }
        unlockDone = true;
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        AuAux.enableBluetooth(this);
        acquireWakeLock();
        // Disabled for the life of the service and re-enabled in onDestroy.
        BackgroundSyncTask.setEnabled(false);

        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the worker has already reported an outcome, a late Cancel tap does nothing.
                if (!markUnlockDone()) {
                    return;
                }
                running = false;
                AutoUnlockMetrics autoUnlockMetrics = AutoUnlockMetrics.with("AutoUnlockUnlockAttemptCompleted").setSuccess(true);
                // lock2 is still null when Cancel is tapped before onHandleIntent has loaded the
                // lock, so no lock type is set on the metric.
                if (lock2 != null) {
                    LockInfo.LockType lockType = lock2.getType();
                    if (lockType != null) {
                        autoUnlockMetrics.setLockType(lockType.name());
                    }
                }

                WorkRequestSubmitter.submit(autoUnlockMetrics.build());
                new LunaEvent("Auto-Unlock")
                        .putCustomAttribute("Lock Operation", "User Cancelled")
                        .logThis();

                if (lock2 != null) {
                    // unlockDone is now true, so shouldRetryConnect and shouldRetryUnlock return
                    // false on their next failure and the worker stops retrying.
                    lock2.closeBLConnection(0);
                }
                // A null lock ID on the bus means no unlock took place; only the success path
                // posts the real ID.
                bus.post(new AutoUnlockEvent(null));
                stopSelf();
            }
        };

        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, which is where
        // the notification's PendingIntent comes from.
        ContextCompat.registerReceiver(this, cancelReceiver, new IntentFilter(CANCEL_INTENT), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Builds the ongoing notification with a Cancel action, then starts the service in the
     * foreground for the given lock. It returns at once if an attempt is already running.
     */
    public static void operateLock(Context context, Lock lock) {
        if (running) return;

        Luna.getApp().initToLevel(1);

        String lockUnlockNotification = context.getString(R.string.auto_access_welcome, lock.getHouseName());
        // When the house name equals the localized word for home, ignoring case and surrounding
        // spaces, the alternate welcome wording is used instead. For example, " Home " picks the
        // alternate text.
        if (lock.getHouseName().trim().equalsIgnoreCase(context.getString(R.string.home))) {
            lockUnlockNotification = context.getString(R.string.auto_access_welcome_alternate, lock.getHouseName());
        }
        AuAux.createNotificationChannels(context);
        // Auto-open locks get the auto-open title. A lock without capabilities counts as
        // auto-unlock.
        boolean autoOpen = lock.getCapabilities() != null && lock.getCapabilities().getAutoOpen();

        // Progress of 0, 0 with indeterminate set shows a spinning bar, and setOngoing keeps the
        // user from swiping the notification away while the attempt runs.
        ongoingNotification =
                new NotificationCompat.Builder(context, ChannelManager.getChannelId(ChannelManager.ChannelType.AU_OPERATION))
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setContentTitle(context.getString(autoOpen ? R.string.auto_open_notification_title : R.string.auto_unlock_notification_title, lock.getName()))
                        .setContentText(lockUnlockNotification)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(lockUnlockNotification))
                        .addAction(R.drawable.close_copy_2, context.getString(R.string.all_cancel), PendingIntent.getBroadcast(context, requestCode++, new Intent(CANCEL_INTENT), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setProgress(0, 0, true)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .build();

        Intent service = new Intent(context, LockOperationService.class);
        // onHandleIntent reads the lock ID back from this extra and stops if the extra is missing.
        service.putExtra("com.brabefen.lock_extras_key", lock.getID());
        // startForegroundService obliges the service to call startForeground quickly, which
        // onHandleIntent does before anything else.
        context.startForegroundService(service);
    }

    @Override
    public void onDestroy() {
        // Undoes the onCreate setup: clears the running flag, re-enables background sync, releases
        // the wake lock and unregisters the cancel receiver.
        running = false;
        BackgroundSyncTask.setEnabled(true);
        releaseWakeLock();
        if (cancelReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. The exception is only logged so teardown continues.
                unregisterReceiver(cancelReceiver);
            } catch (IllegalArgumentException e) {
                logger.error("Unregister BroadcastReceiver", e);
            }
        }
        super.onDestroy();
    }

    @SuppressLint("ForegroundServiceType")
    @Override
    public void onHandleIntent(Intent intent) {
        // Must come first, because the service was started with startForegroundService and must
        // enter the foreground before the long connect below.
        startForegroundNotification();

        logger.warn("AutoLock onHandleIntent started");
        logger.debug("Lock Operation Intent received. {}", intent);

        // no need to be too cautious to ensure we have proper data, if it is missing we can't proceed
        if (!intent.hasExtra("com.brabefen.lock_extras_key")) {
            logger.error("Intent did not contain a LockID, this is a fatal error!");
            stopSelf();
            return;
        }

        lock2 = lockRepository.lockFromDB(intent.getStringExtra("com.brabefen.lock_extras_key"));
        if (lock2 == null) {
            logger.error("The lock {} does not exist in our database, cannot unlock", BrabeFenUtils.idLogHash(intent.getStringExtra("com.brabefen.lock_extras_key")));
            stopSelf();
            return;
        }

        //connect to lock
        connectToLock();

        //save lock details for metrics
        var autoUnlockLockModel = new AutoUnlockModel(lock2.getID(), lock2.getModuleSerialNumber(), lock2.getSku(), lock2.getBattery());

        //check if auto open
        boolean autoOpen = lock2.getCapabilities() != null && lock2.getCapabilities().getAutoOpen();

        //check door status (if auto open)
        try {
            //check door status (if auto open)
            var doorState = lock2.sendGetDoorStatusRx().blockingGet();
            logger.warn("AutoLock trigger status: AutoOpenEnabled=" + autoOpen + " DoorState=" + doorState.name());
            // Auto-open goes ahead only when the door reports CLOSED. Otherwise the connection is
            // closed and a null event posted with no outcome notification, and unlockDone stays
            // false.
            if (autoOpen && doorState != DoorState.CLOSED) {
                logger.warn("AutoOpen cannot be triggered because status is not closed");
                lock2.closeBLConnection(0);
                bus.post(new AutoUnlockEvent(null));
                return;
            }
        } catch (Exception e) {
            // A failed door-state query does not stop the attempt. It is logged and measured, and
            // the unlock below still runs, even for auto-open locks.
            logger.error("AutoOpen might not be triggered via Bluetooth, send DOOR_STATE command failed ", e);
            new LunaEvent("Auto-Unlock")
                    .putCustomAttribute("Lock Operation", "Door State command failed")
                    .logThis();

            //send metric for door state failure
            AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_AUTO_UNLOCK_SEND_DOOR_STATE_FAILURE, autoUnlockLockModel);
        }


        logger.warn("AutoLock/AutoOpen can be triggered");

        // Assigned only in the Bluetooth branch, so a failure on the remote path is always
        // reported with cancel type TimedOut.
        boolean typeOfUnlock = false; //true when a Bluetooth connection was open for the local unlock

        //unlock
        try {

            // The remote operation is used only when the lock has remote connect and the app
            // feature allows it. Otherwise the retried Bluetooth command is sent.
            if (lock2.hasRemoteConnect() && AppFeaturesModel.isAutoUnlockWithRemoteOpEnabled()) {

                // The facade reports through callbacks, so the worker waits on a latch with a
                // count of one. remoteUnlocked is set before countDown, and the latch makes that
                // write visible once await returns.
                CountDownLatch remoteResult = new CountDownLatch(1);
                AtomicBoolean remoteUnlocked = new AtomicBoolean(false);
                RemoteOpFacade remoteOpFacade = new RemoteOpFacade(new RemoteOpInterface() {
                    @Override
                    public void onOpFailure() {
                        AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_REMOTE_AUTO_UNLOCK_OPERATION_FAILURE, autoUnlockLockModel);
                        remoteResult.countDown();
                    }

                    @Override
                    public void onOpSuccess() {
                        remoteUnlocked.set(true);
                        AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_REMOTE_AUTO_UNLOCK_OPERATION_SUCCESS, autoUnlockLockModel);
                        remoteResult.countDown();
                    }
                });
                AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_REMOTE_AUTO_UNLOCK_SEND_UNLOCK_COMMAND_TO_LOCK, autoUnlockLockModel);
                remoteOpFacade.sendRemoteUnlockOp(lock2);
                // The outcome below is reported once the remote result is in, within the same 5
                // minutes a Bluetooth unlock may take. A failure or no result goes to the catch.
                if (!remoteResult.await(5, TimeUnit.MINUTES) || !remoteUnlocked.get()) {
                    // Throwing sends remote failure and remote timeout through the same failure
                    // reporting in the catch below.
                    throw new Exception("Remote unlock failed");
                }
            } else {
                //use bluetooth operation
                typeOfUnlock = lock2.hasOpenBLConnection();

                AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_AUTO_UNLOCK_SEND_UNLOCK_COMMAND_TO_LOCK, autoUnlockLockModel);
                sendUnlockCommand();
            }

            //show lock outcome notification
            if (markUnlockDone()) {
                notifyOutcome(autoOpen);

                AutoUnlockMetrics autoUnlockMetrics = AutoUnlockMetrics.with("AutoUnlockUnlockAttemptCompleted").setSuccess(true);
                LockInfo.LockType lockType = lock2.getType();
                if (lockType != null) {
                    autoUnlockMetrics.setLockType(lockType.name());
                    new LunaEvent("Auto-Unlock")
                            .putCustomAttribute("Lock Operation", "Success - LockType: " + lockType.name())
                            .logThis();
                }

                WorkRequestSubmitter.submit(autoUnlockMetrics.build());

                new LunaEvent("Auto-Unlock")
                        .putCustomAttribute("Process", "AutoUnlocked")
                        .logThis();

                new LunaEvent("Auto-Unlock")
                        .putCustomAttribute("Lock Operation", "Success")
                        .logThis();


                //kibana event
                AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_AUTO_UNLOCK_OPERATION_SUCCESS, autoUnlockLockModel);


                // create a record of where the event took place right now
                DeviceLocation loc = DeviceLocation.ofDevice(lock2.getID());
                // The location record and the exit geofence are only added when a stored location
                // exists for this lock.
                if (loc != null) {
                    saveUnlockLocation(loc);
                    // add an exit geofence to remove this lock from the scanner
                    delegate.addExitGeofence(this, loc);
                }

                // Cleared before stopSelf, so operateLock can start a new attempt as soon as this
                // one has reported.
                running = false;
                lock2.closeBLConnection(0);
                // The success event carries the lock ID, unlike the null posted on cancel, abort
                // or failure.
                bus.post(new AutoUnlockEvent(lock2.getID()));
                stopSelf();
            }

        } catch (Exception e) {
            //handle any thrown exceptions
            logger.error("AU BLE lock operation error", e);
            // Incrementing the shared debugNotifId gives each debug notification its own ID, so
            // earlier ones are not replaced.
            AuAux.showDebugNotification(this, "LockOp Exception: " + e.getMessage(),
                    ++AuAux.debugNotifId);

            // Same single-report guard as the success path. If Cancel has already reported,
            // nothing more happens here.
            if (markUnlockDone()) {
                notifyResult(getString(autoOpen ? R.string.auto_open_failed_title : R.string.auto_unlock_failed_title), getString(R.string.auto_access_failed_body, lock2.getName()), false);

                AutoUnlockMetrics autoUnlockMetrics = AutoUnlockMetrics.with("AutoUnlockUnlockAttemptCompleted").setSuccess(false);
                LockInfo.LockType lockType = lock2.getType();
                if (lockType != null) {
                    autoUnlockMetrics.setLockType(lockType.name());
                    new LunaEvent("Auto-Unlock")
                            .putCustomAttribute("Lock Operation", "Failed - LockType: " + lockType.name())
                            .logThis();
                }
                // A failure after the Bluetooth connection was open counts as BLEOperationError.
                // Without one, including every remote-path failure, it counts as TimedOut.
                if (typeOfUnlock) {
                    autoUnlockMetrics.setCancelType("BLEOperationError");
                } else {
                    autoUnlockMetrics.setCancelType("TimedOut");
                }

                WorkRequestSubmitter.submit(autoUnlockMetrics.build());

                new LunaEvent("Auto-Unlock")
                        .putCustomAttribute("Lock Operation", "Failed")
                        .logThis();


                //kibana event
                AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_AUTO_UNLOCK_OPERATION_FAILURE, autoUnlockLockModel);

                running = false;
                lock2.closeBLConnection(0);
                bus.post(new AutoUnlockEvent(null));
            }
        }
    }

    /**
     * Does the work of computing an appropriate status message and showing it in the notifications area.
     *
     * @param autoOpen true when the triggered action is AutoOpen, false if the action is AutoUnlock
     */
    @SuppressLint("CheckResult")
    public final void notifyOutcome(boolean autoOpen) {
        String lockUnlockNotification = getString(R.string.auto_access_welcome, lock2.getHouseName());
        if (lock2.getHouseName().trim().equalsIgnoreCase(getString(R.string.home))) {
            lockUnlockNotification = getString(R.string.auto_access_welcome_alternate, lock2.getHouseName());
        }

        // Without an open Bluetooth connection the auto-lock duration is not queried, and the
        // plain success message is shown.
        if (!lock2.hasOpenBLConnection()) {
            notifyResult(getString(autoOpen ? R.string.auto_open_success : R.string.auto_unlock_success, lock2.getName()), lockUnlockNotification, true);
            return;
        }

        try {
            // Copied into an effectively final local so the lambda below can capture it.
            String notificationText = lockUnlockNotification;
            // The duration is the pair's second element. On success, appendAutoLockReminder posts
            // the notification. On error, logLockDataError logs and blockingGet rethrows into the
            // catch, which posts the plain message instead, so a single notification results
            // either way.
            lock2.getAutoLockDurationRx().map(LockOperationService::extractSecond)
                    .doOnSuccess(duration -> appendAutoLockReminder(notificationText, autoOpen, duration))
                    .doOnError(LockOperationService::logLockDataError)
                    .blockingGet();
        } catch (Exception e) {
            logger.error("Error determining DoorSense and AutoLock state", e);
            notifyResult(getString(autoOpen ? R.string.auto_open_success : R.string.auto_unlock_success, lock2.getName()), lockUnlockNotification, true);
        }
    }

    /**
     * Used by notifyOutcome as a method reference to take the duration out of the pair emitted by
     * getAutoLockDurationRx.
     */
    public static Integer extractSecond(Pair<?, Integer> param) throws Exception {
        return param.second;
    }

    /**
     * Used as the doOnError hook. It only logs, and the error still reaches blockingGet.
     */
    public static void logLockDataError(Throwable error) throws Exception {
        logger.error("Error getting AutoLock data", error);
    }

    /**
     * Builds the success text, appends an auto-lock or auto-close reminder worded in minutes and
     * seconds, and posts the result through notifyResult.
     */
    public final void appendAutoLockReminder(String lockUnlockNotification, boolean autoOpen, Integer autoLockDuration) throws Exception {
        StringBuilder builder = new StringBuilder(lockUnlockNotification);

        // The reminder is added only when the duration is non-zero and the lock's door state is
        // INIT or UNKNOWN. Otherwise the welcome text is posted unchanged.
        if (autoLockDuration != 0 && (lock2.getDoorState() == DoorState.INIT || lock2.getDoorState() == DoorState.UNKNOWN)) {
            Resources resources = getResources();
            // Under 60 seconds the reminder is worded in seconds only; for example, 45 gives 45
            // seconds.
            if (autoLockDuration < 60) {
                builder.append(getString(autoOpen ? R.string.auto_close_reminder : R.string.auto_lock_reminder, lock2.getName(), resources.getQuantityString(R.plurals.duration_seconds, autoLockDuration, autoLockDuration)));
            } else if (autoLockDuration / 60 == 1) {
                if (autoLockDuration % 60 == 0) {
                    builder.append(getString(autoOpen ? R.string.auto_close_reminder : R.string.auto_lock_reminder, lock2.getName(), resources.getQuantityString(R.plurals.duration_minutes, 1, 1)));
                } else {
                    int duration = autoLockDuration % 60;
                    builder.append(getString(autoOpen ? R.string.auto_close_reminder : R.string.auto_lock_reminder, lock2.getName(), resources.getQuantityString(R.plurals.duration_minutes, 1, 1) + resources.getQuantityString(R.plurals.duration_seconds, duration, duration)));
                }
            } else {
                // From 120 seconds up it gives whole minutes plus any remainder: 180 gives 3
                // minutes, 150 gives 2 minutes followed by 30 seconds.
                int duration = autoLockDuration / 60;
                if (autoLockDuration % 60 == 0) {
                    builder.append(getString(autoOpen ? R.string.auto_close_reminder : R.string.auto_lock_reminder, lock2.getName(), resources.getQuantityString(R.plurals.duration_minutes, duration, duration)));
                } else {
                    int duration2 = autoLockDuration % 60;
                    builder.append(getString(autoOpen ? R.string.auto_close_reminder : R.string.auto_lock_reminder, lock2.getName(), resources.getQuantityString(R.plurals.duration_minutes, duration, duration) + resources.getQuantityString(R.plurals.duration_seconds, duration2, duration2)));
                }
            }
        }

        notifyResult(getString(autoOpen ? R.string.auto_open_success : R.string.auto_unlock_success, lock2.getName()), builder.toString(), true);
    }

    @SuppressLint("CheckResult")
    public final void connectToLock() {
        BrabeFenBluetoothManager.getInstance().cancelScan();
        // Retries stop 15 minutes after this moment, even when attempts remain.
        DateTime cutoff = DateTime.now().plusMinutes(15);
        // Each subscription waits 300 ms first, including every resubscription made by retry. Once
        // retries stop, fallbackAfterConnectFailure turns the error into the lock itself. This
        // method therefore returns without throwing, and onHandleIntent goes on to the door check.
        lock2.getBluetoothConnectionOnce(null)
                .delaySubscription(300L, TimeUnit.MILLISECONDS)
                .retry((attempts, error) -> shouldRetryConnect(cutoff, attempts, error))
                .onErrorResumeNext(this::fallbackAfterConnectFailure)
                .blockingGet();
    }

    //release wake lock
    private void releaseWakeLock() {
        //Release the wake lock, provided it's not null.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            //Obtain the wake lock.
            PowerManager powerManager = getSystemService(PowerManager.class);
            if (powerManager != null) {
                // The tag is the simple name of AutoUnlockForegroundService, not of this class.
                wakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        AutoUnlockForegroundService.class.getSimpleName()
                );
            } else {
                new LunaEvent("Auto-Unlock")
                        .putCustomAttribute("Wake_Lock", "Failure to get wake lock")
                        .logThis();
            }
        }

        if (!wakeLock.isHeld()) {
            // The 1,200,000 ms timeout is 20 minutes, the 15-minute connect window plus the
            // 5-minute unlock window. The system drops the wake lock after that even if release is
            // never called.
            wakeLock.acquire(1200000L);

            // Reference counting should be disabled only if the service allows
            // multiple unique processing tasks simultaneously (in parallel)
            wakeLock.setReferenceCounted(false);
        } else {
            new LunaEvent("Auto-Unlock")
                    .putCustomAttribute("Wake_Lock", "Wake lock not held")
                    .logThis();
        }
    }

    @SuppressLint("ForegroundServiceType")
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the connected-device service type is passed as well. ID 3883 differs
            // from the result notification's 3884, so a posted result is a separate notification
            // from the ongoing one.
            startForeground(3883, ongoingNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
            startForeground(3883, ongoingNotification);
        }
    }

    /**
     * Retry predicate for connectToLock. It retries while fewer than 360 attempts have been made,
     * no outcome has been reported and the cutoff has not passed. For example, attempt 12 at
     * minute 3 with no cancel returns true, while a Cancel tap makes the next failure return
     * false.
     */
    public final boolean shouldRetryConnect(DateTime cutoff, Integer attemptNumber, Throwable error) throws Exception {
        logger.debug("Connection to {} failed due to {}. This was attempt #{}", BrabeFenUtils.idLogHash(lock2.getID()), error.getLocalizedMessage(), attemptNumber);
        AuAux.showDebugNotification(this, "Connection failed at attempt " + attemptNumber, ++AuAux.debugNotifId);
        boolean retry = attemptNumber < 360 &&
                !unlockDone &&
                cutoff.isAfterNow();

        // The failure event is logged only when the attempt cap, not the time cutoff or a cancel,
        // is what ended the retries.
        if (attemptNumber >= 360 &&
                !unlockDone &&
                !cutoff.isBeforeNow()) {
            new LunaEvent("Auto-Unlock")
                    .putCustomAttribute("UNLOCK_OP", "Failure to connect")
                    .logThis();
        }

        return retry;
    }

    /**
     * Fallback given to onErrorResumeNext. It logs and sends the connection-failure metric, then
     * emits the unconnected lock so the caller carries on.
     */
    public final SingleSource fallbackAfterConnectFailure(Throwable error) throws Exception {
        // because of the use of onErrorResumeNext this will not cause a crash
        logger.error("AutoOpen get Connection is failed, ", error);
        new LunaEvent("Auto-Unlock")
                .putCustomAttribute("UNLOCK_OP", "Failure within 15 mins")
                .logThis();

        //kibana event
        var autoUnlockLockModel = new AutoUnlockModel(lock2.getID(), lock2.getModuleSerialNumber(), lock2.getSku(), lock2.getBattery());
        AutoUnlockKibanaMetrics.autoUnlockMetrics(AutoUnlockEventType.AG_AUTO_UNLOCK_BLUETOOTH_CONNECTION_FAILURE, autoUnlockLockModel);

        return Single.just(lock2);
    }

    @SuppressLint("CheckResult")
    public final void sendUnlockCommand() {
        // Unlock retries end at this 5-minute cutoff or after 60 attempts, whichever comes first.
        DateTime cutoff = DateTime.now().plusMinutes(5);
        // Locks with unlatch enabled get the UNLATCH action instead of UNLOCK.
        LockAction action = lock2.isUnlatchEnabled() ? LockAction.UNLATCH : LockAction.UNLOCK;
        // There is no error fallback here. Once shouldRetryUnlock returns false, blockingGet
        // throws and the catch in onHandleIntent reports the failure.
        lock2.sendLockActionRx(action)
                .delaySubscription(300L, TimeUnit.MILLISECONDS)
                .retry((attemptNum, error) -> shouldRetryUnlock(cutoff, attemptNum, error))
                .blockingGet();
    }

    /**
     * Retry predicate for sendUnlockCommand. It retries while fewer than 60 attempts have been
     * made, no outcome has been reported and the 5-minute cutoff has not passed.
     */
    public final boolean shouldRetryUnlock(DateTime cutoff, Integer attemptNumber, Throwable error) throws Exception {
        logger.debug("Lock Operation failed due to {}. This was attempt #{}", error.getLocalizedMessage(), attemptNumber);
        AuAux.showDebugNotification(this, "Unlock failed at attempt " + attemptNumber, ++AuAux.debugNotifId);
        boolean retry = attemptNumber < 60 &&
                !unlockDone && cutoff.isAfterNow();

        // As in shouldRetryConnect, the event is logged only when the attempt cap ended the
        // retries.
        if (attemptNumber >= 60 &&
                !unlockDone &&
                !cutoff.isBeforeNow()) {
            new LunaEvent("Auto-Unlock")
                    .putCustomAttribute("UNLOCK_OP", "Failed to Unlock")
                    .logThis();
        }

        return retry;
    }

    /**
     * Posts a high-priority result on the AU_NOTIFICATION channel under the fixed ID 3884, so each
     * new result replaces the previous one.
     */
    public final void notifyResult(String title, String text, boolean playSound) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, ChannelManager.getChannelId(ChannelManager.ChannelType.AU_NOTIFICATION))
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (playSound) {
            Uri alarmSound = Uri.parse("android.resource://com.brabefen.luna/2132017671");
            // The vibration pattern waits 15 ms, vibrates 205 ms, pauses 32 ms, then vibrates 220
            // ms.
            builder.setSound(alarmSound)
                    .setVibrate(new long[]{15, 205, 32, 220});
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.notify(3884, builder.build());
    }

    /**
     * Saves a UserLocation record of this auto-unlock at the lock's stored coordinates, tagged
     * with the lock's name and ID, and makes this lock the favorite.
     */
    public final void saveUnlockLocation(DeviceLocation loc) {
        UserLocation userLoc = new UserLocation();
        userLoc.location = new UserLocation.LocationData(loc.getLatitude(), loc.getLongitude());
        userLoc.actionTaken = new UserLocation.EventString(UserLocation.EventString.Action.AUTOUNLOCKED, lock2.getName());

        // this will override the lock ID that may have been set by DeviceLocation#ofDevice
        userLoc.deviceID = lock2.getID();

        // add this event to the database
        userLoc.save();

        // set the autounlock lock as the favorite lock
        StartAux.setFavoriteLockId(this, lock2.getID());
    }

}
