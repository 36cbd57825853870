/*
 * Runs a lock firmware update over Bluetooth as a loop driven by the lock's own OTA state. run()
 * takes a class-wide guard and connects, then sets the MTU and pre-update parameters. It then
 * keeps asking the lock for its state and does the matching step: prepare, download header, data
 * chunks, the 64-byte signature and CRC verify, until the lock reports VERIFIED. A finish routine
 * then reboots the chip, reconnects and refreshes lock info. The firmware file is read as an
 * 11-byte metadata header, a patch body of length minus 75 bytes, and a trailing 64-byte
 * signature. Progress goes to a Progress.Calculator whose step durations are static and rewritten
 * per task, and an optional OTAEventListener gets per-step results.
 */
package com.brabefen.ble2;

import android.Manifest;
import android.os.SystemClock;

import androidx.annotation.RequiresPermission;

import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.kibana.OTAEventListener;
import com.brabefen.ble2.kibana.OTAMessage;
import com.brabefen.ble2.proto.OtaConstants;
import com.brabefen.ble2.proto.ZWaveCommandResponse;
import com.brabefen.proto.EuropaOtaProtocol.Status;
import com.brabefen.proto.JovianOtaProtocol;
import com.brabefen.proto.JovianOtaProtocol.Commands;
import com.brabefen.proto.JovianOtaProtocol.States;
import com.brabefen.util.Progress;
import com.brabefen.util.Progress.AutoUpdater;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The task's fields are public and mutable, and run() changes them as it goes: bluetoothAgent is
 * replaced on reconnect, packet counters advance, and succeeded flips once. The static mtu and the
 * Step durations are shared by every instance in the process.
 */
public class EuropaFirmwareUpdateTask extends AbstractFirmwareUpdateTask {
    public final static Logger LOGGER = LoggerFactory.getLogger(EuropaFirmwareUpdateTask.class);

    public final String lockId;
    public OTAEventListener listener;
    /**
     * Holds only the part after the underscore when the given string has exactly one underscore.
     * This is the form compared with the lock's major.minor.patch string and with the ZWave
     * version reported after the update.
     */
    public final String version;

    public final String hostType;
    public final File firmwareFile;


    /**
     * Static, so a value negotiated by one task is seen by every other. It sizes data chunks,
     * drives packet-count estimates, and sets the progress-report threshold.
     */
    public static int mtu = 100;

    /**
     * Set only by the overload that takes it; the other constructors leave it null. It is passed
     * into the default reconnection options and into lock-info refreshes.
     */
    public LockInfo.LockType lockType;

    /**
     * Adds the RefreshingZWaveFirmwareVersion step and enables the version polling in
     * finishZWaveUpdate; when false, the ZWave finish path only reboots and refreshes.
     */
    public final boolean zWaveEnabled;

    /**
     * The number of packets needed to transfer the file is known in advance.
     * The packets of the DataTransfer phase are calculated from mtu and the
     * remaining patch length. The SignatureTransferPacket is just 64 bytes long,
     * so we can predict how many packets that will require based on the mtu
     */
    public long totalCount = 0;
    /**
     * Counts packets already counted as sent, including the DOWNLOAD header packet and the
     * signature packet. validateStartState seeds it from the lock's sent_bytes so a resumed
     * transfer reports progress from the right point.
     */
    public int packetsSent = 0;
    /**
     * packetsSent at the last progress report; reportProgress uses the difference to throttle
     * updates.
     */
    public int lastReportedPackets = 0;
    public Progress.Calculator progressCalculator;
    /**
     * The main loop in run() exits only after this is set in the VERIFIED branch; didUpdateSucceed
     * reports it.
     */
    public boolean succeeded = false;

    /**
     * Null until run() connects, cleared by finishDialogUpdate after the reboot, and reassigned
     * when waitWithProgress reconnects.
     */
    public BrabeFenBluetoothAgent bluetoothAgent;
    public BluetoothCapabilities capabilities;
    /**
     * When set, waitWithProgress reconnects with these options instead of building LOCK options
     * from lockType and capabilities.
     */
    public BrabeFenBluetoothManager.GetConnectionOptions connectionOptions;
    /**
     * Derived from hostType in the constructor. True means a ZWave command is sent before the
     * update and finishZWaveUpdate runs at the end instead of finishDialogUpdate.
     */
    public boolean usesSdCard = false;

    /**
     * Enum constants are process-wide singletons, so the mutable expectedDuration is shared by all
     * tasks. initProgressCalculator, run and validateStartState overwrite TransmittingUpdate and
     * ProgrammingFirmware for the current task.
     */
    public enum Step implements Progress.Step {
        GettingBluetoothConnection(1000L),
        CheckingFirmwareState(1000L),
        TransmittingUpdate(TimeUnit.MINUTES.toMillis(3)),
        ValidatingTransfer(2000L),
        ProgrammingFirmware(10000),
        RefreshingFirmwareVersion(5000),
        RefreshingZWaveFirmwareVersion(TimeUnit.SECONDS.toMillis(65));

        long expectedDuration;

        Step(long expectedDuration) {
            this.expectedDuration = expectedDuration;
        }

        @Override
        public long getExpectedDuration() {
            return expectedDuration;
        }
    }

    /**
     * Update the firmware for a Europa
     * @param lockId the LockID of the lock to perform this update on
     * @param firmwareFile the firmwareFile to use on the lock
     * @param version the version string
     * @param zWaveEnabled is the zWave enabled for the lock
     */
    public EuropaFirmwareUpdateTask(String lockId, File firmwareFile, String version, String hostType,
                                    boolean zWaveEnabled){
        // Assigned first because it is final and the argument checks below may throw.
        this.zWaveEnabled = zWaveEnabled;
        if(lockId == null || lockId.isEmpty()){
            throw new IllegalArgumentException("LockId parameter is null or empty inside EuropaFirmwareUpdateTask constructor");
        }

        if(firmwareFile == null){
            throw new IllegalArgumentException("FirmwareFile is null inside EuropaFirmwareUpdateTask constructor");
        }

        if(version == null || version.isEmpty()){
            throw new IllegalArgumentException("Version is null or empty inside EuropaFirmwareUpdateTask constructor");
        }
        this.lockId = lockId;
        this.firmwareFile = firmwareFile;
        // Example: "abc_1.2.3" splits into two tokens, so version becomes "1.2.3". "1.2.3" has one
        // token and is kept, and "a_b_c" has three tokens and is also kept whole.
        String[] versionTokens = version.split("_");
        if(versionTokens.length == 2){
            this.version = versionTokens[1];
        }else{
            this.version = version;
        }
        this.hostType = hostType;
        // A null hostType throws NullPointerException here. Only the exact string "sd" selects the
        // SD/ZWave path.
        usesSdCard = hostType.equals("sd");

    }

    /**
     * This overload, like the two below, finishes by building the progress calculator. The base
     * constructor alone leaves progressCalculator null, and run() needs it.
     */
    public EuropaFirmwareUpdateTask(String lockId, LockInfo.LockType lockType, File firmwareFile, String version, String hostType,
                                    boolean zWaveEnabled){
        // lockType must be assigned before anything reads it, so it is set right after the base
        // constructor returns. initProgressCalculator itself does not read it.
        this(lockId, firmwareFile, version, hostType,  zWaveEnabled);
        this.lockType = lockType;
        initProgressCalculator();
    }

    public EuropaFirmwareUpdateTask(String lockId, File firmwareFile, String version, String hostType,
                                    boolean zWaveEnabled, BluetoothCapabilities capabilities, BrabeFenBluetoothManager.GetConnectionOptions connectionOptions){
        this(lockId, firmwareFile, version, hostType,  zWaveEnabled);
        // capabilities selects the negotiated MTU size and the long-wait decision.
        // connectionOptions controls how waitWithProgress reconnects after the reboot.
        this.capabilities = capabilities;
        this.connectionOptions = connectionOptions;
        initProgressCalculator();
    }

    //using the new OTA events for logging
    public EuropaFirmwareUpdateTask(String lockId, File firmwareFile, String version, String hostType,
                                    boolean zWaveEnabled, BluetoothCapabilities capabilities, OTAEventListener listener){
        this(lockId, firmwareFile, version, hostType,  zWaveEnabled);
        this.capabilities = capabilities;
        // The only overload that stores a listener; with the others, every listener callback in
        // run() and the step methods is skipped by its null check.
        this.listener = listener;
        initProgressCalculator();
    }

    /**
     * Initial estimate of 60 ms per mtu-sized packet. For example, a 100,000-byte file with mtu
     * 100 gives 60,000 ms. validateStartState replaces this with an exact packet count. Steps are
     * added in the order run() visits them.
     */
    public final void initProgressCalculator(){
        Step.TransmittingUpdate.expectedDuration = 60 * firmwareFile.length() / mtu;
        progressCalculator = new Progress.Calculator("EuropaFirmwareUpdateTask");
        progressCalculator.addStep(Step.GettingBluetoothConnection);
        progressCalculator.addStep(Step.CheckingFirmwareState);
        progressCalculator.addStep(Step.TransmittingUpdate);
        progressCalculator.addStep(Step.ValidatingTransfer);
        progressCalculator.addStep(Step.ProgrammingFirmware);
        progressCalculator.addStep(Step.RefreshingFirmwareVersion);
        // The ZWave refresh step is counted in the total expected duration only when ZWave is
        // enabled, matching the extra wait in finishZWaveUpdate.
        if(zWaveEnabled){
            progressCalculator.addStep(Step.RefreshingZWaveFirmwareVersion);
        }
    }

    @Override
    public boolean didUpdateSucceed(){
        return succeeded;
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,})
    @Override
    public void run() {
        // These checks report through the listener and then throw before the guard is taken, so a
        // rejected call never touches the update guard.
        if (this.lockId == null) {
            if (this.listener != null) this.listener.onOTAComplete(false, OTAMessage.LOCK_ID_IS_NULL.getValue());
            throw new IllegalStateException("Can't run the EuropaFirmwareUpdateTask on a lockId that is null");
        }
        if (this.firmwareFile == null || !this.firmwareFile.exists() || !this.firmwareFile.canRead()) {
            if (this.listener != null) this.listener.onOTAComplete(false, OTAMessage.FIRMWARE_FILE_IS_INVALID.getValue());
            throw new IllegalStateException("FirmwareFile parameter is invalid in call to EuropaFirmwareUpdateTask.run");
        }
        Step.ProgrammingFirmware.expectedDuration = 10000;
        // Locking on the class makes check-then-set of the update guard atomic across all
        // instances, so only one update runs at a time.
        synchronized (EuropaFirmwareUpdateTask.class) {
            if(isFirmwareUpdateGuardSet()){
                if (this.listener != null) this.listener.onOTAComplete(false, OTAMessage.ALREADY_IN_PROGRESS.getValue());
                throw new IllegalStateException("Can't run EuropaFirmwareUpdateTask, another one is already in progress");
            }
            setFirmwareUpdateGuard(firmwareFile);
        }

        // The guard check sits before this try, so a run rejected because another update is active
        // never reaches the finally that clears the guard held by the running task.
        try {
            progressCalculator.setProgress(Step.GettingBluetoothConnection);
            // Returns null when the lock is not currently connected; that case is reported as
            // LOCK_NOT_CONNECTED just below.
            bluetoothAgent = BrabeFenBluetoothManager.getInstance().getWeakConnection(lockId);
            // Asks for 514 when capabilities report MTU exchange support, otherwise 100. The value
            // the manager actually grants is stored in the static mtu used for chunking.
            setMTUAndWait(getMtuSize(capabilities));
            if(bluetoothAgent == null){
                if (this.listener != null) this.listener.onOTAComplete(false, OTAMessage.LOCK_NOT_CONNECTED.getValue());
                throw new BluetoothConnectionException("Can't install firmware for lockId %s because we're no longer connected to this lock", lockId);
            }

            bluetoothAgent.disableHomeKitAdvertisingAndWait(listener);
            // SD hosts get ZWave command 1 before any OTA command. A Bluetooth failure or
            // interruption is reported as a failed pre-OTA command and a failed update, then
            // rethrown to the outer handler.
            if (usesSdCard) {
                try {
                    bluetoothAgent.sendZWaveCommandAndWait(1);
                } catch (BluetoothException e) {
                    if (this.listener != null) this.listener.onCommandBeforeOTA(false,
                            OTAMessage.AUG_PARAM_ZWAVE_ENABLED.getValue());
                    if (this.listener != null) this.listener.onOTAComplete(false,
                            OTAMessage.COMMAND_BEFORE_OTA.getValue());
                    throw e;
                } catch (InterruptedException e) {
                    if (this.listener != null) this.listener.onCommandBeforeOTA(false,
                            OTAMessage.AUG_PARAM_ZWAVE_ENABLED.getValue());
                    if (this.listener != null) this.listener.onOTAComplete(false,
                            OTAMessage.COMMAND_BEFORE_OTA.getValue());
                    throw e;
                }
            }

            try {
                // Raises the lock's Bluetooth inactivity timeout to 90,000 ms for the duration of
                // the transfer; it is set back to 30,000 ms after the loop succeeds.
                bluetoothAgent.sendSetParameterAndWait("BLE_INACTIVITY_TIMEOUT", (int) TimeUnit.SECONDS.toMillis(90));
            } catch (BluetoothException e) {
                if (this.listener != null) this.listener.onCommandBeforeOTA(false,
                        OTAMessage.AUG_PARAM_BLE_INACTIVITY_TIMEOUT.getValue());
                if (this.listener != null) this.listener.onOTAComplete(false,
                        OTAMessage.COMMAND_BEFORE_OTA.getValue());
                throw e;
            } catch (InterruptedException e) {
                if (this.listener != null) this.listener.onCommandBeforeOTA(false,
                        OTAMessage.AUG_PARAM_BLE_INACTIVITY_TIMEOUT.getValue());
                if (this.listener != null) this.listener.onOTAComplete(false,
                        OTAMessage.COMMAND_BEFORE_OTA.getValue());
                throw e;
            }

            if (this.listener != null) this.listener.onCommandBeforeOTA(true,
                    "");

            progressCalculator.setProgress(Step.CheckingFirmwareState);
            // The first query feeds validateStartState. If the lock holds a different or
            // inconsistent image, that call aborts it, so the loop below starts from a clean
            // state.
            ProgressState progressState = queryProgress();
            try {
                validateStartState(progressState);
            } catch (Exception e) {
                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(false,
                        progressState.state.name());
                if (this.listener != null) this.listener.onOTAComplete(false,
                        OTAMessage.UNKNOWN.getValue());

                throw e;
            }

            // Each pass asks the lock for its state afresh; state values the step methods write
            // into progressState are replaced on the next query. A normal run from IDLE goes
            // prepare, READY_FOR_DOWNLOAD, download header, DATA_TRANSFER, chunks,
            // SIGNATURE_TRANSFER, signature, TRANSFER_COMPLETE, verify, VERIFIED, finish. Any
            // exception leaves the loop.
            while (!succeeded) {
                progressState = queryProgress();

                try {
                    switch (progressState.state) {
                        // A paused lock is resumed and the next query shows where it continues.
                        // resumeOta aborts on a non-OK status and throws IllegalStateException,
                        // which is reported here as a resume failure.
                        case PAUSED: {
                            try {
                                resumeOta(progressState);
                                if (this.listener != null) this.listener.onImageTransferResume(true,
                                        "");
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (IllegalStateException e){
                                if (this.listener != null) this.listener.onImageTransferResume(false,
                                        OTAMessage.STATUS_ERROR.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_RESUME.getValue());
                                throw e;
                            } catch (InterruptedException e) {
                                if (this.listener != null) this.listener.onImageTransferResume(false,
                                        OTAMessage.AUG_EUR_OTA_CMD_RESUME_OTA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_RESUME.getValue());
                                throw e;
                            } catch (BluetoothException e) {
                                if (this.listener != null) this.listener.onImageTransferResume(false,
                                        OTAMessage.AUG_EUR_OTA_CMD_RESUME_OTA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_RESUME.getValue());
                                throw e;
                            }
                            break;
                        }
                        // Handled the same way as PAUSED, but reported through the resume-verified
                        // listener callbacks.
                        case PAUSED_VERIFIED: {
                            try {
                                resumeOta(progressState);
                                if (this.listener != null) this.listener.onImageTransferResumeVerified(true,
                                        "");
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (IllegalStateException e) {
                                if (this.listener != null) this.listener.onImageTransferResumeVerified(false,
                                        OTAMessage.STATUS_ERROR.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_RESUME_VERIFIED.getValue());
                                throw e;
                            } catch (InterruptedException e) {
                                if (this.listener != null) this.listener.onImageTransferResumeVerified(false,
                                        OTAMessage.AUG_EUR_OTA_CMD_RESUME_OTA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_RESUME_VERIFIED.getValue());
                                throw e;
                            } catch (BluetoothException e) {
                                if (this.listener != null) this.listener.onImageTransferResumeVerified(false,
                                        OTAMessage.AUG_EUR_OTA_CMD_RESUME_OTA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_RESUME_VERIFIED.getValue());
                                throw e;
                            }

                            break;
                        }
                        // Sends the DOWNLOAD header carrying file length and metadata; after that
                        // the lock is expected to report DATA_TRANSFER.
                        case READY_FOR_DOWNLOAD: {
                            try {
                                startDownload(progressState);
                                if (this.listener != null) this.listener.onImageTransferSendDownload(true,
                                        "");
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (Exception e) {
                                if (this.listener != null) this.listener.onImageTransferSendDownload(false,
                                        OTAMessage.AUG_EUR_OTA_CMD_DOWNLOAD.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_DOWNLOAD.getValue());
                                throw e;
                            }
                            break;
                        }
                        // Both a fresh lock and one just aborted by validateStartState start over
                        // with PREPARE_DOWNLOAD.
                        case IDLE:
                        case ABORTED: {
                            try {
                                prepareDownload(progressState);
                                if (this.listener != null) this.listener.onImageTransferSendPrepare(true,
                                        "");
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (Exception e) {
                                if (this.listener != null) this.listener.onImageTransferSendPrepare(false,
                                        OTAMessage.AUG_EUR_OTA_CMD_PREPARE_DOWNLOAD.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_SEND_PREPARE.getValue());
                                throw e;
                            }
                            break;
                        }
                        // transferData resumes from the lock's sent_bytes and sends every
                        // remaining patch chunk within this single branch.
                        case DATA_TRANSFER: {
                            try {
                                transferData(progressState);
                                if (this.listener != null) this.listener.onImageTransferDataTransfer(true,
                                        "");
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (InterruptedException e) {
                                if (this.listener != null) this.listener.onImageTransferDataTransfer(false,
                                        OTAMessage.CMD_OTA_SEND_DATA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_DATA_TRANSFER.getValue());
                                throw e;
                            } catch (BluetoothException e) {
                                if (this.listener != null) this.listener.onImageTransferDataTransfer(false,
                                        OTAMessage.CMD_OTA_SEND_DATA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_DATA_TRANSFER.getValue());
                                throw e;
                            } catch (IOException e) {
                                if (this.listener != null) this.listener.onImageTransferDataTransfer(false,
                                        OTAMessage.IO_EXCEPTION.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_DATA_TRANSFER.getValue());
                                throw e;
                            }
                            break;
                        }
                        case SIGNATURE_TRANSFER: {
                            try {
                                transferSignature(progressState);
                                if (this.listener != null) this.listener.onImageTransferSignatureTransfer(true,
                                        "");
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (InterruptedException e) {
                                if (this.listener != null) this.listener.onImageTransferSignatureTransfer(false,
                                        OTAMessage.CMD_OTA_SEND_DATA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_SIGNATURE_TRANSFER.getValue());
                                throw e;
                            } catch (BluetoothException e) {
                                if (this.listener != null) this.listener.onImageTransferSignatureTransfer(false,
                                        OTAMessage.CMD_OTA_SEND_DATA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_SIGNATURE_TRANSFER.getValue());
                                throw e;
                            } catch (IOException e) {
                                if (this.listener != null) this.listener.onImageTransferSignatureTransfer(false,
                                        OTAMessage.IO_EXCEPTION.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_SIGNATURE_TRANSFER.getValue());
                                throw e;
                            }
                            break;
                        }
                        case TRANSFER_COMPLETE: {
                            try {
                                verifyImage(progressState);
                                if (this.listener != null) this.listener.onImageTransferVerifySignature(true,
                                        "");
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (InterruptedException e) {
                                if (this.listener != null) this.listener.onImageTransferVerifySignature(false,
                                        OTAMessage.CMD_OTA_SEND_DATA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_VERIFY_SIGNATURE.getValue());
                                throw e;
                            } catch (BluetoothException e) {
                                if (this.listener != null) this.listener.onImageTransferVerifySignature(false,
                                        OTAMessage.CMD_OTA_SEND_DATA.getValue());
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.IMAGE_TRANSFER_VERIFY_SIGNATURE.getValue());
                                throw e;
                            }
                            break;
                        }
                        // The finish path depends on the host: SD hosts reboot and poll the ZWave
                        // version, others reboot, wait for reconnection and refresh lock info.
                        case VERIFIED: {
                            try {
                                if (usesSdCard) {
                                    finishZWaveUpdate();
                                } else {
                                    finishDialogUpdate();
                                }
                                if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(true,
                                        progressState.state.name());
                            } catch (Exception e) {
                                if (this.listener != null) this.listener.onOTAComplete(false,
                                        OTAMessage.VERIFIED_EXCEPTION.getValue());
                                throw e;
                            }
                            succeeded = true;
                            if (this.listener != null) this.listener.onOTAComplete(true,
                                    "");
                            LOGGER.error("Firmware update VERIFIED");
                            break;
                        }
                        // Reached for any state not named above; the update is reported as failed
                        // with UNKNOWN.
                        default:
                            if (this.listener != null) this.listener.onOTAComplete(false,
                                    OTAMessage.UNKNOWN.getValue());
                            throw new IllegalStateException("Unknown OTA sta " + progressState.state);
                    }
                } catch (Exception e) {
                    if (this.listener != null) this.listener.onImageTransferGetCurrentProgress(false,
                            progressState.state.name());
                    throw e;
                }
            }

            try {
                // Restores the shorter 30,000 ms inactivity timeout. bluetoothAgent may have been
                // replaced by a reconnection during the finish step, and a failure here is only
                // logged because the update has already succeeded.
                if (bluetoothAgent != null){
                    bluetoothAgent.sendSetParameterAndWait("BLE_INACTIVITY_TIMEOUT",
                            (int) TimeUnit.SECONDS.toMillis(30));
                }
            }catch(Exception e){
                LOGGER.error("BLE INACTIVITY TIMEOUT failed", e);
            }
        } catch (Exception e) {
            LOGGER.error("Firmware update failed", e);
        } finally {
            // Runs on success and failure alike: listeners see the task as done and the guard
            // taken above is released for the next update.
            progressCalculator.setDone();
            clearFirmwareUpdateGuard();
        }
    }

    /**
     * Query the status and result of the ota download
     * @throws InterruptedException The event was interrupted
     * @throws BluetoothException Bluetooth related errors
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final ProgressState queryProgress(
            ) throws InterruptedException, BluetoothException {
        // Missing response keys default to 0, so an empty response gives version "0.0.0", zero
        // byte count and zero CRC. The status code is mapped to a state by
        // responseCodeToStartState.
        JSONObject response = this.bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.GET_PROGRESS);
        ProgressState progressState = new ProgressState();

        progressState.state = JovianOtaProtocol.responseCodeToStartState(response.optInt("status", 0));
        progressState.major = response.optInt("major", 0);
        progressState.minor = response.optInt("minor", 0);
        progressState.patch = response.optInt("patch", 0);
        progressState.sentBytes = response.optLong("sent_bytes", 0);
        progressState.partCrc = response.optLong("part_crc", 0);

        LOGGER.debug("GET PROGRESS RESPONSE STATE {}", progressState.state);
        return progressState;
    }
    /**
     * verify the StartState of the OTA download
     * @param progressState the object to write the data to
     * @return true if the state is ready to receive more data, false
     * otherwise
     * @throws InterruptedException the event was interrupted
     * @throws IOException if the file can't be read
     * @throws BluetoothException Bluetooth related errors
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final boolean validateStartState(
            ProgressState progressState
    ) throws InterruptedException, IOException, BluetoothException {
        // Starts by assuming a reset is needed. A matching version clears the flag; a wrong byte
        // count, a CRC mismatch or an unknown state leaves or puts it back, and then the ABORT
        // below runs.
        boolean needResetToIdle = true;
        LOGGER.info("OTA beginning start state validation");
        // Patch body length: the file minus the 11-byte metadata header and the 64-byte trailing
        // signature.
        long patchLen = firmwareFile.length() - 75;

        switch(progressState.state) {
            // In these states the whole patch should already be on the lock, so sentBytes must
            // equal patchLen exactly and the CRC of the full patch must match the lock's part_crc.
            case VERIFIED:
            case PAUSED_VERIFIED:
            case SIGNATURE_TRANSFER:
            case TRANSFER_COMPLETE:
            {
                if (!progressState.getVersionString().equals(version)) {
                    LOGGER.warn("OTA failed to validate start state: to version mismatch");
                    LOGGER.warn("OTA version attempting to install: " + version);
                    LOGGER.warn("OTA version in progress: " + progressState.state.toString());
                } else {
                    needResetToIdle = false;
                }

                if (progressState.sentBytes != patchLen) {
                    LOGGER.warn("OTA failed to validate start: too many bytes already sent");
                    LOGGER.warn("OTA sent_bytes: " + progressState.sentBytes );
                    LOGGER.warn("OTA patch_length: " + patchLen);
                    needResetToIdle = true;
                }

                // CRC over the first sentBytes patch bytes, compared with the part_crc reported by
                // the lock. A count beyond the patch is already rejected above and is not hashed.
                long crc = progressState.sentBytes > patchLen ? progressState.partCrc
                        : calculateEuropaCRC(firmwareFile, (int) progressState.sentBytes);
                if (progressState.partCrc != crc) {
                    LOGGER.warn("OTA failed to validate start state: crc mismatch");
                    LOGGER.warn("OTA crc calculated from firmware file: " + crc);
                    LOGGER.warn("OTA crc reported by lock: " + progressState.partCrc);
                    needResetToIdle = true;
                }
                break;
            }
            // Only the version is compared for these states; no byte count or CRC check is made
            // before the lock is allowed to go on.
            case IDLE:
            case ABORTED:
            case READY_FOR_DOWNLOAD:
            case DATA_TRANSFER:
            {
                if (!progressState.getVersionString().equals(version)) {
                    LOGGER.warn("OTA failed to validate start state: to version mismatch");
                    LOGGER.warn("OTA version attempting to install: " + version);
                    LOGGER.warn("OTA version in progress: " + progressState.getVersionString());
                } else {
                    needResetToIdle = false;
                }
                break;
            }
            // A pause may come at any point in the data phase, so sentBytes may be anything up to
            // patchLen. Example: patchLen 1000 and sentBytes 400 gives the CRC32 of file bytes 11
            // through 410, compared with part_crc.
            case PAUSED:
            {
                if (!progressState.getVersionString().equals(version)) {
                    LOGGER.warn("OTA failed to validate start state: version mismatch");
                    LOGGER.warn("OTA version attempting to install: " + version);
                    LOGGER.warn("OTA version in progress: " + progressState.state.toString());
                } else {
                    needResetToIdle = false;
                }

                if (progressState.sentBytes > patchLen) {
                    LOGGER.warn("OTA failed to validate start state: too many bytes already sent");
                    LOGGER.warn("OTA sent_bytes: " + progressState.sentBytes );
                    LOGGER.warn("OTA patch_length: " + patchLen);
                    needResetToIdle = true;
                }
                long crc = progressState.sentBytes > patchLen ? progressState.partCrc
                        : calculateEuropaCRC(firmwareFile, (int) progressState.sentBytes);
                if (progressState.partCrc != crc) {
                    LOGGER.warn("OTA failed to validate start state: crc mismatch");
                    LOGGER.warn("OTA crc calculated from firmware file: " + crc);
                    LOGGER.warn("OTA crc reported by lock: " + progressState.partCrc);
                    needResetToIdle = true;
                }
                break;
            }
            // An unrecognised state keeps needResetToIdle true, so the lock is sent ABORT below.
            default:
            {
                LOGGER.info("OTA failed to validate start state: unknown state " + progressState.state);
            }
        }

        // A lock already IDLE needs no abort. On an OK abort the local copy becomes ABORTED with
        // counters zeroed, so the packet count below starts from the beginning. A non-OK status
        // throws, and run() reports that as a failed state check.
        if (needResetToIdle && progressState.state != States.IDLE) {
            JSONObject response = this.bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.ABORT);
            int status = response.optInt("status", 0);
            if (!Status.OK.isEqualTo(status)) {
                LOGGER.info("OTA failed to abort current state");
                throw new IllegalStateException("OTA failed to abort current state");
            } else {
                progressState.state = States.ABORTED;
                progressState.sentBytes = 0;
                progressState.partCrc = 0;
            }
        }

        // Exact packet count: packets for bytes already sent, one DOWNLOAD header, the remaining
        // chunks, and the signature packets. Example with mtu 100, patchLen 1050 and sentBytes
        // 250: packetsSent = 2+1 = 3, total 4, plus 800/100 = 8 gives 12, and the 64-byte
        // signature adds 1 for 13.
        totalCount = 1;
        packetsSent = (int)(progressState.sentBytes / mtu);
        if (progressState.sentBytes % mtu > 0)
            packetsSent += 1;
        totalCount = packetsSent + 1;
        long bytesLeft = patchLen - progressState.sentBytes;
        totalCount = totalCount + bytesLeft / mtu;
        if (bytesLeft % mtu > 0)
            totalCount += 1;
        totalCount += ( 64 / mtu);
        if (64 % mtu > 0)
            totalCount += 1;
        // 60 ms per packet, so the 13-packet example expects 780 ms for the transfer step.
        Step.TransmittingUpdate.expectedDuration = totalCount * 60;
        progressCalculator.setProgress(Step.TransmittingUpdate);
        LOGGER.info("OTA successfully validate start state: " + progressState.state.toString());
        return !needResetToIdle;
    }
    /**
     * Ask the lock to resume the OTA process
     * @param progressState the object to write the data to
     * @throws InterruptedException the event was interrupted
     * @throws BluetoothException Bluetooth related errors
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final void resumeOta(ProgressState progressState) throws InterruptedException, BluetoothException {
        // A non-OK status aborts the lock's OTA before throwing, so the next attempt starts from
        // ABORTED instead of a half-resumed state.
        JSONObject response = this.bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.RESUME_OTA);
        int status = response.optInt("status", 0);
        if (!Status.OK.isEqualTo(status)) {
            this.bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.ABORT);
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " +
                    Commands.RESUME_OTA.name());
        }
    }

    /**
     * Send the lock a prepare download command
     * @param progressState the object to write the data to
     * @throws InterruptedException the event was interrupted
     * @throws BluetoothException Bluetooth related errors
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final void prepareDownload(
            ProgressState progressState
    ) throws InterruptedException, BluetoothException {
        JSONObject response = bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.PREPARE_DOWNLOAD);
        int status = response.optInt("status", 0);
        // Only an explicit INVALID_COMMAND counts as failure here. Any other status, including a
        // missing one read as 0, is taken as ready for download.
        if (Status.INVALID_COMMAND.isEqualTo(status)) {
            bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.ABORT);
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " +
                    Commands.PREPARE_DOWNLOAD.name());
        }
        progressState.state = States.READY_FOR_DOWNLOAD;
    }

    /**
     * Start the download step
     * @param progressState the object to write the data to
     * @throws IOException if the file can't be read
     * @throws BluetoothException Bluetooth related errors
     * @throws InterruptedException the event has been interrupted
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final void startDownload(
            ProgressState progressState
    ) throws IOException, BluetoothException, InterruptedException {
        // The first 11 bytes of the file are metadata sent with the header, not part of the patch.
        // A file shorter than that is rejected before anything is sent.
        byte[] metaData = new byte[11];
        try(FileInputStream fsin = new FileInputStream(firmwareFile)) {
            int numRead = fsin.read(metaData);
            if (numRead < 11){
                throw new IllegalStateException("unable to read metadata from file");
            }
        }

        // 16 bytes: one command byte, the whole file length as a 4-byte little-endian int, then
        // the 11 metadata bytes. Example: a 1125-byte file gives length bytes 0x65 0x04 0x00 0x00.
        ByteBuffer dataToSend = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        dataToSend.put(Commands.DOWNLOAD.getByteValue());
        dataToSend.putInt((int) firmwareFile.length());
        dataToSend.put(metaData);

        JSONObject response = bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.DOWNLOAD, dataToSend);
        int status = response.optInt("status", 0);
        if (!Status.OK.isEqualTo(status)) {
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " +
                    Commands.DOWNLOAD.name());
        }
        progressState.state = States.DATA_TRANSFER;
        // This is the header packet that validateStartState counted as the "+1" in totalCount.
        packetsSent += 1;
        reportProgress();
    }

    /**
     * Read the file from the filesystem and transfer it to the lock
     * @param progressState the object to write the data to
     * @throws IOException if the file can't be read
     * @throws InterruptedException the event was interrupted
     * @throws BluetoothException if bluetooth fails
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final void transferData(
            ProgressState progressState
    ) throws IOException, InterruptedException, BluetoothException {
        long patchLen = firmwareFile.length() - 75;
        long bytesRead;
        // Skips the metadata header plus whatever the lock already holds. Example: sentBytes 400
        // skips 411 bytes, so the next chunk starts at the 401st patch byte.
        long offset = progressState.sentBytes + 11;
        byte[] chunk = new byte[mtu];
        try (FileInputStream fsin = new FileInputStream(firmwareFile)) {
            long bytesSkipped = fsin.skip(offset);
            if (bytesSkipped != offset) {
                throw new IOException(String.format("Could not skip the meta data and sent bytes. " +
                        "There are only %d bytes in the file.", bytesSkipped));
            }

            // Ends exactly at patchLen, so the trailing 64-byte signature is never sent as data;
            // transferSignature sends it separately.
            while (progressState.sentBytes != patchLen) {
                long bytesLeft = (patchLen - progressState.sentBytes);

                // Only the final chunk is shortened. Example: patchLen 1050 with mtu 100 gives ten
                // 100-byte chunks, then one 50-byte chunk, which makes the loop end on equality.
                if (bytesLeft < mtu) {
                    chunk = new byte[(int) bytesLeft];
                }
                // A single read must fill the chunk completely; a short read raises IOException,
                // which run() reports as an IO failure of the data step.
                bytesRead = fsin.read(chunk);
                if (bytesRead != chunk.length) {
                    throw new IOException(String.format("Could not read patch, ran out of bytes." +
                            " There are only %d bytes in the file.", bytesRead));
                }
                ByteBuffer dataToSend = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                JSONObject response = bluetoothAgent.sendJupiterOtaDataAndWait(dataToSend);
                int status = response.optInt("status", 0);
                LOGGER.debug("Lock responded {} in data transfer", status);
                if (status != Status.MORE_DATA.ordinal()) {
                    LOGGER.error("Received unexpected Europa Status response {} after sending data", status);
                    if (this.listener != null) this.listener.onImageTransferDataTransfer(false,
                            OTAMessage.STATUS_ERROR.getValue());
                }
                // sentBytes advances by the chunk length so the loop condition and the resume
                // offset stay in step with the lock's own byte count.
                progressState.sentBytes += chunk.length;
                packetsSent += 1;
                reportProgress();
            }
            LOGGER.debug("Switching to signature transfer");
            progressState.state = States.SIGNATURE_TRANSFER;
        }
    }

    /**
     * Transfer the last piece of data from the file to the lock, which is
     * the last 64 bytes of the file
     * @param progressState the object to write the data to
     * @throws InterruptedException the event was interrupted
     * @throws IOException if the file can't be read
     * @throws BluetoothException for bluetooth related errors
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final void transferSignature(
            ProgressState progressState
    ) throws InterruptedException, IOException, BluetoothException {
        LOGGER.debug("Signature transfer step");
        // The signature is the final 64 bytes of the file, read by skipping to length minus 64.
        byte chunk[] = new byte[64];
        long bytesRead;
        try (FileInputStream fsin = new FileInputStream(firmwareFile)) {
            fsin.skip(firmwareFile.length() - 64);
            bytesRead = fsin.read(chunk);
            if (bytesRead != chunk.length) {
                throw new IOException(String.format("Could not read patch, ran out of bytes.  " +
                        "There are only %d bytes in the file.", bytesRead));
            }
            ByteBuffer dataToSend = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
            JSONObject response = bluetoothAgent.sendJupiterOtaDataAndWait(dataToSend);
            int status = response.optInt("status", 0);
            LOGGER.debug("Signature transfer response code {}", status);
            // Unlike the data chunks, the signature must get an OK status. Anything else is
            // reported to the listener and thrown, and the lock's state is left for the next run
            // to resolve.
            if (!Status.OK.isEqualTo(status)) {
                if (this.listener != null) this.listener.onImageTransferSignatureTransfer(false,
                        OTAMessage.STATUS_ERROR.getValue());
                throw new IllegalStateException("Lock responded during signature transfer with " + status);
            }
            LOGGER.debug("Lock received signature information - proceeding normally.");
            packetsSent += 1;
            reportProgress();
        }
        progressState.state = States.TRANSFER_COMPLETE;
        LOGGER.debug("Signature transfer complete");
    }

    /**
     * Perform the verify step
     * @param progressState the object to write the data to
     * @throws InterruptedException the event was interrupted
     * @throws BluetoothException for bluetooth related errors
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public final void verifyImage(
            ProgressState progressState
    ) throws InterruptedException, BluetoothException {
        LOGGER.debug("Starting verify step");
        long crc;
        try {
            // Computes the CRC32 of the whole patch body (bytes 11 to length minus 64) for the
            // lock to check against what it received. An unreadable file aborts the lock's OTA
            // first.
            crc = calculateEuropaCrcFull(firmwareFile);
        } catch (IOException e){
            bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.ABORT);
            String errorMessage = "Error computing CRC for file " + firmwareFile.getName() + "Cause: " + e.getMessage();
            LOGGER.error(errorMessage, e);
            if (this.listener != null) this.listener.onImageTransferVerifySignature(false,
                    OTAMessage.IO_EXCEPTION.getValue());
            throw new IllegalStateException(errorMessage, e.getCause());
        }

        // Five bytes: the VERIFY command byte, then the CRC as a little-endian int. The int cast
        // keeps the CRC's value because CRC32 values fit in 32 bits.
        ByteBuffer dataToSend = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
        dataToSend.put(Commands.VERIFY.getByteValue());
        dataToSend.putInt((int) crc);
        JSONObject response = bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.VERIFY, dataToSend);
        int status = response.optInt("status", 0);
        LOGGER.debug("Verify response is: {}", status);
        // Only INVALID_COMMAND is treated as a failed verify, and it aborts the lock's OTA. Any
        // other status moves the local state to VERIFIED, and the next query confirms the lock's
        // view.
        if (Status.INVALID_COMMAND.isEqualTo(status)) {
            bluetoothAgent.sendJupiterOtaCommandAndWait(Commands.ABORT);
            if (this.listener != null) this.listener.onImageTransferVerifySignature(false,
                    OTAMessage.STATUS_ERROR.getValue());
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " +
                    Commands.VERIFY.name());
        }
        else {
            LOGGER.debug("Verify complete");
            progressState.state = States.VERIFIED;
        }
    }

    private void reportProgress() {

        // report progress once at least 100 bytes were sent since the last report, on the first report,
        // or when all packets are sent
        if ((packetsSent - lastReportedPackets) * mtu >= 100 || lastReportedPackets == 0 || totalCount == packetsSent){
            // Example: with mtu 100, every packet clears the 100-byte threshold, so progress is
            // reported each time. With mtu 20, it is reported every fifth packet.
            float progress = ((float)packetsSent)/totalCount;
            LOGGER.debug("Uploading firmware {} complete, {}/{}",
                    progress,
                    packetsSent,
                    totalCount);

            progressCalculator.setProgress(Step.TransmittingUpdate, progress);
            lastReportedPackets = packetsSent;
        }
    }


    /**
     * Wait for the lock to reboot, then reconnect over Bluetooth and refresh
     * the lock info
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_CONNECT,})
    public final void finishDialogUpdate() throws InterruptedException, BluetoothException{
        // get the current bluetooth firmware version before we destroy this
        String oldBluetoothVersion = bluetoothAgent.getLockInfo().getBluetoothFirmwareVersion();

        // Send finish and wait for a reboot
        final long timeToWait;
        // isLongWaitChip picks the longer reconnect window for the listed host types. Either way
        // the window is spent in waitWithProgress, which returns as soon as a connection is
        // re-established.
        if (isLongWaitChip()) {
            // nRF chip requires longer reset time (5 minutes)
            timeToWait = TimeUnit.MINUTES.toMillis(5);
        } else {
            // otherwise just ten seconds to reconnect
            timeToWait = TimeUnit.SECONDS.toMillis(10);
        }
        LOGGER.info("Wait time is {} milliseconds", timeToWait);

        LOGGER.info("Setting flag to program the Dialog firmware. This will trigger a disconnect");
        // After this call the old connection is expected to drop, so the old agent is not used
        // again.
        bluetoothAgent.sendJupiterOtaFinish();

        LOGGER.info("Waiting {} ms for the refresh of the chip. During this time, you cannot use Bluetooth", 5000L);
        Thread.sleep(5000L);
        // Cleared so that waitWithProgress must set a fresh agent; if no reconnection succeeds
        // within timeToWait, it throws BluetoothException.
        bluetoothAgent = null;
        long start = SystemClock.elapsedRealtime();
        waitWithProgress(timeToWait, true);
        long delta = SystemClock.elapsedRealtime() - start;
        LOGGER.debug("Finished waiting with progress. Time taken: {} seconds", delta / 1000);

        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        // The AutoUpdater advances the RefreshingFirmwareVersion step in the background while the
        // blocking refresh runs. It is cancelled in finally whether or not the refresh succeeds.
        AutoUpdater autoUpdater = new AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);
        try
        {
            // Uses the agent obtained by the reconnection. The refreshed info supplies the new
            // Bluetooth firmware version logged below.
            bluetoothAgent.getLockInfo().refreshAndWait(bluetoothAgent, lockType, capabilities);
            LOGGER.info("Firmware update complete. " +
                            "The Bluetooth firmware has been upgraded from version {} to version {}",
                    oldBluetoothVersion, bluetoothAgent.getLockInfo().getBluetoothFirmwareVersion());
        }
        finally
        {
            ThreadUtil.cancel(autoUpdater);
        }
    }


    /**
     * False for a null hostType. capabilities is read only when the host CPU check matches, and
     * a null one counts as no GNP support.
     */
    public final boolean isLongWaitChip() {
        // Example: hostType "nordic" is true whatever the capabilities are. A host CPU listed in
        // OtaConstants is true only when capabilities report GNP support. "sd" with no such
        // listing is false.
        return hostType != null && (
                (OtaConstants.containsHostCPU(hostType) && capabilities != null && capabilities.isSupportsGNP()) ||
                    hostType.equals("nordic")
                );
    }

    /**
     * Send the reboot command, then wait for the ZWave Chip to reconnect to
     * its network
     * @throws Exception if the ZWave firmware version did not update
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,})
    public final void finishZWaveUpdate() throws Exception{
        // Unlike the Dialog path, the agent is kept. The plain wait below only advances progress
        // for 5,000 ms and does not reconnect.
        bluetoothAgent.sendJupiterOtaFinish();
        waitWithProgress(5000);

        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        AutoUpdater autoUpdater = new AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);
        try
        {
            // Without ZWave, only the lock-info refresh in finally runs after the reboot wait.
            if (zWaveEnabled) {
                progressCalculator.setProgress(Step.RefreshingZWaveFirmwareVersion);
                // We need to wait before getting version.
                waitWithProgress(TimeUnit.SECONDS.toMillis(40));
                // poll up to 11 times, 5 seconds apart, until the zwave chip finished its update
                long secBetweenChecks = TimeUnit.SECONDS.toMillis(5);
                // The 40 s wait plus at most 11 polls come to about 95 s. If every poll reports
                // failure or an update still in progress, the loop ends and the method throws.
                for (int i=0; i<11; i++){
                    // Each poll sends ZWave command 9 and parses the JSON reply. An unsuccessful
                    // reply is logged and polling continues after the next five-second wait.
                    JSONObject jsonResult = bluetoothAgent.sendZWaveCommandAndWait(9);
                    ZWaveCommandResponse commandResponse = new ZWaveCommandResponse(jsonResult);
                    if (commandResponse.isSuccessful()){
                        if (!commandResponse.isOTAInProgress()){
                            String updatedVersion = commandResponse.getFirmwareVersion();
                            // The reported version is compared with the constructor-derived
                            // version. A finished update with a different version fails at once
                            // rather than polling again.
                            if (version.equals(updatedVersion)) {
                                LOGGER.debug("ZWave fw version updated to {} - success!", updatedVersion);
                                return;
                            } else {
                                LOGGER.error("Error - expected version {}, got version {} from lock -- something didn't go right...", version, updatedVersion);
                                throw new Exception("Firmware version did not update");
                            }
                        } else {
                            LOGGER.debug("SD flashing still in progress - waiting...");
                        }
                    } else {
                        LOGGER.error("JSON response from ZWave Command {} was {}", 9, jsonResult);
                        LOGGER.error("ZWave Command returned non-zero!");
                    }
                    waitWithProgress(secBetweenChecks);
                }
                throw new Exception("Firmware version did not update");
            }
        }
        finally
        {
            try {
                // Runs on both success and failure of the polling. The nested finally still
                // cancels the AutoUpdater if the refresh itself throws.
                bluetoothAgent.getLockInfo().refreshAndWait(bluetoothAgent, lockType, capabilities);
            } finally {
                ThreadUtil.cancel(autoUpdater);
            }
        }
    }

    /**
     * Example: capabilities null gives 100; capabilities with MTU exchange support give 514;
     * otherwise 100.
     */
    public final int getMtuSize(BluetoothCapabilities capabilities) {
        int mtuSize = 100; // default to this for most devices
        if (capabilities == null) {
            return mtuSize;
        }
        if (capabilities.isSupportsBluetoothMTUExchange()){
            mtuSize = 514;
        }
        return mtuSize;
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT,})
    public void setMTUAndWait(int mtuSize) throws InterruptedException, IllegalStateException {
        // Whatever size the manager returns becomes the process-wide chunk size, which may differ
        // from the size requested.
        mtu = BrabeFenBluetoothManager.getInstance().setMTUAndWait(mtuSize);
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,})
    public void waitWithProgress(long timeout) throws InterruptedException, BluetoothException {
        // Plain timed wait that only advances the current step's progress; it never reconnects.
        waitWithProgress(timeout, false);
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,})
    public void waitWithProgress(long timeout, boolean waitForConnection) throws InterruptedException, BluetoothException {

        long start = SystemClock.elapsedRealtime();
        long timeoutLeft = timeout;
        long timeoutTime = timeoutLeft + start;
        BrabeFenBluetoothManager.SyncGetConnectionCallback callback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
        Object prohibition = null;
        // Ticks every 500 ms until the deadline. Example: timeout 10,000 ms, after 5,000 ms the
        // current step is set to 0.5.
        while (true) {
            long now = SystemClock.elapsedRealtime();
            if (now >= timeoutTime) {
                break;
            }
            Thread.sleep(500);
            long delta = now - start;
            progressCalculator.setProgress(progressCalculator.getCurStep(), (float) delta / timeout);
            // In connection mode the first tick blocks new connections. The next tick lifts the
            // block and tries a blocking reconnect, returning on success. A failed attempt is
            // logged, connections are blocked again, and the next tick retries.
            if (waitForConnection) {
                try {
                    if (prohibition == null) {
                        prohibition = BrabeFenBluetoothManager.getInstance().prohibitConnections();
                    } else {
                        BrabeFenBluetoothManager.getInstance().endProhibition(prohibition);
                        // Task-supplied connection options take priority. Otherwise LOCK options
                        // are built from lockType and capabilities, either of which may be null.
                        if (connectionOptions != null) {
                            bluetoothAgent = (BrabeFenBluetoothAgent) callback.getConnectionBlocking(lockId, new BrabeFenBluetoothManager.ConnectionOptions(connectionOptions));
                        } else {
                            bluetoothAgent = (BrabeFenBluetoothAgent) callback.getConnectionBlocking(
                                    lockId,
                                    new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType, capabilities));
                        }
                        return;
                    }
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                    prohibition = BrabeFenBluetoothManager.getInstance().prohibitConnections();
                    continue;
                }
            }
        }
        // Reached when the deadline passes. In plain-wait mode the agent is unchanged, so this
        // throws only if it was already null; after finishDialogUpdate it throws when no
        // reconnection happened.
        if (bluetoothAgent == null) {
            throw new BluetoothException("Could not set bluetoothAgent despite waiting for maximum timeout");
        }
    }

    /**
     * These three methods delegate to the progress calculator under the task's monitor. They
     * require a constructor that called initProgressCalculator.
     */
    @Override
    public synchronized long getExpectedDuration() {
        return progressCalculator.getExpectedDuration();
    }

    @Override
    public synchronized void addListener(Progress.Listener listener) {
        progressCalculator.addListener(listener);
    }

    @Override
    public synchronized void removeListener(Progress.Listener listener) {
        progressCalculator.removeListener(listener);
    }

    /**
     * Inner class holding the lock's reported OTA state. queryProgress fills it, and the step
     * methods update its state and sentBytes locally between queries.
     */
    public class ProgressState {
        public States state;
        public int major;
        public int minor;
        public int patch;
        public long sentBytes;
        public long partCrc;

        public String getVersionString() {
            // Example: major 1, minor 4, patch 12 gives "1.4.12", the form compared with the
            // task's version string.
            return major + "." + minor + "." + patch;
        }
    }

    // calculate a crc of the given file
    public static long calculateEuropaCRC(File fwUpgradeFile, int numericalPreviousOffset) throws IOException {
        // CRC32 over the first numericalPreviousOffset patch bytes, starting after the 11-byte
        // header, matching the lock's part_crc for a partial transfer.
        byte[] crcBytes;

        try (FileInputStream fsin = new FileInputStream(fwUpgradeFile))
        {
            long bytesSkipped = fsin.skip(11);
            if (bytesSkipped != 11) {
                throw new IOException(String.format("Could not skip the meta data header.  There are only %d bytes in the file.", bytesSkipped));
            }
            crcBytes = new byte[numericalPreviousOffset];
            // One read call must return the whole requested count. With an offset of zero the
            // check is skipped and an empty array is hashed.
            int numRead = fsin.read(crcBytes);
            if ((numRead == 0 || numRead != crcBytes.length) && numericalPreviousOffset != 0) {
                throw new IOException(String.format("Could not calculate CRC  There are only %d bytes in the file.", numRead));
            }
        }
        CRC32 crc = new CRC32();
        crc.update(crcBytes);
        long crcValue = crc.getValue();

        LOGGER.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(crcValue), fwUpgradeFile.length());
        return crcValue;
    }

    // calculate a crc of the given file
    public static long calculateEuropaCrcFull(File patchFile) throws IOException {
        byte[] crcBytes;

        try (DataInputStream input = new DataInputStream(new FileInputStream(patchFile)))
        {
            long bytesSkipped = input.skip(11);
            if (bytesSkipped != 11) {
                throw new IOException(String.format("Could not skip the meta data header.  " +
                        "There are only %d bytes in the file.", bytesSkipped));
            }

            // Patch body size is length minus 75. Example: a 1125-byte file gives 1050 bytes, from
            // offset 11 up to the 64-byte signature. readFully throws EOFException if the file is
            // shorter.
            crcBytes = new byte[(int) (patchFile.length() - 75)];
            input.readFully(crcBytes);
        }

        CRC32 crc = new CRC32();
        crc.update(crcBytes);
        long crcValue = crc.getValue();

        LOGGER.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(crcValue), patchFile.length());

        return crcValue;
    }
}
