/*
 * Keeps a lock and the server in step after the phone finishes authorizing over Bluetooth. A
 * state-change listener or a direct call creates at most one task at a time, tracked in the static
 * runningTask under the class lock. runSync then runs its steps in a fixed order, blocking on
 * each: lock info refresh, offline key, clock, parameters, host lock info, an optional firmware
 * check, lock logs, credentials and time zone. The steps share the lock, agent and repository
 * fields that runSync fills in at its start. A failing step skips the steps after it, and
 * runningTask is always cleared at the end.
 */
package com.brabefen.luna.ble2;

import androidx.annotation.VisibleForTesting;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.luna.Injector;
import com.brabefen.luna.Luna;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.system.credential.ExecutorManager;
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2;
import com.brabefen.luna.system.credential.transportMode.TransportMode;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.github.zafarkhaja.semver.Version;

import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs after a successful connection and authorization to a lock. It brings the lock and the
 * server up to date: clock, parameters, host lock info, lock logs, credentials and time zone.
 * <p>
 * Only one task runs at a time. The bluetooth state listener only starts one for a weak
 * reference to a bluetooth connection.
 */
public class BackgroundSyncTask implements Runnable {
    /**
     * May be replaced after the firmware check by the manager's current weak connection, which can
     * be null; syncLockEvents and syncTimeZone read it into a local and return early when it is
     * null.
     */
    public BrabeFenBluetoothAgent bluetoothAgent;
    public static final Logger logger = LoggerFactory.getLogger(BackgroundSyncTask.class);
    /**
     * Non-null while a task is scheduled or running; it is set under the class lock in
     * onBluetoothStateChanged and runSyncNow and cleared in runSync's finally block, so a second
     * request made in between is refused.
     */
    public static BackgroundSyncTask runningTask = null;
    /**
     * Checked when a task is created and again in run(), because a scheduled task starts 1000 ms
     * later and the flag can change in that time.
     */
    public static boolean enabled = true;
    /**
     * Loaded from the database in runSync; it is null until then, so the sync methods below must
     * only be called after runSync has begun.
     */
    public Lock lock;
    public LockCapabilitiesRepository lockCapabilitiesRepository;
    public LockRepository lockRepository;
    public CredentialRepository credentialRepository;
    public SyncOfflineKeyUseCase syncOfflineKeyUseCase;
    public String lockId;
    public static BrabeFenBluetoothManager.Listener bluetoothStateListener;
    public static CheckAndInstallFirmwareUpdates firmwareUpdateTask;

    /**
     * Creates the listener on the first call and returns that same instance on every later call,
     * so it can be registered and later removed by identity.
     */
    public static BrabeFenBluetoothManager.Listener getBluetoothStateListener() {
        if (bluetoothStateListener == null) {
            bluetoothStateListener = (previous, next) -> onBluetoothStateChanged(previous, next);
        }
        return bluetoothStateListener;
    }

    /**
     * Acts only on the single transition from Connected_Authorizing to Connected_Authorized. For
     * example, Connected_Authorized to Disconnected, or a repeated Connected_Authorized, does
     * nothing. The checks and the assignment of runningTask share the class lock with runSyncNow
     * and runSync's cleanup.
     */
    public static void onBluetoothStateChanged(BrabeFenBluetoothManager.State previousState, BrabeFenBluetoothManager.State newState) {
        synchronized (BackgroundSyncTask.class) {
            if (previousState == BrabeFenBluetoothManager.State.Connected_Authorizing && newState == BrabeFenBluetoothManager.State.Connected_Authorized) {
                BrabeFenBluetoothAgent bluetoothAgent = BrabeFenBluetoothManager.getInstance().getWeakConnection();
                if (bluetoothAgent == null) {
                    logger.info("BluetoothAgent is null in response to getWeakConnection, so BackgroundSyncTask will not run");
                } else if (runningTask != null) {
                    logger.warn("BackgroundSyncTask is already running. So we'll let it run rather than create another one");
                } else if (!enabled) {
                    logger.warn("BackgroundSyncTask is disabled");
                } else {
                    runningTask = new BackgroundSyncTask(bluetoothAgent);
                    // runningTask is set before the delayed start, so another authorization during
                    // the 1000 ms wait hits the "already running" branch instead of creating a
                    // second task.
                    ThreadUtil.runLaterInBackground(runningTask, 1000);
                }
            }
        }
    }
    /**
     * Used with removeIf in syncCredentials, so the list that remains holds only credentials in
     * the DELETING state.
     */
    public static boolean isNotDeleting(Credential it) {
        return it.getState() != EntryCodeState.DELETING;
    }

    @VisibleForTesting
    public BackgroundSyncTask(BrabeFenBluetoothAgent bluetoothAgent) {
        // The agent's lock info must already be present, because its lock id is read here for the
        // log line.
        logger.info("Creating a BackgroundSyncTask to run on lock {}", BrabeFenUtils.idLogHash(bluetoothAgent.getLockInfo().getLockId()));
        this.bluetoothAgent = bluetoothAgent;
    }

    /**
     * Acts on the static task stored by the most recent checkFirmwareUpdates call, and does
     * nothing if no check has run yet.
     */
    public static void cancelUpdatesEvent() {
        if (firmwareUpdateTask != null) {
            logger.info("cancel Firmware Updates event post in the BackgroundSyncTask");
            firmwareUpdateTask.removeListener();
        }
    }

    /**
     * Runs the sync on the calling thread, which must not be the main thread, and passes false so
     * the firmware check is skipped. It returns false at once, without waiting, if another task is
     * scheduled or running.
     */
    public static boolean runSyncNow(BrabeFenBluetoothAgent bluetoothAgent) {
        BrabeFenUtils.assertNotMainThread();
        BackgroundSyncTask task;
        synchronized (BackgroundSyncTask.class) {
            if (runningTask != null) {
                logger.warn("A process is currently running");
                return false;
            }
            runningTask = new BackgroundSyncTask(bluetoothAgent);
            task = runningTask;
        }
        // The sync runs outside the class lock so other callers are not blocked for its length;
        // runSync's finally block clears runningTask afterwards.
        return task.runSync(false);
    }

    /**
     * A request to enable is ignored while auto-unlock is active, but a request to disable always
     * applies. For example, setEnabled(true) during auto-unlock leaves a false flag false.
     */
    public static void setEnabled(boolean enabled) {
        logger.info("Setting BackgroundSyncTask.enabled to {}", enabled);
        // While auto-unlock is active the task stays disabled
        if (enabled && AuAux.isAutoUnlockActive()) {
            return;
        }
        synchronized (BackgroundSyncTask.class) {
            BackgroundSyncTask.enabled = enabled;
        }
    }

    /**
     * Returns true only when every step finishes. Any exception stops the remaining steps, is
     * logged, and yields false. The argument is true only when the task is started through run(),
     * and it is one of the two conditions for the firmware check.
     */
    public final boolean runSync(boolean cancelOnFailure) {
        try {
            // Dependencies are resolved on each run, not in the constructor, so a task built by
            // the listener needs nothing but the agent.
            lockRepository = Injector.getAppEntryPoint().lockRepository();
            credentialRepository = Injector.getAppEntryPoint().credentialRepository();
            lockCapabilitiesRepository = Injector.getAppEntryPoint().lockCapabilitiesRepository();
            syncOfflineKeyUseCase = Injector.getAppEntryPoint().syncOfflineKeyUseCase();

            lockId = bluetoothAgent.getLockInfo().getLockId();
            logger.info("Starting to run BackgroundSyncTask on lock {}", BrabeFenUtils.idLogHash(bluetoothAgent.getLockInfo().getLockId()));

            lock = lockRepository.lockFromDB(lockId);

            // If the user is not the owner, don't bother with this stuff
            if (User.currentUser().isGuestForLock(lock)) {
                logger.warn("User not the lock's owner");
                return false;
            }

            // Lock info is refreshed first, because later steps read the firmware version from it.
            bluetoothAgent.getLockInfo().refreshAndWait(bluetoothAgent, lock.getType(), lock.getBluetoothCapabilities());
            syncOfflineKeyUseCase.invokeRx(lock, false).blockingAwait();
            syncClock();
            syncParameters();
            updateHostLockInfo();
            // The firmware check runs only when the argument is true and the lock lacks remote
            // firmware update support. Afterwards the agent is taken again from the manager, and
            // the later steps use that agent.
            if (cancelOnFailure && !lock.isSupportsRemoteFirmwareUpdate()) {
                checkFirmwareUpdates();
                bluetoothAgent = BrabeFenBluetoothManager.getInstance().getWeakConnection();
            }
            // These two fetches are subscribed and not awaited, so they run alongside the
            // remaining steps and their errors go to the default observer, not to the catch below.
            User.currentUser().fetchAvailableKeypadFirmwareUpdates().subscribe(BrabeFenAPIClient.getDefaultCompletableObserver());
            User.currentUser().fetchAvailableDoorPositionSensorFirmwareUpdates().subscribe(BrabeFenAPIClient.getDefaultCompletableObserver());
            syncLockEvents();
            // The lock receives the current agent before credentials are synced.
            lock.setBleAgent(bluetoothAgent);
            syncCredentials();
            syncTimeZone();
            synchronized (BackgroundSyncTask.class) {
                logger.info("BackgroundSyncTask finished successfully");
            }
            return true;
        } catch (Exception e) {
            logger.error("Exception caught", e);
            synchronized (BackgroundSyncTask.class) {
                // A dropped connection is logged as a warning; any other exception is logged as an
                // error. Both paths return false.
                if (e instanceof BluetoothConnectionException) {
                    // Sometimes it's normal to have a bluetooth exception in the background task. It can happen when
                    // BLE connection is dropped or randomly goes out of range.
                    logger.warn("BackgroundSyncTask failed. This is typical if the Bluetooth connection was dropped while the task was running", e);
                } else {
                    logger.error("BackgroundSyncTask failed", e);
                }
            }
            return false;
        } finally {
            // Runs on success, on failure and on the guest return, so another sync can start next
            // time.
            synchronized (BackgroundSyncTask.class) {
                runningTask = null;
            }
        }
    }

    /**
     * Only locks with RTC support take part. The phone's default zone ID is sent to the server,
     * which answers with an initial offset, two transition offsets and two transition times; all
     * five are written to the lock. A server or Bluetooth failure propagates to runSync.
     */
    public final void syncTimeZone() throws BluetoothException, InterruptedException {
        BrabeFenBluetoothAgent ble2Agent = bluetoothAgent;

        if(ble2Agent == null)
            return;

        Lock lock = this.lock;
        if (lock == null)
            return;

        if (!lock.supportsRTC()) // only lock which support RTC need get the Time zone
            return;

        // blockingGet holds this thread until the server replies, and it throws if the request
        // fails.
        BrabeFenAPIClient.TimezoneOffsets timezoneOffsets = BrabeFenAPIClient.updateLockTimeZone(lock, TimeZone.getDefault().getID()).blockingGet();

        ble2Agent.sendSetTimeZoneOffsetAndWait(timezoneOffsets.timeZoneOffsetInitial, timezoneOffsets.timeZoneOffsetTransition1, timezoneOffsets.timeZoneOffsetTransition2, timezoneOffsets.transitionTime1, timezoneOffsets.transitionTime2);
    }

    /**
     * enabled is checked again because it may have been turned off during the 1000 ms delay.
     * Throwable is caught so nothing escapes to the background thread.
     */
    @Override
    public void run() {
        if (!enabled) {
            logger.warn("BackgroundSyncTask is disabled");
            ThreadUtil.cancel(runningTask);
            runningTask = null;
            return;
        }
        try {
            runSync(true);
        } catch (Throwable t) {
            logger.error("Uncaught exception", t);
        }
    }

    public final void syncClock() throws BluetoothException, InterruptedException {
        // The lock reports its clock in seconds. The cast needs the status to be an Integer; any
        // other type throws and ends the sync.
        Number clock = (Integer) bluetoothAgent.sendGetStatusAndWait("RTC");
        long peripheralTimeSeconds = clock.longValue();
        logger.info("Clock on peripheral is {}", new Date(peripheralTimeSeconds * 1000));
        long phoneTimeSeconds = System.currentTimeMillis() / 1000;
        // For example, a lock reading 1000 while the phone reads 1030 logs an offset of -30
        // seconds.
        logger.info("RTC clock on the peripheral is off by {} seconds relative to this phone", peripheralTimeSeconds - phoneTimeSeconds);
        // The lock is set to the phone's time before both values, old and new, are reported to the
        // server.
        bluetoothAgent.sendSetClockAndWait(phoneTimeSeconds);
        BrabeFenAPIClient.putDidUpdateLockTimeAndWait(lockId, peripheralTimeSeconds, phoneTimeSeconds);
    }

    /**
     * Each pending parameter is written separately. A failed write is logged and skipped, its
     * entry is kept on the lock for a later run, and the loop moves on.
     */
    public final void syncParameters() throws BluetoothException, InterruptedException {
        Map<String, Long> parametersToSet = lock.getParametersToSet();

        // Key is the name of the parameter
        // Value is the value of the parameter
        Map<String, Long> successfullySetParameters = new HashMap<>();
        try {
            logger.info("There are {} parameters that need to be updated on the peripheral", parametersToSet.size());
            // A copy of the keys, because a written entry is removed from the map below.
            for (String param : new ArrayList<>(parametersToSet.keySet())) {
                // Strip the AUG_PARAM_ prefix to get the command name sent to the lock
                String command = param.startsWith("AUG_PARAM_") ? param.substring("AUG_PARAM_".length()) : param;
                try {
                    // The stored long is narrowed to int, so values outside int range wrap; for
                    // example, 4294967297 is sent as 1.
                    int value = (int) parametersToSet.get(param).longValue();
                    bluetoothAgent.sendSetParameterAndWait(command, value);
                    // The pending entry is cleared by the original, prefixed name, the same key
                    // the server map below uses.
                    lock.clearParameterToSet(param);
                    successfullySetParameters.put(param, (long) value);
                } catch (Exception e) {
                    logger.error("Failed to update parameter {}. ", param, e);
                }
            }
        } finally {
            // For all the successfully written parameters, update the server.
            if (successfullySetParameters.size() > 0) {
                // The server receives the prefixed names with their narrowed values. The lock is
                // then saved so that the cleared entries stay cleared. Both happen only if at
                // least one write succeeded.
                BrabeFenAPIClient.putDidWriteLockParametersAndWait(lockId, successfullySetParameters);
                lockRepository.writeToDBAsync(lock);
            }
        }
    }

    /**
     * Builds the capabilities input from the device type, id, serial and host hardware id, leaving
     * the other fields null, and returns the repository's request unsubscribed.
     */
    public final SingleSource updateDeviceCapabilities(Boolean hostLockInfoUpdated) throws Exception {
        CapabilitiesInput deviceCapabilities = new CapabilitiesInput(
                AAEDeviceType.LOCK.toQueryString(),
                lock.getID(),
                lock.getSerial(),
                null,
                null,
                lock.getHostHardwareID(),
                null,
                null,
                null);
        return lockCapabilitiesRepository.updateDeviceCapabilities(deviceCapabilities);
    }

    /**
     * Runs only when capabilities exist and the lock is not standalone. The host info is read from
     * the lock synchronously. The server update is retried up to 10 more times and then followed
     * by a capabilities update. The chain is subscribed and not awaited, so runSync continues
     * while it runs.
     */
    public final void updateHostLockInfo() throws JSONException, BluetoothException, InterruptedException {
        LockCapabilities capabilities = lock.getCapabilities();
        if(capabilities != null && !capabilities.getStandalone()) {
            logger.info("updating host lock information");
            lock.updateHostLockInfo(new UnityHostLockInfo(bluetoothAgent.sendGetUnityHostLockInfoAndWait())).retry(10).flatMap(
                    callLockRepository -> updateDeviceCapabilities(callLockRepository)
            ).subscribe(BrabeFenAPIClient.getDefaultSingleObserver());
        } else  {
            logger.info("capabilities is null or capabilities.isStandalone == true");
        }
    }

    /**
     * Keeps the new task in the static field so cancelUpdatesEvent can reach it, then runs it on
     * the current thread.
     */
    public final void checkFirmwareUpdates() {
        logger.info("Checking Firmware Updates in the BackgroundSyncTask");
        firmwareUpdateTask = Injector.getAppEntryPoint().checkAndInstallFirmwareUpdatesFactory().create(lockId);
        firmwareUpdateTask.run();
    }

    public final void syncLockEvents() throws BluetoothException, InterruptedException {
        BrabeFenBluetoothAgent bluetoothAgent = this.bluetoothAgent;
        if (bluetoothAgent==null) {
            logger.warn("BluetoothAgent is null. Cannot sync lock events.");
            return;
        }
        // With no network, the logs stay unread on the lock for a later run.
        if(!BrabeFenUtilsKt.isNetworkConnected(Luna.getApp())){
            //No network, skip.
            logger.warn("Do not have the network connection, skip sync lock events.");
            return;
        }
        // The unread count sets how many entries are read in turn below; with zero, neither loop
        // runs.
        int n = (Integer) bluetoothAgent.sendGetStatusAndWait("LOCK_EVENTS_UNREAD");
        logger.info("There are {} lock events/logs stored on the lock", n);

        LockCapabilities capabilities = lock.getCapabilities();
        boolean useDeprecatedLockEventsCommand;
        // Only locks whose capabilities set the flag checked here are compared with version
        // 1.0.100. For example, 1.0.99 selects the deprecated command, 1.1.0 selects GET_LOG, and
        // an unparseable version keeps supports true and also selects GET_LOG.
        if (capabilities != null && lock.getCapabilities().isFirstAugustLock()) {
            String version = bluetoothAgent.getLockInfo().getArmFirmwareVersion();
            final Version minimumVersion = Version.valueOf("1.0.100");
            boolean supports = true; // innocent until proven guilty
            try {
                final Version v = Version.valueOf(version);
                supports = v.greaterThanOrEqualTo(minimumVersion);
                if (!supports) {
                    logger.warn("This lock is running firmware version {}, which does not support the GET_LOG command.", version);
                }
            } catch (Exception e) {
                // The version number isn't in the expected format
                logger.warn("ARM Firmware version '{}' does not appear to be a valid semantic version number. It's unclear if this firmware supports the GET_LOG command", version, e);
            }
            useDeprecatedLockEventsCommand = !supports;
        } else {
            useDeprecatedLockEventsCommand = false;
        }

        if (useDeprecatedLockEventsCommand) {
            logger.warn("Fetching lock log data using the deprecated GET_LOCK_EVENTS command");
            // Each event is posted and awaited before the next one is read; a failed post throws
            // and ends the sync.
            for (int i = 0; i < n; i++) {
                logger.info("Reading Lock Event # {} of {}", i, n);
                JSONObject lockEvent = bluetoothAgent.sendGetLockEventAndWait();
                BrabeFenAPIClient.postLockEventData(lockId, lockEvent).blockingAwait();
            }
        } else {
            // A log with no payload, or a failed post, is logged and skipped, and the loop goes on
            // to the next log.
            for (int i = 0; i < n; i++) {
                logger.info("Reading Lock Log # {} of {}", i, n);
                JSONObject log = bluetoothAgent.sendGetLogAndWait();
                try {
                    JSONObject payload = log.getJSONObject("payload");
                    BrabeFenAPIClient.postLockEventData(lockId, payload).blockingAwait();
                } catch (JSONException e) {
                    // The log didn't contain a payload
                    logger.error("The json did not contain a payload", e);
                } catch (Exception e) {
                    logger.error("Error sending log to server", e);
                }
            }
        }
    }

    public final boolean hasCredentialOfType(CredentialType type, List<Credential> credentials) {
        return credentials.stream()
                .anyMatch(it -> it.getType() == type);
    }

    /**
     * Returns a new list and leaves the input list unchanged.
     */
    public final List<Credential> filterCredentialsByType(CredentialType type, List<Credential> credentials) {
        return credentials.stream()
                .filter(it -> it.getType() == type)
                .collect(Collectors.toList());
    }

    /**
     * Both PIN types are sent together to the entry code driver.
     */
    public final boolean isPinCredential(Credential credential) {
        return credential.getType() == CredentialType.INSIDE_DOOR_PIN || credential.getType() == CredentialType.PIN;
    }

    /**
     * Loads every credential for the lock, then syncs each type that is present. Every type block
     * except per-user schedules catches its own exceptions, so one failed type does not stop the
     * others. An exception from the schedule step propagates to runSync.
     */
    public final void syncCredentials() {

        List<Credential> credentials = new ArrayList<>();
        try {
            AuResult<List<Credential>> result = credentialRepository.getAllCredentialsRx(lock.getID()).blockingGet();
            if (result instanceof AuResult.Success) {
                logger.info("get all credentials success");
                credentials = ((AuResult.Success<List<Credential>>) result).getValue();
            } else {
                logger.error("get all credentials fail");
            }
        } catch (Exception e) {
            logger.error("get all credentials error: ", e);
        }

        // The list is also empty when the fetch failed or returned a non-success result, so the
        // sync ends here in those cases too.
        if (credentials.isEmpty()) {
            logger.info("credentials is empty, no need sync");
            return;
        }

        if (hasCredentialOfType(CredentialType.PIN, credentials) || hasCredentialOfType(CredentialType.INSIDE_DOOR_PIN, credentials)) {
            boolean shouldManagePinKeycodes = true;
            // The same version check as in syncLockEvents; an unparseable version leaves
            // shouldManagePinKeycodes true and the PIN sync goes ahead.
            if(lock.getCapabilities() != null && lock.getCapabilities().isFirstAugustLock()) {
                String version = bluetoothAgent.getLockInfo().getArmFirmwareVersion();
                final Version minimumVersion = Version.valueOf("1.0.100");
                try {
                    final Version v = Version.valueOf(version);
                    shouldManagePinKeycodes = v.greaterThanOrEqualTo(minimumVersion);
                    if (!shouldManagePinKeycodes) {
                        logger.warn("This lock is running firmware version {}, which does NOT support Mercury.", version);
                    }
                } catch (Exception e) {
                    logger.warn("ARM Firmware version '{}' does not appear to be a valid semantic version number. It's unclear if this firmware supports Mercury keypad commands", version, e);
                }
            }
            if (!shouldManagePinKeycodes) {
                logger.warn("Error - can't manage keycodes");
            } else {
                try {
                    // Only PIN and INSIDE_DOOR_PIN credentials are passed on, with all their
                    // states kept.
                    AuResult<?> result = new EntryCodeSequenceDriverV2.Builder()
                            .syncCodesAndExecuteRx(
                                    credentials.stream().filter(this::isPinCredential).collect(Collectors.toList()),
                                    lock, null, TransportMode.BLEWeakReference.INSTANCE).blockingGet();
                    if (result instanceof AuResult.Success) {
                        logger.info("sync PIN success");
                    } else {
                        logger.error("sync PIN fail");

                    }
                } catch (Exception e) {
                    logger.error("error while syncing pins: ", e);
                }
            }
        }

        // =========== ASSOCIATED PINS ===============
        if (hasCredentialOfType(CredentialType.ASSOCIATED_PIN, credentials)) {
            try {
                EntryCodeSequenceDriverV2.Builder builder = new EntryCodeSequenceDriverV2.Builder();
               List<Credential> credentialList = filterCredentialsByType(CredentialType.ASSOCIATED_PIN, credentials);
               // After this line only DELETING entries remain. For example, three associated PINs
               // with one in DELETING send one credential.
               credentialList.removeIf(BackgroundSyncTask::isNotDeleting);
                AuResult<?> result = builder.syncCodesAndExecuteRx(
                       credentialList, lock, null, TransportMode.BLEWeakReference.INSTANCE)
                        .blockingGet();
                if (result instanceof AuResult.Success) {
                    logger.info("sync ASSOCIATED_PIN success");
                } else {
                    logger.error("sync ASSOCIATED_PIN fail");
                }
            } catch (Exception e) {
                logger.error("error while syncing associated pins: ", e);
            }
        }

        // One executor manager serves the RF, fingerprint, face, palm and schedule steps below.
        ExecutorManager executorManager = Injector.getAppEntryPoint().executorManagerFactory().create(lock);

        // =========== RFID ===============
        if (hasCredentialOfType(CredentialType.RF, credentials) && lock.getCapabilities() != null &&
                lock.getCapabilities().getSupportsRFIDCredential()) {
            // RF credentials are synced only when the capabilities report RFID support. Success
            // needs a Success result whose value is true; a false value is logged as a failure.
            try {
                AuResult<Boolean> result = executorManager.syncCredentialsRx(
                        filterCredentialsByType(CredentialType.RF, credentials),
                        CredentialType.RF, false, false).blockingGet();
                if (result instanceof AuResult.Success) {
                    if(((AuResult.Success<Boolean>) result).getValue()){
                        logger.info("sync RFID success");

                    } else{
                        logger.error("sync RFID fail");

                    }
                } else {
                    logger.error("sync RFID fail");
                }
            } catch (Exception e) {
                logger.error("error while syncing RFIDs: ", e);
            }
        }

        // =========== FINGERPRINT ===============
        if (hasCredentialOfType(CredentialType.FINGER, credentials) && lock.getCapabilities() != null &&
                lock.getCapabilities().getSupportsFingerprintCredential()) {
            // Fingerprints need capabilities that report fingerprint support; the result is read
            // as in the RF step.
            try {
                AuResult<Boolean> result = executorManager.syncCredentialsRx(
                        filterCredentialsByType(CredentialType.FINGER, credentials),
                        CredentialType.FINGER, false, false).blockingGet();
                if (result instanceof AuResult.Success) {
                    if(((AuResult.Success<Boolean>) result).getValue()){
                        logger.info("sync fingerprint success");
                    } else{
                        logger.error("sync fingerprint fail");

                    }
                } else {
                    logger.error("sync fingerprint fail");

                }
            } catch (Exception e) {
                logger.error("error while syncing fingerprint: ", e);
            }
        }

        // =========== FACE ===============
        if (hasCredentialOfType(CredentialType.FACE, credentials) && lock.supportsFace()) {
            // Face credentials are synced only when the lock supports face; the result is read as
            // in the RF step.
            try {
                AuResult<Boolean> result = executorManager.syncCredentialsRx(
                        filterCredentialsByType(CredentialType.FACE, credentials),
                        CredentialType.FACE, false, false).blockingGet();
                if (result instanceof AuResult.Success) {
                    if(((AuResult.Success<Boolean>) result).getValue()){
                        logger.info("sync face success");
                    } else{
                        logger.error("sync face fail");

                    }
                } else {
                    logger.error("sync face fail");

                }
            } catch (Exception e) {
                logger.error("error while syncing face: ", e);
            }
        }

        // =========== PALM ===============
        if (hasCredentialOfType(CredentialType.PALM, credentials) && lock.supportsPalm()) {
            // Palm credentials are synced only when the lock supports palm; the result is read as
            // in the RF step.
            try {
                AuResult<Boolean> result = executorManager.syncCredentialsRx(
                        filterCredentialsByType(CredentialType.PALM, credentials),
                        CredentialType.PALM, false, false).blockingGet();
                if (result instanceof AuResult.Success) {
                    if(((AuResult.Success<Boolean>) result).getValue()){
                        logger.info("sync palm success");
                    } else{
                        logger.error("sync palm fail");

                    }
                } else {
                    logger.error("sync palm fail");

                }
            } catch (Exception e) {
                logger.error("error while syncing palm: ", e);
            }
        }

        // =========== PER-USER SCHEDULES ===============
        if (lock.supportsSchedulePerUser()) {
            // This step runs whenever the lock supports per-user schedules, whatever credential
            // types are present. It is not wrapped in a try block, and failures are logged at info
            // level.
            logger.info("begin sync credential per user Schedule");
            AuResult<Boolean> result = executorManager.syncPerUserSchedulesRx(false).blockingGet();
            if (result instanceof AuResult.Success) {
                if(((AuResult.Success<Boolean>) result).getValue()){
                    logger.info("sync per user schedule success");
                } else{
                    logger.info("sync per user schedule fail");
                }
            } else {
                logger.info("sync per user schedule fail");
            }
        }
    }

}
