/*
 * Checks for and installs firmware updates on one lock over an existing Bluetooth connection, then
 * reports the outcome as a Result. run refreshes the lock info, asks the server for updates for
 * the first chip (primary, then secondary, then tertiary) that has any, downloads each image to
 * app-private storage and runs a chip-specific install task on it, repeating for up to four
 * passes. A Progress.Calculator tracks the download and install steps, and ProgressListener turns
 * its callbacks into FirmwareUpdateEvent posts on the bus. setResult records the final Result and
 * marks progress done, which publishes that Result. A static activeInstance, guarded by the class
 * monitor, lets only one instance run at a time, and background sync is turned off for the whole
 * run.
 */
package com.brabefen.luna.ble2;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BluetoothCapabilities;
import com.brabefen.ble2.BroadcomFirmwareUpdateTask;
import com.brabefen.ble2.EuropaFirmwareUpdateTask;
import com.brabefen.ble2.IFirmwareUpdateTask;
import com.brabefen.ble2.LegacyFirmwareUpdateTask;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.kibana.OTAEventListener;
import com.brabefen.luna.Luna;
import com.brabefen.luna.analytics.OtaErrorMetrics;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.datastore.OTAUpgradeDataStoreManager;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.Chipset;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrabeFenAPIClient.FirmwareUpdateInfoResponse.FirmwareUpdateInfo;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.ui.settings.accessManagement.kibana.OTAEventMetrics;
import com.brabefen.luna.ui.settings.accessManagement.kibana.OTAEventMetricsModel;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.busEvents.FirmwareUpdateEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.util.Progress;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;
import retrofit2.Response;

@SuppressWarnings("nullness")
public class CheckAndInstallFirmwareUpdates implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(CheckAndInstallFirmwareUpdates.class);
    /**
     * Compared against firmware versions and chipset strings in isChipVersionKnown; a chip
     * reporting this value is never queried for updates.
     */
    private final String unknownValue = "unknown";
    /**
     * successValue and failureValue are the status strings written into every OTA metrics event.
     */
    private final String successValue = "success";
    private final String failureValue = "failure";
    /**
     * Captured when the object is built, not when run starts, so the total durations in the error
     * metrics include any wait before run.
     */
    private final Long startTimeMillis = System.currentTimeMillis();
    /**
     * Chip of the update the download loop last reached; the metrics methods and the failure path
     * read it, and it stays "" if the run fails before the first download.
     */
    private String chipName = "";


    /**
     * Non-null only while a run is in progress; read and written only while holding the class
     * monitor.
     */
    private static CheckAndInstallFirmwareUpdates activeInstance = null;
    // A download step keeps the file it downloads to, so the downloaded firmware files can be deleted
    // once the updates are done.
    private static class DownloadStep implements Progress.Step {
        protected File file;

        DownloadStep(File file) {
            this.file = file;
        }

        @Override
        public long getExpectedDuration() {
            // Every download step reports the same expected duration, whatever the size of the
            // file.
            return 10000;
        }

        @Override
        public String toString() {
            // Labels the step by its file, e.g. chip "dlg", version "2.0.1" gives file
            // "Firmware-dlg-2.0.1" and label "Download-Firmware-dlg-2.0.1".
            return String.format("Download-%s", file.getName());
        }
    }

    private final LockRepository lockRepository;
    private final String lockId;
    /**
     * Replaced by a new calculator on each pass of run, so the listener has to be added again to
     * each one.
     */
    private Progress.Calculator progress;
    private final OTAUpgradeDataStoreManager dataStoreManager;
    /**
     * Loaded in run; the metrics methods dereference it, so they work only after run has set it.
     */
    private Lock lock;

    public enum Result {NotFinished, NoUpdateNeeded, Success, Failed}

    /**
     * Starts as NotFinished; the retry loop stops once it becomes NoUpdateNeeded, and onDone
     * publishes whatever it holds.
     */
    private Result result = Result.NotFinished;
    private final ProgressListener progressListener = new ProgressListener();

    /**
     * Static synchronized, so it locks the same class monitor as the check-and-set in run, making
     * that check and the assignment one atomic step.
     */
    public static synchronized boolean isRunning() {
        return activeInstance != null;
    }

    // Assisted injection lets the lock id be passed in alongside the injected dependencies
    @AssistedFactory
    public interface Factory {
        /**
         * Builds an instance for the given lock id, with the repository and data store injected.
         */
        CheckAndInstallFirmwareUpdates create(String _lockId);
    }

    @AssistedInject
    CheckAndInstallFirmwareUpdates(LockRepository lockRepository, OTAUpgradeDataStoreManager dataStoreManager,
                                   @Assisted String lockId) {
        this.lockRepository = lockRepository;
        this.dataStoreManager = dataStoreManager;
        this.lockId = lockId;
    }

    /**
     * Bridges progress callbacks to bus events; run fills numUpdates and curUpdateIndex before and
     * during the download loop.
     */
    class ProgressListener implements Progress.Listener {
        int numUpdates;
        int curUpdateIndex;

        @Override
        public void onProgressEvent(final Progress.Event progressEvent) {
            // After any progress occurs, we'll publish the progress as long as the event hasn't signaled that it's Done
            // (upon which we'll publish a Done/Success/Failed event)
            if (!progress.isDone()) {
                publishEvent(Result.NotFinished);
            }
        }

        @Override
        public void onDone() {
            // Publishes the result field, so setResult must assign it before calling setDone for
            // the final event to carry the new value.
            publishEvent(result);
        }

        private void publishEvent(Result result) {
            FirmwareUpdateEvent event = new FirmwareUpdateEvent();
            event.lockId = lockId;
            event.numUpdates = numUpdates;
            event.curUpdateIndex = curUpdateIndex;
            // Reads the progress field at publish time, so the event carries the state of the
            // calculator held at that moment.
            event.progressEvent = progress.getProgressEvent();
            event.result = result;
            LunaBus.getInstance().post(event);
        }
    }

    /**
     * Detaches only from the calculator currently held in progress; does nothing before run has
     * created one.
     */
    public void removeListener() {
        if (progress != null && progressListener != null) {
            progress.removeListener(progressListener);
        }
    }

    /**
     * Get the chipset
     * @param index - chip order of the lock (0,1,2)
     * @return returns the corresponding chip, or null if none was found
     */
    @VisibleForTesting
    protected Chipset getChipName(int index) {
        // Negative indexes are rejected outright rather than returning null.
        if (index < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "Chip type index is less than 0 (found=%d)", index));
        }
        // Reads the lock from the database on each call instead of using the lock field, so this
        // works even before run has loaded it.
        Lock lock = lockRepository.lockFromDB(lockId);
        if (lock != null && lock.getCapabilities() != null) {
            LockCapabilities capabilities = lock.getCapabilities();
            // The cases have no break: a null chip field drops through to the next field, then to
            // the chipset list. For example index 1 with no secondary and no tertiary chip ends in
            // default and returns the second chipset in the list, or null if the list is shorter.
            // Chipset.valueOf throws for a name with no matching constant.
            switch (index) {
                // if the chip field for this index is null, we fall back to the next chip fields
                // and finally to getChipset()
                case 0:
                    String chipPrimary = capabilities.getChipPrimary();
                    if (chipPrimary != null) {
                        return Chipset.valueOf(chipPrimary.toUpperCase(Locale.US));
                    }
                case 1:
                    String chipSecondary = capabilities.getChipSecondary();
                    if (chipSecondary != null) {
                        return Chipset.containsHostCPU(chipSecondary)
                                ? Chipset.HOSTCPU : Chipset.valueOf(chipSecondary.toUpperCase(Locale.US));
                    }
                case 2:
                    String chipTertiary = capabilities.getChipTertiary();
                    if (chipTertiary != null) {
                        return Chipset.containsHostCPU(chipTertiary)
                                ? Chipset.HOSTCPU : Chipset.valueOf(chipTertiary.toUpperCase(Locale.US));
                    }
                default:
                    List<Chipset> chipsets = new ArrayList<>(capabilities.getChipset());
                    if (index < chipsets.size()) {
                        return chipsets.get(index);
                    }
            }
        }
        // Reached when the lock or its capabilities are missing, or when the index is past the end
        // of the chipset list.
        return null; // return null if no chip was found
    }

    // Get the proper IFirmwareUpdateTask "step" for the lock type and the chip on which the update will be performed.
    protected IFirmwareUpdateTask getFirmwareUpdateTask(LockInfo.LockType lockType, String chipName, File firmwareFile,
                                                        String forLocksVersion, BluetoothCapabilities bluetoothCapabilities,
                                                        OTAEventListener otaEventListener) {
        // This capability check comes before any look at the chip name, so such locks get the
        // legacy task whatever chip is named.
        if (bluetoothCapabilities.isFirstAugustLock()) {
            return new LegacyFirmwareUpdateTask(lockId, chipName, firmwareFile, bluetoothCapabilities);
        }
        // Any chip name Chipset.containsHostCPU accepts gets the Europa task, before the switch
        // below is consulted.
        if (Chipset.containsHostCPU(chipName)) {
            return new EuropaFirmwareUpdateTask(lockId, firmwareFile, forLocksVersion, chipName, true, bluetoothCapabilities, otaEventListener);
        }
        // Only two chip names map to a task other than the Europa task; the listed names and the
        // default branch build the same Europa task with the flag set to true.
        switch (chipName) {
            case "bcm":
                return new BroadcomFirmwareUpdateTask(lockId, firmwareFile, forLocksVersion, bluetoothCapabilities);
            case "st": {
                return new LegacyFirmwareUpdateTask(lockId, chipName, firmwareFile, bluetoothCapabilities);
            }
            case "yalest1":
            case "yalest2":
            case "sd":
            case "dlg":
                return new EuropaFirmwareUpdateTask(lockId, firmwareFile, forLocksVersion, chipName, true, bluetoothCapabilities, otaEventListener);
            default:
                return new EuropaFirmwareUpdateTask(lockId, firmwareFile, forLocksVersion, chipName, true, bluetoothCapabilities, otaEventListener);
        }
    }

    /**
     * Queries the server only when isChipVersionKnown passes for chip 0; otherwise it returns an
     * empty list without a network call, so run moves on to the next chip.
     */
    private List<FirmwareUpdateInfo> fetchPrimaryUpdateInfo(LockInfo lockInfo, String chipName) {
        return isChipVersionKnown(lockInfo, 0) ? BrabeFenAPIClient.getFirmwareUpdateInfoAndWait(lockId, chipName, lockInfo.getPrimaryFirmwareVersion()).updateInfo : Collections.<FirmwareUpdateInfo>emptyList();
    }

    /**
     * Same as the primary fetch, but for chip 1 and the secondary firmware version.
     */
    private List<FirmwareUpdateInfo> fetchSecondaryUpdateInfo(LockInfo lockInfo, String chipName) {
        return isChipVersionKnown(lockInfo, 1) ? BrabeFenAPIClient.getFirmwareUpdateInfoAndWait(lockId, chipName, lockInfo.getSecondaryFirmwareVersion()).updateInfo : Collections.<FirmwareUpdateInfo>emptyList();
    }

    /**
     * Same as the primary fetch, but for chip 2 and the tertiary firmware version.
     */
    private List<FirmwareUpdateInfo> fetchTertiaryUpdateInfo(LockInfo lockInfo, String chipName) {
        return isChipVersionKnown(lockInfo, 2) ? BrabeFenAPIClient.getFirmwareUpdateInfoAndWait(lockId, chipName, lockInfo.getTertiaryFirmwareVersion()).updateInfo : Collections.<FirmwareUpdateInfo>emptyList();
    }

    /**
     * The duration is the download time in whole seconds, truncated, e.g. 2500 ms gives 2; the
     * status comes from whether the response was successful.
     */
    private void postDownloadEvent(String primaryFirmwareVersion, FirmwareUpdateInfo updateInfo, Response<ResponseBody> response, long endTime, long startTime) {
        OTAEventMetricsModel otaEventMetricsModel = new OTAEventMetricsModel(
                lock.getDeviceType().toQueryString(),
                lock.getCapabilities() != null ? lock.getCapabilities().getType() : 0,
                this.lockId,
                User.currentUser() != null ? User.currentUser().getUserID() : "",
                chipName,
                primaryFirmwareVersion,
                updateInfo.version,
                OTAEventMetrics.OTAEvent.DOWNLOAD_FW_IMAGE.getValue(),
                (endTime - startTime) / 1000L,
                response.isSuccessful() ? successValue : failureValue,
                ""
        );
        // A failed submit is logged and swallowed, so metrics errors never stop the update.
        try {
            WorkRequestSubmitter.submit(new OTAEventMetrics(otaEventMetricsModel).json());
        } catch (Exception e) {
            logger.error("upload ota event error:{}", e.toString());
        }

        // A failed download also posts a failed OTA_COMPLETE event with the message
        // DOWNLOAD_FIRMWARE_FAIL, so the attempt is closed in the metrics.
        if (!response.isSuccessful()) {
            postOtaEvent(false, "DOWNLOAD_FIRMWARE_FAIL", startTime, OTAEventMetrics.OTAEvent.OTA_COMPLETE, primaryFirmwareVersion, updateInfo);
        }
    }

    /**
     * Like postDownloadEvent, but the duration runs from startTime to now and the event type and
     * message are supplied by the caller.
     */
    private void postOtaEvent(boolean success, @NonNull String message, long startTime, OTAEventMetrics.OTAEvent otaEvent, String primaryFirmwareVersion, FirmwareUpdateInfo updateInfo) {
        OTAEventMetricsModel otaEventMetricsModel = new OTAEventMetricsModel(
                lock.getDeviceType().toQueryString(),
                lock.getCapabilities() != null ? lock.getCapabilities().getType() : 0,
                this.lockId,
                User.currentUser() != null ? User.currentUser().getUserID() : "",
                chipName,
                primaryFirmwareVersion,
                updateInfo.version,
                otaEvent.getValue() ,
                (System.currentTimeMillis() - startTime) / 1000L,
                success ? successValue : failureValue,
                message
        );
        try {
            WorkRequestSubmitter.submit(new OTAEventMetrics(otaEventMetricsModel).json());
        } catch (Exception e) {
            logger.error("upload ota event error:{}", e.toString());
        }
    }

    /**
     * Sent once per update right before its download, always with zero duration and the success
     * status.
     */
    private void postOtaStartEvent(String primaryFirmwareVersion, FirmwareUpdateInfo updateInfo) {
        OTAEventMetricsModel otaEventMetricsModel = new OTAEventMetricsModel(
                lock.getDeviceType().toQueryString(),
                lock.getCapabilities() != null ? lock.getCapabilities().getType() : 0,
                this.lockId,
                User.currentUser() != null ? User.currentUser().getUserID() : "",
                chipName,
                primaryFirmwareVersion,
                updateInfo.version,
                OTAEventMetrics.OTAEvent.OTA_START.getValue(),
                0L,
                successValue,
                ""
        );
        try {
            WorkRequestSubmitter.submit(new OTAEventMetrics(otaEventMetricsModel).json());
        } catch (Exception e) {
            logger.error("upload ota event error:{}", e.toString());
        }
    }

    /**
     * Static forwarder the anonymous OTAEventListener calls, passing the enclosing instance
     * explicitly.
     */
    private static void sendOtaEvent(CheckAndInstallFirmwareUpdates checkAndInstallFirmwareUpdates, boolean success, @NonNull String message, long startTime, OTAEventMetrics.OTAEvent otaEvent, String primaryFirmwareVersion, FirmwareUpdateInfo updateInfo) {
        checkAndInstallFirmwareUpdates.postOtaEvent(success, message, startTime, otaEvent, primaryFirmwareVersion, updateInfo);
    }

    @SuppressWarnings("nullness")
    @Override
    public void run() {
        // Checking and claiming activeInstance under one lock stops two concurrent runs from both
        // passing; the early return happens before the try, so it leaves the other run's claim and
        // the sync setting untouched.
        synchronized (CheckAndInstallFirmwareUpdates.class) {
            if (isRunning()) {
                // Only allow one instance of CheckAndInstallFirmwareupdates to run at a time
                return;
            }
            activeInstance = this;
        }

        // Declared outside the try so the finally block can delete the downloaded files even after
        // a failure.
        List<DownloadStep> downloadSteps = new ArrayList<>();
        List<IFirmwareUpdateTask> installSteps;
        // Turned back on in the finally block, so every path past this point restores it.
        BackgroundSyncTask.setEnabled(false);

        try {
            // An initial calculator exists so that an early failure or early return can still call
            // setDone and publish a final event.
            progress = new Progress.Calculator("Inited");
            progress.addListener(progressListener);

            int zwaveStatus;
            BluetoothCapabilities bluetoothCapabilities;
            LockInfo lockInfo;
            LockCapabilities lockCapabilities;

            // Only a connection that already exists is used; without one the exception lands in
            // the catch, and since nothing has started it is reported as NoUpdateNeeded.
            BrabeFenBluetoothAgent agent = BrabeFenBluetoothManager.getInstance().getWeakConnection(lockId);
            if (agent != null) {
                lockInfo = agent.getLockInfo();
            } else {
                throw new BluetoothConnectionException("Can't install firmware for lockId %s because we're no longer connected to this lock", lockId);
            }

            // Also sets the lock field that the metrics methods and the failure path read.
            lock = lockRepository.lockFromDB(lockId);
            if (lock == null) {
                throw new IllegalArgumentException("lock is null");
            }
            lockCapabilities = lock.getCapabilities();
            if (lockCapabilities == null) {
                throw new IllegalArgumentException("capabilities is null");
            }
            lockCapabilities.getChipset();
            bluetoothCapabilities = lock.getBluetoothCapabilities();

            // Refreshing first means the firmware versions read below come from the lock itself.
            lockInfo.refreshAndWait(agent, lock.getType(), bluetoothCapabilities);
            // 1 only when the capabilities list Z-Wave, the lock reports it enabled and its Z-Wave
            // firmware version is not "0.0.0"; the lock is asked only when the capability is set.
            // A value of 0 makes the loops skip "sd" updates.
            zwaveStatus = (lockCapabilities.getZwave() && agent.sendGetZWaveEnabledAndWait() && !Objects.equals(lockInfo.getZwaveFirmwareVersion(), "0.0.0")) ? 1 : 0;

            // Checked after the connection and refresh, so the preference stops installation but
            // not the lock info refresh.
            if (Prefs.getDisableFirmwareUpdates()) {
                // Users can set this flag to avoid the firmware update
                logger.warn("Disable Firmware Updates option is set, so this firmware update will NOT be installed");
                setResult(Result.NoUpdateNeeded);
                return;
            }

            // Stop listening to the initial progress; a new one is created for each attempt
            progress.removeListener(progressListener);

            // Check and install up to 4 times
            int attempts = 0;
            // The post-increment in the loop test allows passes with attempts 0 to 3, so at most
            // four passes.
            final int maxAttempts = 4;
            boolean noUpdates = true;

            // Each pass asks again for updates. Example: pass 1 finds updates and installs them;
            // pass 2 finds none, noUpdates is already false, so it breaks and the result is
            // Success. If pass 1 finds none, noUpdates is still true and the result is
            // NoUpdateNeeded. If all four passes find updates, the loop ends and the result is
            // also Success.
            while (!(result == Result.NoUpdateNeeded) && (attempts++ < maxAttempts)) {
                // A new calculator per pass holds only that pass's steps.
                progress = new Progress.Calculator(CheckAndInstallFirmwareUpdates.class.getSimpleName());
                progress.addListener(progressListener);
                String primaryFirmwareVersion = lockInfo.getPrimaryFirmwareVersion();


                // Before beginning any downloads and installs, find the firmware updates for the first chip that has any
                List<FirmwareUpdateInfo> updates = new ArrayList<>();
                // A null name ends the run as NoUpdateNeeded; the finally block still runs.
                String primaryChipName = lockCapabilities.getChipNameForOTA(bluetoothCapabilities, 0);
                String secondaryChipName;

                if (primaryChipName == null) {
                    logger.error("Error parsing primary chip name");
                    setResult(Result.NoUpdateNeeded);
                    return;
                } else {
                    // Only the first chip with updates is handled in a pass; a later chip is
                    // reached in a later pass once this one reports no updates.
                    List<FirmwareUpdateInfo> primaryFirmwareUpdates = fetchPrimaryUpdateInfo(lockInfo, primaryChipName);
                    if (primaryFirmwareUpdates != null && !primaryFirmwareUpdates.isEmpty()) {
                        noUpdates = false;
                        updates.addAll(primaryFirmwareUpdates);
                    } else {
                        logger.info("Primary updated");
                        secondaryChipName = lockCapabilities.getChipNameForOTA(bluetoothCapabilities, 1);
                        List<FirmwareUpdateInfo> secondaryFirmwareUpdates = fetchSecondaryUpdateInfo(lockInfo, secondaryChipName);
                        if (secondaryFirmwareUpdates != null && !secondaryFirmwareUpdates.isEmpty()) {
                            updates.addAll(secondaryFirmwareUpdates);
                            noUpdates = false;
                        } else {
                            logger.info("Secondary updated");
                            // The secondary name variable is reused for the tertiary chip's name.
                            secondaryChipName = lockCapabilities.getChipNameForOTA(bluetoothCapabilities, 2);
                            List<FirmwareUpdateInfo> tertiaryFirmwareUpdates = fetchTertiaryUpdateInfo(lockInfo, secondaryChipName);
                            if (tertiaryFirmwareUpdates != null && !tertiaryFirmwareUpdates.isEmpty()) {
                                updates.addAll(tertiaryFirmwareUpdates);
                                noUpdates = false;
                            } else {
                                logger.info("Tertiary updated");
                            }
                        }
                    }
                }
                if (updates.isEmpty()) {
                    logger.info("There are no firmware updates at this time for lockId {} with firmware version {}", BrabeFenUtils.idLogHash(lockId), primaryFirmwareVersion);
                    // Cleared whenever a pass finds nothing, including after updates were
                    // installed in an earlier pass.
                    Prefs.setFirmwareUpdateMandatory(lockId, false);
                    if (noUpdates) {
                        setResult(Result.NoUpdateNeeded);
                        return;
                    }
                    break;
                } else {
                    logger.info("There are {} firmware updates to install on this lock", updates.size());
                    // Counts every update, including ones the loops below skip.
                    progressListener.numUpdates = updates.size();


                    // Create the download and install steps that are required for all the updates
                    downloadSteps = new ArrayList<>();
                    // One download step and one install step per update that is not skipped, so
                    // these lists can be shorter than updates.
                    installSteps = new ArrayList<>();

                    for (int i = 0; i < updates.size(); ++i) {
                        FirmwareUpdateInfo update = updates.get(i);
                        // do not update zwave chip if there is no zwave
                        if (update.chip.equals("sd") && zwaveStatus == 0 || update.chip.equals("yale")) {
                            continue;
                        }
                        String fileName = String.format("Firmware-%s-%s", update.chip, update.version);
                        // getFileStreamPath points into the app's private files directory, the
                        // same place openFileOutput writes to below, so the file is opened by name
                        // and later deleted through this File.
                        File file = Luna.getApp().getFileStreamPath(fileName);
                        DownloadStep downloadStep = new DownloadStep(file);

                        // Taken when the steps are built, so OTA events from the install task
                        // measure time from here, not from the start of the download.
                        long startTime = System.currentTimeMillis();

                        // Forwards each install stage to the metrics as its own event type, tagged
                        // with this update and the primary firmware version.
                        OTAEventListener otaEventListener = new OTAEventListener() {
                            @Override
                            public void onImageTransferGetCurrentProgress(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_GET_CURRENT_PROGRESS, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onCommandBeforeOTA(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.COMMAND_BEFORE_OTA, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onImageTransferSendPrepare(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_SEND_PREPARE, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onImageTransferSendDownload(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_SEND_DOWNLOAD, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onImageTransferVerifySignature(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_VERIFY_SIGNATURE, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onImageTransferResume(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_RESUME, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onImageTransferSignatureTransfer(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_SIGNATURE_TRANSFER, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onImageTransferDataTransfer(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_DATA_TRANSFER, primaryFirmwareVersion, update);
                            }

                            @Override
                            public void onOTAComplete(boolean success, @NonNull String message) {
                                try {
                                    // Blocks until the data store answers; a failed event is sent
                                    // only while the lock is still in the upgradable set, and a
                                    // lookup error is logged instead of thrown.
                                    Set<String> set = dataStoreManager.getUpgradableDeviceIdsRx().blockingGet();
                                    if (success || set.contains(lockId)) {
                                        sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.OTA_COMPLETE, primaryFirmwareVersion, update);
                                    } else {
                                        logger.debug("The user manually interrupted the OTA upgrade, there's no need to upload the OTA event");
                                    }
                                } catch (Exception e) {
                                    logger.error("get ota upgrade state error:{}", e.toString());
                                }
                            }

                            @Override
                            public void onImageTransferResumeVerified(boolean success, @NonNull String message) {
                                sendOtaEvent(CheckAndInstallFirmwareUpdates.this, success, message, startTime, OTAEventMetrics.OTAEvent.IMAGE_TRANSFER_RESUME_VERIFIED, primaryFirmwareVersion, update);
                            }
                        };


                        // The task is chosen from the lock type and the update's chip, and
                        // installs the file this update's download step writes.
                        IFirmwareUpdateTask installStep = getFirmwareUpdateTask(lock.getType(), update.chip, file, update.version,
                                bluetoothCapabilities, otaEventListener);
                        downloadSteps.add(downloadStep);
                        installSteps.add(installStep);

                        // Steps are added in download and install pairs, so progress has two steps
                        // per update that is not skipped.
                        progress.addStep(downloadStep);
                        progress.addStep(installStep);
                    }

                    // Get the files
                    int stepIndex = 0;
                    for (int i = 0; i < updates.size(); ++i) {
                        // Indexes the full updates list, skipped entries included, matching
                        // numUpdates.
                        progressListener.curUpdateIndex = i;
                        FirmwareUpdateInfo update = updates.get(i);

                        // Set before the skip check, so the metrics and the failure path name the
                        // latest chip reached, even a skipped one.
                        chipName = update.chip;
                        // do not update zwave chip if there is no zwave
                        if (update.chip.equals("sd") && zwaveStatus == 0 || update.chip.equals("yale")) {
                            continue;
                        }

                        logger.info("Firmware update {} is for chip '{}', version '{}'", i, update.chip, update.version);

                        // stepIndex only moves after an install, so it counts only updates that
                        // were not skipped; e.g. with updates [skipped "sd", "st"], the "st"
                        // update uses steps at index 0.
                        DownloadStep downloadStep = downloadSteps.get(stepIndex);
                        progress.setProgress(downloadStep);
                        String fileName = downloadStep.file.getName();

                        logger.info("Downloading firmware to file {}", fileName);
                        postOtaStartEvent(primaryFirmwareVersion, update);

                        long startTime = System.currentTimeMillis();
                        Response<ResponseBody> response;
                        try {
                            // A non-2xx reply surfaces as HttpException and is rethrown to the
                            // outer catch once its failure event is posted.
                            response = BrabeFenAPIClient.getFirmwareBinaryAndWait(lockId, update.chip, update.version);
                        } catch (HttpException e) {
                            // A non-2xx reply is thrown, so its failure event is posted here.
                            postDownloadEvent(primaryFirmwareVersion, update, (Response<ResponseBody>) e.response(), System.currentTimeMillis(), startTime);
                            throw e;
                        }
                        long endTime = System.currentTimeMillis();

                        // Try-with-resources closes the sink, the source and the stream in reverse
                        // order; MODE_PRIVATE replaces any earlier file with the same name.
                        try (FileOutputStream fos = Luna.getApp().openFileOutput(fileName, Context.MODE_PRIVATE);
                             BufferedSource in = response.body().source();
                             Sink out = Okio.buffer(Okio.sink(fos))) {
                            in.readAll(out);
                        }

                        // endTime was taken before the file write, so the reported duration covers
                        // only the network call.
                        postDownloadEvent(primaryFirmwareVersion, update, response, endTime, startTime);

                        // Now install it

                        IFirmwareUpdateTask installTask = installSteps.get(stepIndex++);
                        // The install runs on this thread, and its outcome is read right after run
                        // returns.
                        progress.setProgress(installTask);
                        installTask.run();
                        if (!installTask.didUpdateSucceed()) {
                            // Measured from construction, not from the start of this update.
                            long totalDuration = System.currentTimeMillis() - startTimeMillis;
                            OtaErrorMetrics.OtaErrorStatus(lock.getSerial(), update.chip, totalDuration);
                            logger.error("OTA update failed, device: " + lock.getSerial()
                                    + ", build version: 2025.1.0"
                                    + ", failed chip: " + update.chip
                                    + ", class duration (ms): " + totalDuration);
                            // Throwing ends every remaining update and pass; the catch below
                            // records the failure.
                            throw new RuntimeException("Stopping the CheckAndInstallFirmwareUpdates task because the FirmwareUpdateTask failed");
                        }
                    }
                    // Emptying the lists ends this pass; the next pass builds fresh ones.
                    downloadSteps.clear();
                    installSteps.clear();
                }

            }
            // Reached after a break from a pass with no updates or after the last allowed pass.
            setResult(Result.Success);
            Prefs.setFirmwareUpdateMandatory(lockId, false);
        } catch (Exception e) {
            // Network causes, or any failure after progress has started, count as Failed; anything
            // earlier counts as NoUpdateNeeded.
            if ((e.getCause() instanceof HttpException || e.getCause() instanceof IOException) || (progress != null && progress.isStarted())) {
                logger.error("CheckAndInstallFirmwareUpdates failed", e);
                long totalDuration = System.currentTimeMillis() - startTimeMillis;
                // chipName is still "" if the failure came before the download loop.
                OtaErrorMetrics.OtaErrorStatus(lock.getSerial(), chipName, totalDuration);
                setResult(Result.Failed);
            } else {
                // Failures that aren't network errors and happen before the progress has started
                // are treated as if no updates are needed
                logger.warn("CheckAndInstallFirmwareUpdates failed before we could start downloading an update file. Assuming that no updates are needed", e);
                setResult(Result.NoUpdateNeeded);
                // Returning from the catch still runs the finally block.
                return;
            }
        } finally {
            // Delete the downloaded firmware files that are still listed
            for (DownloadStep step : downloadSteps) {
                // Deleting only existing files avoids logging an error for a step whose download
                // never happened.
                if (step.file.exists()) {
                    if (!step.file.delete()) {
                        logger.error("Could not delete firmware file {}", step.file.getAbsolutePath());
                    }
                }
            }

            // Released under the same monitor that run and isRunning use, so a new run can start
            // right after.
            synchronized (CheckAndInstallFirmwareUpdates.class) {
                activeInstance = null;
            }
            BackgroundSyncTask.setEnabled(true);
        }
    }

    /**
     * This method is to check if firmware index is valid
     * @param lockInfo lockinfo of lock
     * @param chipIndex chip order of pairing lock (0,1,2)
     * @return true if both the firmware version and the chip at that index are known
     */
    @VisibleForTesting
    boolean isChipVersionKnown(LockInfo lockInfo, int chipIndex) {
        // The version comes from the lock info and the chip from getChipName; both must differ
        // from "unknown". E.g. a secondary version of "unknown" gives false, so no server query is
        // made for chip 1.
        String version;
        switch (chipIndex) {
            case 0 : version = lockInfo.getPrimaryFirmwareVersion(); break;
            case 1 : version = lockInfo.getSecondaryFirmwareVersion(); break;
            case 2 : version = lockInfo.getTertiaryFirmwareVersion(); break;
            default : {
                Log.e("CHIP_INDEX", "Wrong Index Number Received");
                return false;
            }
        }
        // getChipName can throw for a chip field with no matching Chipset constant.
        return !unknownValue.equals(version) && !Chipset.getChipsetString(getChipName(chipIndex)).equals(unknownValue);
    }

    /**
     * Assigns the result before setDone, since the done callback publishes this field.
     */
    void setResult(Result result) {
        this.result = result;
        logger.debug("Done");
        if (progress != null) {
            progress.setDone();
        }
    }

}
