package com.quabevan.ble2;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.quabevan.ble2.exceptions.GetConnectionException;
import com.brabefen.ble2.proto.ZWaveCommandResponse;
import com.brabefen.proto.EuropaOtaProtocol;
import com.brabefen.proto.JovianOtaProtocol;
import com.brabefen.util.Progress;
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

public class EuropaFirmwareUpdateTask extends AbstractFirmwareUpdateTask {

    public static final Logger LOGGER = LoggerFactory.getLogger(EuropaFirmwareUpdateTask.class);

    /**
     * Each step's expectedDuration weights it in the progress calculator. The field is mutable and
     * shared process-wide, because enum constants are singletons.
     */
    public enum Step implements Progress.Step {
        GettingBluetoothConnection(1_000L),
        CheckingFirmwareState(1_000L),
        TransmittingUpdate(TimeUnit.MINUTES.toMillis(3)),
        ValidatingTransfer(2_000L),
        ProgrammingFirmware(10_000L),
        RefreshingFirmwareVersion(5_000L),
        RefreshingZWaveFirmwareVersion(TimeUnit.SECONDS.toMillis(65));


        /**
         * How long we expect this step to take, in milliseconds.  Might be calculated
         */
        long expectedDuration;

        Step(long expectedDuration) {
            this.expectedDuration = expectedDuration;
        }

        @Override
        public long getExpectedDuration() {
            return this.expectedDuration;
        }
    }

    // Payload size of each data chunk sent to the lock; updated from the negotiated MTU in setMTUAndWait
    public static int mtuSize = 253;



    // The lockId identifies the lock when establishing a BLE connection
    public final String lockId;
    public final LockInfo.LockType lockType;
    public final boolean isSd;

    // We hold onto our own bluetooth agent inside this class because we need to be able to disconnect and reconnect
    // during firmware updates (ie. when we do Dialog).
    public BrabeFenBluetoothAgent bluetoothAgent;


    // This is the file with our entire firmware update in it
    public final File firmwareFile;

    // This object can assist in reporting the progress up to the UI
    public final Progress.Calculator progressCalculator;

    // The expected firmware version, compared against the version reported by the lock
    public final String firmwareVersion;
    public final boolean zWaveUpdate;

    // These keep track of how many chunks we've sent, but ALSO they're used together to calculate our overall progress
    public long totalChunks = 0;
    public int chunksSent = 0;
    public int lastReportedChunks = 0;
    /**
     * Set only after the VERIFIED step finishes; didUpdateSucceed returns it.
     */
    public boolean complete = false;


    /**
     * CRC32 of the first bytesToCalc patch bytes after the 11-byte header. This is compared with
     * the partial CRC the lock reports for the bytes it has received.
     */
    public static long calculateEuropaCRC(final File file, int bytesToCalc) throws IOException {

        // The firmware update binary has a different CRC than the lock calculates, so we have to adjust here to
        // exclude the binary metadata in the first 11 bytes of the file
        final int headerBytes = 11;
        int bytesRead = 0;

        byte[] data;

        try (final FileInputStream fin = new FileInputStream(file)) {

            final long skipped = fin.skip(headerBytes);
            if (skipped != headerBytes) {
                throw new IOException(String.format("Could not skip the meta data header.  There are only %d bytes in the file.", skipped));
            }

            data = new byte[bytesToCalc];
            bytesRead = fin.read(data);
        }
        // A zero byte count is allowed and yields the CRC of no data. Otherwise a short read,
        // including end of file, throws.
        if ((bytesRead == 0 || bytesRead != bytesToCalc) && bytesToCalc != 0) {
            throw new IOException(String.format("Could not calculate CRC  There are only %d bytes in the file.", bytesRead));
        }

        final CRC32 crc = new CRC32();
        crc.update(data);

        final long retval = crc.getValue();

        LOGGER.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(retval), file.length());

        return retval;
    }

    /**
     * CRC32 over everything between the 11-byte header and the 64-byte signature. For a
     * 10,075-byte file this is the middle 10,000 bytes.
     */
    public static long calculateEuropaCrcFull(final File file) throws IOException {

        // The firmware update binary has a different CRC than the lock calculates, so we have to adjust here to
        // exclude the binary metadata in the first 11 bytes of the file
        final int headerBytes = 11;
        final int footerBytes = 64;

        byte[] data;

        try (final DataInputStream fin = new DataInputStream(new FileInputStream(file))) {

            final long skipped = fin.skip(headerBytes);
            if (skipped != headerBytes) {
                throw new IOException(String.format("Could not skip the meta data header.  There are only %d bytes in the file.", skipped));
            }
            data = new byte[(int)(file.length() - headerBytes - footerBytes)];

            // readFully throws EOFException if the file holds fewer bytes than its reported length
            // implies.
            fin.readFully(data);
        }

        final CRC32 crc = new CRC32();
        crc.update(data);

        final long retval = crc.getValue();

        LOGGER.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(retval), file.length());

        return retval;
    }



    public EuropaFirmwareUpdateTask(final String lockId,
                                    final LockInfo.LockType lockType,
                                    final File firmwareFile,
                                    String version,
                                    final String otaTarget,
                                    final boolean zWaveUpdate) {
        this.lockType = lockType;
        this.zWaveUpdate = zWaveUpdate;

        // Validates input parameters and ensures we can run
        if (lockId == null || lockId.isEmpty()) {
            throw new IllegalArgumentException("LockId parameter is null or empty inside EuropaFirmwareUpdateTask constructor");
        }
        if (firmwareFile == null) {
            throw new IllegalArgumentException("FirmwareFile is null inside EuropaFirmwareUpdateTask constructor");
        }
        if (version == null || version.isEmpty()) {
            throw new IllegalArgumentException("Version is null or empty inside EuropaFirmwareUpdateTask constructor");
        }

        // Sometimes the versionName may look like 99_5.31.6 so force it to be 5.31.6
        String[] versions = version.split("_");
        if (versions.length == 2) {
            version = versions[1];
        }

        this.lockId = lockId;
        this.firmwareFile = firmwareFile;
        this.firmwareVersion = version;
        // otaTarget must not be null. Only the exact string "sd" selects the S-series path.
        this.isSd = otaTarget.equals("sd");

        // This is a rough calculation of how long transferring will take to download.
        Step.TransmittingUpdate.expectedDuration = firmwareFile.length() * 60 / (long)mtuSize;

        this.progressCalculator = new Progress.Calculator("EuropaFirmwareUpdateTask");
        this.progressCalculator.addStep(Step.GettingBluetoothConnection);
        this.progressCalculator.addStep(Step.CheckingFirmwareState);
        this.progressCalculator.addStep(Step.TransmittingUpdate);
        this.progressCalculator.addStep(Step.ValidatingTransfer);
        this.progressCalculator.addStep(Step.ProgrammingFirmware);
        this.progressCalculator.addStep(Step.RefreshingFirmwareVersion);
        // The Z-Wave step is added only for Z-Wave updates, so it adds no weight to other
        // progress.
        if (zWaveUpdate) {
            this.progressCalculator.addStep(Step.RefreshingZWaveFirmwareVersion);
        }

    }

    // Status snapshot reported by the lock's OTA state machine
    public static class OtaStatus2 {
        public JovianOtaProtocol.States state;
        public int major;
        public int minor;
        public int patch;

        public long sentBytes;
        public long partCrc;

        public String getVersion() {
            return major + "." + minor + "." + patch;
        }
    }

    @Override
    public synchronized void addListener(final Progress.Listener listener) {
        progressCalculator.addListener(listener);
    }

    /**
     * Order matters. The finish command makes the lock program and disconnect, then other
     * connections are blocked during the wait, and only afterwards is a new connection opened to
     * read the new version.
     */
    public final void reconnectAndVerifyVersion() throws InterruptedException, BluetoothException {

        String oldBluetoothVersion = this.bluetoothAgent.getLockInfo().getBluetoothFirmwareVersion();
        Object doingOtaProhibition = null;
        try {
            LOGGER.info("Setting flag to program the Dialog firmware.  This will trigger a disconnect");
            this.bluetoothAgent.sendJupiterOtaFinish();

            final Long DLG_OTA_DISCONNECT_WAIT_TIME = 5000L;
            final Long DLG_OTA_RECONNECT_WAIT_TIME  = 10000L;
            LOGGER.info("Waiting {} ms for DLG programming to finish. During this time, you cannot use Bluetooth", DLG_OTA_RECONNECT_WAIT_TIME);
            Thread.sleep(DLG_OTA_DISCONNECT_WAIT_TIME);

            doingOtaProhibition = BrabeFenBluetoothManager.getInstance().prohibitConnections();
            // Drops the old agent, because the lock disconnects after the finish command and a
            // fresh connection is made below.
            this.bluetoothAgent = null;
            // The update continues without the prohibition handle; the finally block only ends a
            // prohibition that was actually obtained.
            if (doingOtaProhibition == null) {
                // This might not be fatal but it could compromise firmware update
                LOGGER.warn("Failed to get a prohibit connections handle during Dialog firmware update. There's a chance that some other client could disrupt the firmware update by connecting to the lock");
            }

            waitWithProgress(DLG_OTA_RECONNECT_WAIT_TIME);
        } finally {
            if (doingOtaProhibition != null) {
                BrabeFenBluetoothManager.getInstance().endProhibition(doingOtaProhibition);
            }
        }

        this.progressCalculator.setProgress(Step.RefreshingFirmwareVersion);

        // While we re-establish the bluetooth connection and verify the version, we'll let the Progress system
        // know that we're making progress so it can update the user interface.
        final Progress.AutoUpdater autoUpdater = new Progress.AutoUpdater(this.progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);

        try {

            LOGGER.info("Reconnecting in order to check the Bluetooth firmware version after the firmware update");

            final BrabeFenBluetoothManager.SyncGetConnectionCallback reconnectCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();

            this.bluetoothAgent = null;
            // Up to five connection attempts with a 10-second pause between them. The fifth
            // failure rethrows to the caller.
            int retriesRemaining = 5;
            try {
                while (this.bluetoothAgent == null) {
                    LOGGER.debug("Trying to reconnect after Dialog OTA");
                    try {
                        this.bluetoothAgent = (BrabeFenBluetoothAgent) reconnectCallback.awaitConnection(lockId,
                                new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK,
                                        this.lockType));
                    } catch (GetConnectionException ex) {
                        // Retry a couple times if available
                        retriesRemaining--;

                        LOGGER.warn("Failed to obtain Bluetooth connection after Dialog OTA. retriesRemaining = {}", retriesRemaining,ex);
                        if (retriesRemaining <= 0) {
                            throw ex;
                        }

                        // Then retry after a pause
                        Thread.sleep(10_000);
                    }
                }
                this.bluetoothAgent.getLockInfo().refreshAndWait(this.bluetoothAgent, this.lockType);
                String newBluetoothVersion = this.bluetoothAgent.getLockInfo().getBluetoothFirmwareVersion();

                LOGGER.info("Firmware update complete. The Bluetooth firmware has been upgraded from version {} to version {}", oldBluetoothVersion, newBluetoothVersion);
            } finally {
                // Runs even if reconnecting or refreshing fails, so the callback's connection is
                // always released.
                BrabeFenBluetoothManager.getInstance().releaseConnection(this.lockId, reconnectCallback);
            }

        } finally {
            // Stop giving the appearance of progress by cancelling the auto updater
            ThreadUtil.cancel(autoUpdater);
        }
    }

    /**
     * Sleeps in 500 ms steps, so the wait is rounded up to a multiple of 500. For example, 1,200
     * ms sleeps three steps (1,500 ms), and zero or negative returns at once.
     */
    public void waitWithProgress(final long totalDuration) throws InterruptedException {
        final long waitStep = 500;
        long elapsed = 0;
        while (elapsed < totalDuration) {
            Thread.sleep(waitStep);
            elapsed += waitStep;
            this.progressCalculator.setProgress(this.progressCalculator.getCurStep(), ((float)elapsed) / totalDuration);
        }
    }

    /**
     * S-series path: after the finish command, waits 40 s, then polls the Z-Wave status up to 11
     * times, 5 s apart, about 95 s in all.
     */
    public final void pollZWaveFirmwareVersion() throws Exception {
        this.bluetoothAgent.sendJupiterOtaFinish();
        waitWithProgress(5000);

        this.progressCalculator.setProgress(Step.RefreshingFirmwareVersion);

        // While we re-establish the bluetooth connection and verify the version, we'll let the Progress system
        // know that we're making progress so it can update the user interface.
        final Progress.AutoUpdater autoUpdater = new Progress.AutoUpdater(this.progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);

        try {
            if (zWaveUpdate) {
                this.progressCalculator.setProgress(Step.RefreshingZWaveFirmwareVersion);

                // Wait a while before polling the ZWave command that tells us if OTA is in progress
                waitWithProgress(TimeUnit.SECONDS.toMillis(40));

                // Poll the ZWave firmware status every 5 seconds, up to 11 times
                long checkFrequencyMillis = TimeUnit.SECONDS.toMillis(5);
                for (int i = 0; i < 11; i++) {
                    JSONObject result = bluetoothAgent.sendZWaveCommandAndWait(9);
                    ZWaveCommandResponse response = new ZWaveCommandResponse(result);
                    // A failed response is logged and polling continues. If OTA is still in
                    // progress after the eleventh poll, the method throws.
                    if (response.isSuccessful()) {
                        if (!response.isOTAInProgress()) {
                            final String actualVersion = response.getFirmwareVersion();

                            // A finished OTA with a different version is a hard failure.
                            if (this.firmwareVersion.equals(actualVersion)) {
                                LOGGER.debug("ZWave fw version updated to {} - success!", actualVersion);
                                return;
                            } else {
                                LOGGER.error("Error - expected version {}, got version {} from lock -- something didn't go right...", this.firmwareVersion, actualVersion);
                                throw new Exception("Firmware version did not update");
                            }
                        } else {
                            LOGGER.debug("SD flashing still in progress - waiting...");
                        }
                    } else {
                        LOGGER.error("JSON response from ZWave Command {} was {}", 9, result);
                        LOGGER.error("ZWave Command returned non-zero!");
                    }
                    waitWithProgress(checkFrequencyMillis);
                }
                throw new Exception("Firmware version did not update");
            }
        } finally {
            try {
                // Refresh the lock info
                this.bluetoothAgent.getLockInfo().refreshAndWait(this.bluetoothAgent, this.lockType);
            } finally {
                // Stop giving the appearance of progress by cancelling the auto updater
                ThreadUtil.cancel(autoUpdater);
            }
        }
    }

    @Override
    public boolean didUpdateSucceed() {
        return complete;
    }

    public final OtaStatus2 fetchOtaStatus() throws InterruptedException, BluetoothException {
        final JSONObject statusResponse = this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.GET_PROGRESS);

        final OtaStatus2 status = new OtaStatus2();
        // Missing fields default to 0, so an empty response reads as version 0.0.0 with nothing
        // sent.
        status.state = JovianOtaProtocol.responseCodeToStartState(statusResponse.optInt("status", 0));
        status.major = statusResponse.optInt("major", 0);
        status.minor = statusResponse.optInt("minor", 0);
        status.patch = statusResponse.optInt("patch", 0);
        status.sentBytes = statusResponse.optLong("sent_bytes", 0);
        status.partCrc = statusResponse.optLong("part_crc", 0);

        LOGGER.debug("GET PROGRESS RESPONSE {} {}", statusResponse, status.state);

        return status;
    }

    @Override
    public synchronized long getExpectedDuration() {
        return this.progressCalculator.getExpectedDuration();
    }

    public final boolean validateStartState(final OtaStatus2 status) throws InterruptedException, IOException, BluetoothException {
       // Begin OTA start state waterfall validation
       LOGGER.info("OTA beginning start state validation");
       // The patch is the file minus the 11-byte header and the 64-byte signature footer, so 11 +
       // 64 = 75. A 10,075-byte file has a 10,000-byte patch.
       final long patchLength = this.firmwareFile.length() - 75L;
       final JovianOtaProtocol.States state = status.state;
       boolean validContinue = true;
       long realCRC;

       // Waterfall check of the state the lock reports. Any failed check marks the state invalid,
       // and the state is then aborted below.
       switch (state) {
           // If the start state is already one of these values, then we will need to abort our current ota to start a fresh one
           case IDLE:
           case ABORTED:
           case READY_FOR_DOWNLOAD:
           case DATA_TRANSFER:
               if (!status.getVersion().equals(this.firmwareVersion)) {
                   validContinue = false;
                   LOGGER.warn("OTA failed to validate start state: to version mismatch");
                   LOGGER.warn("OTA version attempting to install: " + this.firmwareVersion);
                   LOGGER.warn("OTA version in progress: " + status.getVersion());
               }
               break;
           // If the start state is already one of these values, then we may possibly be able to resume our ota
           case PAUSED_VERIFIED:
           case VERIFIED:
           case TRANSFER_COMPLETE:
           case SIGNATURE_TRANSFER:
               // Do the following checks, but don't return early, we will proceed down the waterfall to abort an invalid start state below
               if (!status.getVersion().equals(this.firmwareVersion)) {
                   validContinue = false;
                   LOGGER.warn("OTA failed to validate start state: to version mismatch");
                   LOGGER.warn("OTA version attempting to install: " + this.firmwareVersion);
                   LOGGER.warn("OTA version in progress: " + status.state.toString());
               }
               // In these states the whole patch must already have been sent
               if (status.sentBytes != patchLength) {
                   validContinue = false;
                   LOGGER.warn("OTA failed to validate start: too many bytes already sent");
                   LOGGER.warn("OTA sent_bytes: " + status.sentBytes);
                   LOGGER.warn("OTA patch_length: " + patchLength);
               }
               realCRC = status.sentBytes > patchLength ? status.partCrc : calculateEuropaCRC(this.firmwareFile, (int) status.sentBytes);
               if (status.partCrc != realCRC) {
                   validContinue = false;
                   LOGGER.warn("OTA failed to validate start state: crc mismatch");
                   LOGGER.warn("OTA crc calculated from firmware file: " + realCRC);
                   LOGGER.warn("OTA crc reported by lock: " + status.partCrc);
               }
               break;
           // A paused transfer may resume from any byte count up to the patch length, as long as
           // the CRC of the bytes sent so far matches.
           case PAUSED:
               if (!status.getVersion().equals(this.firmwareVersion)) {
                   validContinue = false;
                   LOGGER.warn("OTA failed to validate start state: version mismatch");
                   LOGGER.warn("OTA version attempting to install: " + this.firmwareVersion);
                   LOGGER.warn("OTA version in progress: " + status.state.toString());
               }
               // A paused transfer may have sent part of the patch, but never more than all of it
               if (status.sentBytes > patchLength) {
                   validContinue = false;
                   LOGGER.warn("OTA failed to validate start state: too many bytes already sent");
                   LOGGER.warn("OTA sent_bytes: " + status.sentBytes);
                   LOGGER.warn("OTA patch_length: " + patchLength);
               }
               realCRC = status.sentBytes > patchLength ? status.partCrc : calculateEuropaCRC(this.firmwareFile, (int) status.sentBytes);
               if (status.partCrc != realCRC) {
                   validContinue = false;
                   LOGGER.warn("OTA failed to validate start state: crc mismatch");
                   LOGGER.warn("OTA crc calculated from firmware file: " + realCRC);
                   LOGGER.warn("OTA crc reported by lock: " + status.partCrc);
               }
               break;
           default:
               LOGGER.info("OTA failed to validate start state: unknown state " + status.state);
               validContinue = false;
       }

       // Invalid start states
       if (!validContinue) {
           // IDLE has nothing to clean up, so it is never aborted. Any other invalid state is
           // aborted, and a failed abort stops the update.
           if (status.state != JovianOtaProtocol.States.IDLE) {
               // Clean up from our invalid ota state
               final JSONObject statusResponse = this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
               final int responseCode = statusResponse.optInt("status", 0);
               if (!EuropaOtaProtocol.Status.OK.isEqualTo(responseCode)) {
                   LOGGER.info("OTA failed to abort current state");
                   throw new IllegalStateException("OTA failed to abort current state");
               }

               // Reset our internal status after aborting
               status.state = JovianOtaProtocol.States.ABORTED;
               status.sentBytes = 0;
               status.partCrc = 0;
           }
       }

       // Calculate how many packets we've already transferred to the lock and how many remain
       this.totalChunks = 1;

       // Counts chunks already acknowledged by the lock, rounding up. For example, 600 bytes sent
       // with an MTU of 253 gives 3 chunks (253 + 253 + 94). mtuSize must be positive or these
       // divisions throw ArithmeticException.
       this.chunksSent = (int) (status.sentBytes / mtuSize);
       if (status.sentBytes % mtuSize > 0) {
           this.chunksSent++;
       }
       // The extra chunk stands for the DOWNLOAD command, which startDownload counts as one sent
       // chunk.
       this.totalChunks = this.chunksSent + 1;
       // Adds the rest of the patch in MTU-sized chunks, rounding up. For example, a 1,000-byte
       // patch with nothing sent and an MTU of 253 gives 1 + 4 = 5 before the signature, and 6
       // with it.
       this.totalChunks += (patchLength - status.sentBytes) / mtuSize;
       if ((patchLength - status.sentBytes) % mtuSize > 0) {
           this.totalChunks++;
       }
       // Add the signature (64 bytes)
       this.totalChunks += (64 / mtuSize);
       if (64 % mtuSize > 0) {
           this.totalChunks++;
       }

       // Now that we know exactly how many bytes we need to transfer, adjust our expectedDuration accordingly.
       Step.TransmittingUpdate.expectedDuration = (this.totalChunks * 60);
       this.progressCalculator.setProgress(Step.TransmittingUpdate);

       LOGGER.info("OTA successfully validate start state: " + status.state.toString());
       return validContinue;
    }

    public final void startDownload(final OtaStatus2 status) throws IOException, BluetoothException, InterruptedException {
        final byte[] metadata;

        // Read eleven bytes of metadata from the top of the file
        try (final FileInputStream fin = new FileInputStream(this.firmwareFile)) {
            final int dlgMetadataSize = 11;

            metadata = new byte[dlgMetadataSize];
            final int read = fin.read(metadata);
            if (read < dlgMetadataSize) {
                throw new IllegalStateException("unable to read metadata from file");
            }
        }

        // 16 bytes: 1 command byte, a 4-byte little-endian file length, then the 11 metadata
        // bytes.
        final int metadataSize = 16;
        final ByteBuffer metadataBuffer = ByteBuffer.allocate(metadataSize).order(ByteOrder.LITTLE_ENDIAN);
        metadataBuffer.put(JovianOtaProtocol.Commands.DOWNLOAD.getByteValue());
        metadataBuffer.putInt((int) this.firmwareFile.length());
        metadataBuffer.put(metadata);

        final JSONObject statusResponse = this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.DOWNLOAD, metadataBuffer);
        final int responseCode = statusResponse.optInt("status", 0);
        if (!EuropaOtaProtocol.Status.OK.isEqualTo(responseCode)) {
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " +
                    JovianOtaProtocol.Commands.DOWNLOAD.name());
        }
        status.state = JovianOtaProtocol.States.DATA_TRANSFER;

        // The DOWNLOAD command counts as one chunk, matching the extra chunk added in
        // validateStartState.
        chunksSent++;
        reportProgress();
    }

    public final void prepareDownload(final OtaStatus2 status) throws InterruptedException, BluetoothException {
        final JSONObject statusResponse = this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.PREPARE_DOWNLOAD);
        final int responseCode = statusResponse.optInt("status", 0);
        // Only INVALID_COMMAND counts as failure; any other status lets the flow continue to
        // READY_FOR_DOWNLOAD.
        if (EuropaOtaProtocol.Status.INVALID_COMMAND.isEqualTo(responseCode)) {
            // Clean up after ourselves
            this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " +
                    JovianOtaProtocol.Commands.PREPARE_DOWNLOAD.name());
        }
        status.state = JovianOtaProtocol.States.READY_FOR_DOWNLOAD;
    }

    // Resume a paused OTA
    public final void resumeOta(final OtaStatus2 status) throws InterruptedException, BluetoothException {
        final JSONObject statusResponse = this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.RESUME_OTA);
        final int responseCode = statusResponse.optInt("status", 0);
        if (!EuropaOtaProtocol.Status.OK.isEqualTo(responseCode)) {
            this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " +
                    JovianOtaProtocol.Commands.RESUME_OTA.name());
        }
        // NOTE: do not transition state, we will attempt to continue normal OTA flow from here.
    }

    // The signature is the last 64 bytes of the firmware update file itself.
    public final void transferSignature(final OtaStatus2 status) throws InterruptedException, IOException, BluetoothException {
        LOGGER.debug("Signature transfer step");

        // Read 64 bytes from the end of the file
        final byte[] buffer = new byte[64];
        try (final FileInputStream fin = new FileInputStream(firmwareFile)) {
            fin.skip(firmwareFile.length() - buffer.length);
            final int read = fin.read(buffer);
            if (read != buffer.length) {
                throw new IOException(String.format("Could not read patch, ran out of bytes.  There are only %d bytes in the file.", read));
            }

            // Actually send the data here
            final JSONObject dataTransferResponse = this.bluetoothAgent.sendJupiterOtaDataAndWait(ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN));

            // Verify the response code
            final int responseCode = dataTransferResponse.optInt("status", 0);
            LOGGER.debug("Signature transfer response code {}", responseCode);
            if (!EuropaOtaProtocol.Status.OK.isEqualTo(responseCode)) {
                throw new IllegalStateException("Lock responded during signature transfer with " + responseCode);
            }
            else {
                LOGGER.debug("Lock received signature information - proceeding normally.");
            }

            chunksSent++;
            reportProgress();
        }
        status.state = JovianOtaProtocol.States.TRANSFER_COMPLETE;
        LOGGER.debug("Signature transfer complete");
    }

    public final void verifyFirmware(final OtaStatus2 status) throws InterruptedException, BluetoothException {
        LOGGER.debug("Starting verify step");

        // Compute our CRC for the file as a whole
        long crc;
        try {
            crc = calculateEuropaCrcFull(this.firmwareFile);
        }
        catch (IOException ioe) {
            LOGGER.error("Error computing CRC for file {}", ioe);
            // If the CRC cannot be computed, 0 is sent in its place and the lock's response
            // decides what happens next.
            crc = 0;
        }
        // Send our verify step and the CRC in BLE format
        final ByteBuffer verifyBuffer = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
        verifyBuffer.put(JovianOtaProtocol.Commands.VERIFY.getByteValue());
        verifyBuffer.putInt((int) crc);
        final JSONObject verifyResponse = this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.VERIFY, verifyBuffer);
        final int responseCode =  verifyResponse.optInt("status", 0);
        LOGGER.debug("Verify response is: {}", responseCode);
        // As in prepareDownload, only INVALID_COMMAND is treated as failure; the lock is aborted
        // before throwing.
        if (EuropaOtaProtocol.Status.INVALID_COMMAND.isEqualTo(responseCode)) {
            // Clean up after ourselves
            this.bluetoothAgent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("Lock responded \"Invalid Command\" in response to " + JovianOtaProtocol.Commands.VERIFY.name());
        }

        LOGGER.debug("Verify complete");
        status.state = JovianOtaProtocol.States.VERIFIED;
    }

    @Override
    public synchronized void removeListener(final Progress.Listener listener) {
        this.progressCalculator.removeListener(listener);
    }

    @Override
    public void run() {

        // Validates input parameters and ensures we can run
        if (this.lockId == null) {
            throw new IllegalStateException("Can't run the EuropaFirmwareUpdateTask on a lockId that is null");
        }
        if (this.firmwareFile == null || !this.firmwareFile.exists() || !this.firmwareFile.canRead()) {
            throw new IllegalStateException("FirmwareFile parameter is invalid in call to EuropaFirmwareUpdateTask.run");
        }

        // Reset on every run because the value is shared by all tasks through the enum.
        Step.ProgrammingFirmware.expectedDuration = 10_000;

        // Only one firmware update may run at a time
        synchronized (EuropaFirmwareUpdateTask.class) {
            if (isFirmwareUpdateGuardSet()) {
                throw new IllegalStateException("Can't run EuropaFirmwareUpdateTask, another one is already in progress");
            }
            setFirmwareUpdateGuard(this.firmwareFile);
        }

        try {
            // Get a connection to the lock
            this.progressCalculator.setProgress(Step.GettingBluetoothConnection);

            this.bluetoothAgent = BrabeFenBluetoothManager.getInstance().getWeakConnection(this.lockId);

            // Must come before validateStartState, because the chunk counts and the read buffer
            // size use the negotiated mtuSize.
            setMTUAndWait(253);

            if (this.bluetoothAgent == null) {
                throw new BluetoothConnectionException("Can't install firmware for lockId %s because we're no longer connected to this lock", lockId);
            }
            this.bluetoothAgent.disableHomeKitAdvertisingAndWait();

            if (isSd) {
                this.bluetoothAgent.sendZWaveCommandAndWait(1); //prepare for S-series OTA
            }
            // Longer BLE timeout while the OTA runs
            this.bluetoothAgent.sendSetParameterAndWait("BLE_INACTIVITY_TIMEOUT", (int) TimeUnit.SECONDS.toMillis(90));

            this.progressCalculator.setProgress(Step.CheckingFirmwareState);

            // We need to figure out where we're at with our OTA cycle.  Ie. have we sent the entire file and are we just
            // waiting on the lock to verify and upgrade ?  Or we have we been interrupted mid-cycle ?
            validateStartState(fetchOtaStatus());

            // Each pass asks the lock for its state again, so local state changes only matter
            // within a step. The loop ends only when VERIFIED completes or an exception is thrown.
            while ( !this.complete) {

                final OtaStatus2 loopStatus = fetchOtaStatus();
                switch (loopStatus.state) {

                    // Idle and aborted will always call prepare download
                    case IDLE:
                    case ABORTED:
                        prepareDownload(loopStatus);
                        break;

                    case READY_FOR_DOWNLOAD:
                        startDownload(loopStatus);
                        break;

                    case DATA_TRANSFER:
                        transferFirmwareData(loopStatus);
                        break;

                    case SIGNATURE_TRANSFER:
                        transferSignature(loopStatus);
                        break;

                    case PAUSED:
                    case PAUSED_VERIFIED:
                        resumeOta(loopStatus);
                        break;

                    case TRANSFER_COMPLETE:
                        verifyFirmware(loopStatus);   // Verify our firmware
                        break;

                    case VERIFIED:
                        // The transfer is verified; finish the update and check the new firmware version.
                        if (isSd) {
                            pollZWaveFirmwareVersion();
                        } else {
                            reconnectAndVerifyVersion();
                        }
                        //Reset the BLE timeout
                        this.bluetoothAgent.sendSetParameterAndWait("BLE_INACTIVITY_TIMEOUT", (int) TimeUnit.SECONDS.toMillis(30));
                        this.complete = true;
                        break;

                    default:
                        throw new IllegalStateException("Unknown OTA sta " + loopStatus.state);
                }
            }

        } catch (Exception ex) {
            LOGGER.error("Firmware update failed", ex);
        }
        finally {

            // Always marks progress done and frees the guard, so a later update can run.
            this.progressCalculator.setDone();
            clearFirmwareUpdateGuard();
        }
    }


    public void setMTUAndWait(int mtu) {
        mtuSize = BrabeFenBluetoothManager.getInstance().setMTUAndWait(mtu);
    }



    private void reportProgress() {
        // Only report progress once at least 100 bytes of new chunks have been sent since the last report,
        // on the first report, or when all chunks have been sent.
        if ((this.chunksSent - this.lastReportedChunks) * mtuSize >= 100 || this.lastReportedChunks == 0 || this.totalChunks == this.chunksSent) {

            // NOTE: We don't actually know how much time the lock will spend doing work, so we force the progress based on the bytes transferred rather than using data from the lock
            final float progress = (float) this.chunksSent / (float) this.totalChunks;
            LOGGER.debug("Uploading firmware {} complete", progress);
            this.progressCalculator.setProgress(Step.TransmittingUpdate, progress);

            // Save our progress so that we know where the next milestone is
            this.lastReportedChunks = this.chunksSent;
        }
    }



    public final void transferFirmwareData(final OtaStatus2 status) throws IOException, InterruptedException, BluetoothException {

        // Same 75-byte rule as validateStartState: an 11-byte header plus a 64-byte signature are
        // excluded from the patch.
        final long patchLength = this.firmwareFile.length() - 75L;
        final int headerBytes = 11;
        // Resumes right after the bytes the lock already holds. The header is skipped as well, so
        // a lock reporting 506 bytes restarts at file offset 517.
        final long start = status.sentBytes + headerBytes;
        try (final FileInputStream fin = new FileInputStream(this.firmwareFile)) {

            final long skipped = fin.skip(start);
            if (skipped != start) {
                throw new IOException(String.format("Could not skip the meta data and sent bytes.  There are only %d bytes in the file.", skipped));
            }

            byte[] buffer = new byte[mtuSize];

            while (status.sentBytes != patchLength) {

                final long ramaining = patchLength - status.sentBytes;
                // The last piece is shorter than the MTU. For example, 241 bytes left with an MTU
                // of 253 gives a 241-byte buffer. The loop then ends exactly at patchLength.
                if (ramaining < mtuSize) {
                    buffer = new byte[(int) ramaining];
                }

                final int read = fin.read(buffer);
                if (read != buffer.length) {
                    throw new IOException(String.format("Could not read patch, ran out of bytes.  There are only %d bytes in the file.", read));
                }
                final JSONObject dataTransferResponse = this.bluetoothAgent.sendJupiterOtaDataAndWait(ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN));

                // Verify the response code
                final int responseCode = dataTransferResponse.optInt("status", 0);
                LOGGER.debug("Lock responded {} in data transfer", responseCode);
                // A status other than MORE_DATA is only logged; the transfer keeps going and
                // sentBytes still advances.
                if (responseCode != EuropaOtaProtocol.Status.MORE_DATA.ordinal()) {
                    LOGGER.error("Received unexpected Europa Status response {} after sending data", responseCode);
                }

                status.sentBytes += buffer.length;

                this.chunksSent++;
                reportProgress();
            }
        }
        LOGGER.debug("Switching to signature transfer");
        status.state = JovianOtaProtocol.States.SIGNATURE_TRANSFER;
    }
}
