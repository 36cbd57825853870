/*
 * Drives an over-the-air firmware update of a lock over Bluetooth. The firmware file is read as a
 * 5-byte header, then the patch data, then a trailing 128-byte signature. run takes the shared
 * install guard, gets a connection, starts a keep-alive every 5 seconds, and then loops over the
 * lock's reported OTA state: prepare, download command, data in 20-byte writes, signature, verify,
 * and finally finishFirmwareUpdate, which starts programming, waits, and reconnects to read the
 * new version. After each transfer phase it fetches the lock's status again and validates it
 * against the file, aborting and restarting when the version, byte count or CRC disagree. Progress
 * goes through a Progress.Calculator whose step durations live on the Step enum constants, which
 * every task shares and which are rewritten as the task runs.
 */
package com.quabevan.ble2;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.quabevan.ble2.exceptions.GetConnectionException;
import com.brabefen.proto.JovianOtaProtocol;
import com.brabefen.proto.JupiterOtaProtocol;
import com.brabefen.util.Progress;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class BroadcomFirmwareUpdateTask extends AbstractFirmwareUpdateTask {
    public static final Logger logger = LoggerFactory.getLogger(BroadcomFirmwareUpdateTask.class);
    public final File firmwareFile;
    public final String firmwareVersion;
    public final String lockId;
    /**
     * Fixed to Jupiter; it is passed both to the reconnect options and to the lock-info refresh
     * after programming.
     */
    public final LockInfo.LockType lockType = LockInfo.LockType.Jupiter;
    /**
     * Set in run, set to null once programming starts because the lock disconnects, then
     * reassigned by the reconnect loop in finishFirmwareUpdate.
     */
    public BrabeFenBluetoothAgent agent;
    /**
     * Becomes true only after finishFirmwareUpdate returns normally; it ends run's state loop and
     * is what didUpdateSucceed reports.
     */
    public boolean updateSucceeded = false;
    /**
     * Scheduled in run and cancelled both in finishFirmwareUpdate and in run's finally.
     */
    public Runnable keepAliveTask;

    /**
     * Estimated in validateStartState as 1 download command plus data writes plus 7 signature
     * writes.
     */
    public long totalChunks = 0;
    /**
     * Counts the download command and each data or signature write; updateProgress divides it by
     * totalChunks.
     */
    public int chunksSent = 0;
    /**
     * Value of chunksSent at the last progress report, used to throttle reports.
     */
    public int lastReportedChunks = 0;

    public final Progress.Calculator progressCalculator;

    @SuppressWarnings("JavaDoc")
    public BroadcomFirmwareUpdateTask(String lockId, File firmwareFile, String firmwareVersion) {
        if (lockId == null || lockId.isEmpty()) {
            throw new IllegalArgumentException("LockId parameter is null or empty inside BroadcomFirmwareUpdateTask constructor");
        }
        if (firmwareFile == null) {
            throw new IllegalArgumentException("FirmwareFile is null inside BroadcomFirmwareUpdateTask constructor");
        }
        if (firmwareVersion == null || firmwareVersion.isEmpty()) {
            throw new IllegalArgumentException("Version is null or empty inside BroadcomFirmwareUpdateTask constructor");
        }
        this.lockId = lockId;
        this.firmwareFile = firmwareFile;
        this.firmwareVersion = firmwareVersion;

        // Rough guess: 20 bytes per write at ~60 milliseconds per write
        Step.TransmittingUpdate.expectedDuration = firmwareFile.length() * 60 / 20;

        // The estimate just above works out to 3 ms per byte, e.g. a 20,000-byte file gives 20000
        // * 60 / 20 = 60,000 ms. It is stored on the shared enum constant, and validateStartState
        // later replaces it with a chunk-based figure. The steps are registered in the order the
        // task reaches them.
        this.progressCalculator = new Progress.Calculator("BroadcomFirmwareUpdateTask");
        this.progressCalculator.addStep(Step.GettingBluetoothConnection);
        this.progressCalculator.addStep(Step.CheckingFirmwareState);
        this.progressCalculator.addStep(Step.TransmittingUpdate);
        this.progressCalculator.addStep(Step.ValidatingTransfer);
        this.progressCalculator.addStep(Step.ProgrammingFirmware);
        this.progressCalculator.addStep(Step.RefreshingFirmwareVersion);
    }

    /**
     * Computes the CRC over the firmware data that follows the meta data header.
     *
     * @param firmwareFile file to compute the CRC over
     * @param fileCount    number of bytes to compute the CRC sum over
     */
    public static long calculateJupiterCRC(File firmwareFile, int fileCount) throws IOException {
        // The stream is closed by try-with-resources even when one of the IOExceptions below is
        // thrown.
        try (FileInputStream firm = new FileInputStream(firmwareFile)) {

            CRC32 crc = new CRC32();

            // Skip the 5-byte header so the CRC covers only patch bytes, matching the part_crc the
            // lock reports for the bytes it has received.
            long skipped = firm.skip(5);

            if (skipped != 5) {
                throw new IOException(String.format("Could not skip the meta data header.  There are only %d bytes in the file.", skipped));
            }
            // A single read must deliver all fileCount bytes. A short read, or -1 at end of file,
            // fails unless fileCount is 0.
            byte[] patch = new byte[fileCount];
            int size = firm.read(patch);

            // With fileCount 0 the read of an empty array returns 0 and the CRC of no bytes is 0,
            // which matches the partCrc of 0 set after an abort.
            if ((size == 0 || size != fileCount) && fileCount != 0) {
                throw new IOException(String.format("Could not calculate CRC  There are only %d bytes in the file.", size));
            }
            crc.update(patch, 0, size);
            long crcResult = crc.getValue();
            logger.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(crcResult), firmwareFile.length());
            return crcResult;
        }
    }

    /**
     * Adds a listener to get progress updates. See {@link Step} for the steps this task uses.
     */
    @Override
    public synchronized void addListener(Progress.Listener listener) {
        progressCalculator.addListener(listener);
    }

    /**
     * keep reading packets until ota state machine transitions to SIGNATURE_TRANSFER
     *
     * @param otaStatus
     * @throws IOException
     */
    public final void transferData(OtaStatus2 otaStatus) throws IOException, BluetoothException, InterruptedException {

        // Patch length: the file minus the 5-byte header and the 128-byte signature. sentBytes
        // counts only patch bytes, so it ends equal to this value.
        long endOfData = firmwareFile.length() - 133;
        // File offset to resume from: past the header and past the bytes the lock says it already
        // has.
        long startOfSent = 5 + otaStatus.sentBytes;

        try (FileInputStream firm = new FileInputStream(firmwareFile)) {

            long skipped = firm.skip(startOfSent);

            if (skipped != startOfSent) {
                throw new IOException(String.format("Could not skip the meta data and sent bytes.  There are only %d bytes in the file.", skipped));
            }

            byte[] patch = new byte[20];
            // The loop stops only on exact equality. The shrinking of the last buffer below keeps
            // sentBytes from ever passing endOfData.
            while (otaStatus.sentBytes != endOfData) {

                long bytesLeft = endOfData - otaStatus.sentBytes;

                // Example: with a patch length of 1005 and 1000 bytes sent, bytesLeft is 5, so the
                // final write uses a 5-byte buffer.
                if (bytesLeft < 20) {
                    patch = new byte[(int) bytesLeft];
                }
                // One read must fill the whole buffer; a short read aborts the transfer with an
                // IOException.
                long size = firm.read(patch);
                if (size != patch.length) {
                    throw new IOException(String.format("Could not read patch, ran out of bytes.  There are only %d bytes in the file.", size));
                }
                // sentBytes and the chunk count advance only after the send call returns, so they
                // count only writes that did not throw.
                agent.sendJupiterOtaDataAndWait(ByteBuffer.wrap(patch).order(ByteOrder.LITTLE_ENDIAN));
                otaStatus.sentBytes += patch.length;
                chunksSent += 1;
                updateProgress();
            }
        }
        // Only the local copy changes; run fetches the lock's real state again right after this
        // returns.
        otaStatus.state = JovianOtaProtocol.States.SIGNATURE_TRANSFER;
    }

    public final void finishFirmwareUpdate() throws InterruptedException, BluetoothException {
        // Read before the connection is dropped, for the before/after version log at the end.
        String previousVersion = agent.getLockInfo().getBluetoothFirmwareVersion();

        Object prohibition = null;

        try {
            // Stop the no-ops first, since the finish command makes the lock disconnect.
            ThreadUtil.cancel(keepAliveTask);

            logger.info("Setting flag to program the Broadcom firmware.  This will trigger a disconnect");
            agent.sendJupiterOtaFinish();

            // One minute is both the logged wait and the programming wait passed to
            // waitWithProgress below.
            long updateDuration = TimeUnit.MINUTES.toMillis(1);
            logger.info("Waiting {} ms for BCM programming to finish. During this time, you cannot use Bluetooth", updateDuration);

            // Give the lock a chance to start programming itself, then prohibit connections
            // on a best effort basis; failing to do so does not fail the update.
            Thread.sleep(5000);
            prohibition = BrabeFenBluetoothManager.getInstance().prohibitConnections();

            // The connection is gone after the finish command; the reconnect loop below fills this
            // in again.
            agent = null;

            if (prohibition == null) {
                logger.warn("Failed to get a prohibit connections handle during Broadcom firmware update. There's a chance that some other client could disrupt the firmware update by connecting to the lock");
            }

            // Programming progress comes only from elapsed time, as fractions of updateDuration
            // reported by waitWithProgress.
            progressCalculator.setProgress(Step.ProgrammingFirmware);
            waitWithProgress(updateDuration);

        } finally {
            // Runs even when the wait is interrupted, so a prohibition obtained here is always
            // ended.
            if (prohibition != null) {
                BrabeFenBluetoothManager.getInstance().endProhibition(prohibition);
            }
        }

        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        // Moves progress forward in the background during the refresh, whose length is unknown;
        // the outer finally cancels it on both success and failure.
        Progress.AutoUpdater dumbProgressUpdater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(dumbProgressUpdater);

        // Reconnect to the lock to check the firmware version, retrying a few times on connection failure
        try {
            logger.info("Reconnecting in order to check the Bluetooth firmware version after the firmware update");
            BrabeFenBluetoothManager.SyncGetConnectionCallback reconnectCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
            agent = null;
            // Each failed attempt takes one retry. From 4 the count goes 3, 2, 1, each followed by
            // a 5-second sleep, and the fourth failure rethrows, so at most 4 attempts fail before
            // the exception escapes.
            int retriesRemaining = 4;

            try {
                do {
                    logger.debug("Trying to reconnect after Broadcom OTA");
                    try {
                        agent = (BrabeFenBluetoothAgent) reconnectCallback.awaitConnection(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType));
                    } catch (GetConnectionException gce) {
                        retriesRemaining--;
                        logger.warn("Failed to obtain Bluetooth connection after Broadcom OTA. retriesRemaining = {}", retriesRemaining);
                        if (0 >= retriesRemaining) {
                            throw gce;
                        }
                        Thread.sleep(5000);
                    }
                } while (agent == null);

                // Refresh lock info over the new connection before reading the version, so the
                // value comes from the lock after programming.
                agent.getLockInfo().refreshAndWait(agent, lockType);
                String newVersion = agent.getLockInfo().getBluetoothFirmwareVersion();

                logger.info("Firmware update complete. The Bluetooth firmware has been upgraded from version {} to version {}", previousVersion, newVersion);
            } finally {
                // Releases the reconnect callback's connection whether or not the refresh
                // succeeded.
                BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, reconnectCallback);
            }
        } finally {
            ThreadUtil.cancel(dumbProgressUpdater);
        }
    }

    /**
     * @return true if the firmware update worked, false otherwise
     */
    @Override
    public boolean didUpdateSucceed() {
        return this.updateSucceeded;
    }

    public final OtaStatus2 fetchOtaStatus() throws Exception, BluetoothException {
        // Missing fields default to 0, so a sparse reply reads as version 0.0.0 with nothing sent
        // and a CRC of 0.
        JSONObject statusResponse = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.GET_PROGRESS);
        OtaStatus2 otaStatus = new OtaStatus2();
        // The numeric status is mapped to a state by the protocol helper; run's switch and
        // validateStartState then branch on that state.
        otaStatus.state = JovianOtaProtocol.responseCodeToStartState(statusResponse.optInt("status", 0));
        otaStatus.major = statusResponse.optInt("major", 0);
        otaStatus.minor = statusResponse.optInt("minor", 0);
        otaStatus.patch = statusResponse.optInt("patch", 0);
        otaStatus.sentBytes = statusResponse.optLong("sent_bytes", 0);
        otaStatus.partCrc = statusResponse.optLong("part_crc", 0);
        return otaStatus;
    }

    /**
     * @return how long we think the task will take. Subject to change.
     */
    @Override
    public synchronized long getExpectedDuration() {
        return progressCalculator.getExpectedDuration();
    }

    /**
     * Validates the state reported by the lock against the firmware file and aborts the OTA
     * if they don't match.
     *
     * @param otaStatus status reported by the lock
     * @return true if the reported state was valid
     */
    public final boolean validateStartState(OtaStatus2 otaStatus) throws InterruptedException, IOException, BluetoothException {
        // Runs at the start and after each transfer phase. Besides validating, it recomputes the
        // transfer estimate and moves progress onto TransmittingUpdate.
        logger.info("OTA beginning start state validation");
        boolean ret = true;
        // Patch length as in transferData: the file minus 5 header bytes and 128 signature bytes.
        long patchLength = firmwareFile.length() - 133;
        switch (otaStatus.state) {//make sure versions match and that the relevant file matches to what the lock has
            // In the early states only the version must match; byte count and CRC are not checked.
            case IDLE:
            case ABORTED:
            case READY_FOR_DOWNLOAD:
            case DATA_TRANSFER:
                if (otaStatus.getVersion().equals(firmwareVersion)) {
                } else {
                    logger.warn("OTA failed to validate start state: to version mismatch");
                    logger.warn("OTA version attempting to install: " + firmwareVersion);
                    logger.warn("OTA version in progress: " + otaStatus.getVersion());
                    ret = false;
                }
                break;
            // In these states every patch byte must already be on the lock, and the CRC over all
            // of them must match the file.
            case VERIFIED:
            case PAUSED_VERIFIED:
            case TRANSFER_COMPLETE:
            case SIGNATURE_TRANSFER:
                if (otaStatus.getVersion().equals(firmwareVersion)) {
                } else {
                    logger.warn("OTA failed to validate start state: to version mismatch");
                    logger.warn("OTA version attempting to install: " + firmwareVersion);
                    logger.warn("OTA version in progress: " + otaStatus.state.toString());
                    ret = false;
                }
                if (otaStatus.sentBytes == patchLength) {//all bytes should be sent at this point
                } else {
                    logger.warn("OTA failed to validate start: too many bytes already sent");
                    logger.warn("OTA sent_bytes: " + otaStatus.sentBytes);
                    logger.warn("OTA patch_length: " + patchLength);
                    ret = false;
                }
                // The CRC is taken over exactly the bytes the lock claims to hold, so a different
                // or corrupted file is detected even when the byte counts agree.
                long crc = calculateJupiterCRC(firmwareFile, (int) otaStatus.sentBytes);
                if (otaStatus.partCrc != crc) {
                    logger.warn("OTA failed to validate start state: crc mismatch");
                    logger.warn("OTA crc calculated from firmware file: " + crc);
                    logger.warn("OTA crc reported by lock: " + otaStatus.partCrc);
                    ret = false;
                }
                break;
            // A paused transfer may be partial: any sentBytes up to patchLength is accepted if the
            // CRC over that prefix matches.
            case PAUSED:
                if (otaStatus.getVersion().equals(firmwareVersion)) {
                } else {
                    logger.warn("OTA failed to validate start state: version mismatch");
                    logger.warn("OTA version attempting to install: " + firmwareVersion);
                    logger.warn("OTA version in progress: " + otaStatus.state.toString());
                    ret = false;
                }
                if (otaStatus.sentBytes <= patchLength) {
                } else {
                    logger.warn("OTA failed to validate start state: too many bytes already sent");
                    logger.warn("OTA sent_bytes: " + otaStatus.sentBytes);
                    logger.warn("OTA patch_length: " + patchLength);
                    ret = false;
                }
                crc = calculateJupiterCRC(firmwareFile, (int) otaStatus.sentBytes);
                if (otaStatus.partCrc != crc) {
                    logger.warn("OTA failed to validate start state: crc mismatch");
                    logger.warn("OTA crc calculated from firmware file: " + crc);
                    logger.warn("OTA crc reported by lock: " + otaStatus.partCrc);
                    ret = false;
                }
                break;
            // Unknown states always fail validation, which leads to an abort.
            default:
                logger.info("OTA failed to validate start state: unknown state " + otaStatus.state);
                ret = false;
        }
        //if something in the beginning got screwed up we abort the ota to start again
        if (!ret) {
            // On any mismatch, ABORT the lock's transfer. A non-OK reply throws; otherwise the
            // local status is reset to ABORTED with nothing sent, so run starts over from
            // prepareDownload.
            JSONObject abortJson = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            int abortStatus = abortJson.optInt("status", 0);
            if (!JupiterOtaProtocol.Status.OK.isEqualTo(abortStatus)) {
                //we failed to abort what was in progress we cannot proceed
                logger.info("OTA failed to abort current state");
                throw new IllegalStateException("OTA failed to abort current state");
            }
            otaStatus.state = JovianOtaProtocol.States.ABORTED;
            otaStatus.sentBytes = 0;
            otaStatus.partCrc = 0;
        }

        //rough estimate of ota expected duration
        totalChunks = 1;
        // Ceiling of sentBytes / 20. Example: a patch of 1005 bytes with 430 sent gives 21 + 1 =
        // 22 chunks sent and 575 bytes left, or 28 + 1 = 29 chunks. totalChunks is then 1 + 22 +
        // 29 + 7 = 59, and the estimate is 59 * 60 = 3540 ms.
        chunksSent = (int) (otaStatus.sentBytes / 20);
        if (otaStatus.sentBytes % 20 > 0) {    //these extra chunks account for partially full frames
            chunksSent += 1;
        }
        totalChunks += chunksSent;//chunks that have already been sent or that have been received by the lock
        totalChunks += (patchLength - otaStatus.sentBytes) / 20;//take the bytes left to send / packet size to get how many packets to send
        if ((patchLength - otaStatus.sentBytes) % 20 > 0) {
            totalChunks += 1;
        }
        // The 128-byte signature goes out as 6 writes of 20 bytes and one of 8, which makes 7.
        totalChunks += 7;//extra chunks for the signature

        // Replaces the byte-based estimate from the constructor. Because this runs after each
        // phase, the estimate is recomputed from what the lock reports.
        Step.TransmittingUpdate.expectedDuration = totalChunks * 60;//roughly 60 milliseconds per chunk
        progressCalculator.setProgress(Step.TransmittingUpdate);

        logger.info("OTA successfully validate start state: " + otaStatus.state.toString());
        // run ignores this result; it acts on the state, which becomes ABORTED when validation
        // failed.
        return ret;
    }

    /**
     * Every Throwable is caught and only logged, so a failed no-op does not reach the scheduler
     * that repeats this call.
     */
    public final void keepLockAwake() {
        try {
            agent.sendNoOp();
            logger.info("sent no op");
        } catch (Throwable throwable) {
            logger.warn("unable to keep lock awake due to {}", throwable.toString());
        }
    }

    public final void startDownload(OtaStatus2 otaStatus) throws FileNotFoundException, IOException, BluetoothException, InterruptedException {
        // The 5-byte header is sent inside the download command and never as data; the data and
        // CRC offsets all start after it.
        byte metaData[] = new byte[5];
        try (FileInputStream file = new FileInputStream(firmwareFile)) {
            if (file.read(metaData) < metaData.length)
                throw new IllegalStateException("unable to read meta data from file");
        }
        // command byte, firmware length and meta data
        ByteBuffer downloadCommand = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        downloadCommand.put(JovianOtaProtocol.Commands.DOWNLOAD.getByteValue());
        // The full file length, including header and signature, cut to an int.
        downloadCommand.putInt((int) firmwareFile.length());
        downloadCommand.put(metaData);
        JSONObject downloadJson = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.DOWNLOAD, downloadCommand);
        int statusInt = downloadJson.optInt("status", 0);
        // The download command counts as one chunk, matching the leading 1 in validateStartState's
        // totalChunks. A non-OK status throws.
        if (JupiterOtaProtocol.Status.OK.isEqualTo(statusInt)) {
            otaStatus.state = JovianOtaProtocol.States.DATA_TRANSFER;
            chunksSent += 1;
            updateProgress();
        } else {
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        }
    }


    public final void prepareDownload(OtaStatus2 otaStatus) throws InterruptedException, BluetoothException {
        // Only an INVALID_COMMAND reply counts as failure; every other status is taken as a move
        // to READY_FOR_DOWNLOAD.
        JSONObject prepareDownloadJson = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.PREPARE_DOWNLOAD);
        int statusInt = prepareDownloadJson.optInt("status", 0);
        if (JupiterOtaProtocol.Status.INVALID_COMMAND.isEqualTo(statusInt)) {
            //our firmware doesn't support this command, abort
            agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        } else {
            otaStatus.state = JovianOtaProtocol.States.READY_FOR_DOWNLOAD;
        }
    }

    public final void resumeOta(OtaStatus2 otaStatus) throws InterruptedException, BluetoothException {
        // run calls this only for PAUSED and PAUSED_VERIFIED, which map back to DATA_TRANSFER and
        // VERIFIED. The last branch moves to the signature phase when every patch byte is sent;
        // otherwise the state is left unchanged.
        JSONObject resumeJson = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.RESUME_OTA);
        int statusInt = resumeJson.optInt("status", 0);
        if (JupiterOtaProtocol.Status.INVALID_COMMAND.isEqualTo(statusInt)) {
            //our firmware doesn't support this command, abort
            agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        } else {
            if (otaStatus.state == JovianOtaProtocol.States.PAUSED) {
                otaStatus.state = JovianOtaProtocol.States.DATA_TRANSFER;
            } else if (otaStatus.state == JovianOtaProtocol.States.PAUSED_VERIFIED) {
                otaStatus.state = JovianOtaProtocol.States.VERIFIED;
            } else if (otaStatus.sentBytes == (firmwareFile.length() - 133)) {
                //all firmware data has already been transferred
                otaStatus.state = JovianOtaProtocol.States.SIGNATURE_TRANSFER;
            }
        }
    }

    public final void transferSignature(OtaStatus2 otaStatus) throws IOException, BluetoothException, InterruptedException {
        // The signature is the last 128 bytes of the file and is sent after the patch data.
        int remainingSignatureBytes = 128;
        long patchEnd = firmwareFile.length() - remainingSignatureBytes;

        try (FileInputStream firm = new FileInputStream(firmwareFile)) {

            // Skip everything before the signature: header and all patch bytes.
            long skipped = firm.skip(patchEnd);
            if (skipped != patchEnd) {
                throw new IOException(String.format("Could not skip the meta data and sent bytes.  There are only %d bytes in the file.", skipped));
            }

            byte[] patch = new byte[20];
            // 128 bytes go as 6 writes of 20 bytes, then the last buffer shrinks to 8 bytes.
            while (remainingSignatureBytes > 0) {
                if (remainingSignatureBytes < 20) {
                    patch = new byte[remainingSignatureBytes];
                }
                long size = firm.read(patch);
                if (size != patch.length) {
                    throw new IOException(String.format("Could not read patch, ran out of bytes.  There are only %d bytes in the file.", size));
                }
                agent.sendJupiterOtaDataAndWait(ByteBuffer.wrap(patch).order(ByteOrder.LITTLE_ENDIAN));
                chunksSent += 1;
                updateProgress();
                remainingSignatureBytes -= patch.length;
            }
        }
        // Only the local state changes; run then fetches and validates the lock's state.
        otaStatus.state = JovianOtaProtocol.States.TRANSFER_COMPLETE;
    }

    public final void updateProgress() {
        // Report when at least 5 chunks (100 bytes) have been sent since the last report, when
        // nothing has been reported yet, or on the last chunk. Example: last report at 10 and now
        // at 15 gives 5 * 20 = 100, so it reports.
        if (((chunksSent - lastReportedChunks) * 20 >= 100) || lastReportedChunks == 0 || totalChunks == chunksSent) {
            // Fraction of all estimated chunks, e.g. 22 of 59 gives about 0.37.
            float progress = (float) chunksSent / (float) totalChunks;
            progressCalculator.setProgress(Step.TransmittingUpdate, progress);
            lastReportedChunks = chunksSent;
        }
    }

    public final void verifyFirmware(OtaStatus2 otaStatus) throws InterruptedException, BluetoothException {
        // As in prepareDownload, only INVALID_COMMAND is treated as failure; any other reply moves
        // to VERIFIED.
        JSONObject verifyJson = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.VERIFY);
        int statusInt = verifyJson.optInt("status", 0);
        if (JupiterOtaProtocol.Status.INVALID_COMMAND.isEqualTo(statusInt)) {
            //our firmware doesn't support this command, abort
            agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        } else {
            otaStatus.state = JovianOtaProtocol.States.VERIFIED;
        }
    }

    /**
     * Removes a listener. See {@link #addListener(Progress.Listener)}
     */
    @Override
    public synchronized void removeListener(Progress.Listener listener) {
        progressCalculator.removeListener(listener);
    }

    /**
     * Failures inside the main try are logged and not rethrown; callers learn the outcome through
     * didUpdateSucceed. The checks before the try, and a failure to take the guard, throw out of
     * run.
     */
    @Override
    public void run() {

        if (lockId == null) {
            throw new IllegalStateException("Can't run the BroadcomFirmwareUpdateTask on a lockId that is null");
        }

        if (firmwareFile == null || !firmwareFile.exists() || !firmwareFile.canRead()) {
            throw new IllegalStateException("FirmwareFile parameter is invalid in call to BroadcomFirmwareUpdateTask.run");
        }

        //this step can take a long time
        Step.ProgrammingFirmware.expectedDuration = 60 * 1000;

        // The guard is taken outside the try, so when another task holds it, this run throws
        // without reaching the finally that would clear the other task's guard.
        synchronized (BroadcomFirmwareUpdateTask.class) {
            if (isFirmwareUpdateGuardSet()) {
                throw new IllegalStateException("Can't run BroadcomFirmwareUpdateTask, another one is already in progress");
            }
            setFirmwareUpdateGuard(firmwareFile);
        }

        try {
            progressCalculator.setProgress(Step.GettingBluetoothConnection);
            // A missing connection becomes an exception that the catch below logs.
            agent = BrabeFenBluetoothManager.getInstance().getWeakConnection(lockId);
            if (agent == null) {
                throw new BluetoothConnectionException("Can't install firmware for lockId %s because we're no longer connected to this lock", lockId);
            }

            // Keep the Broadcom module from rebooting during the update
            agent.sendSetParameterAndWait("BCM_REBOOT_PERIOD", Integer.MAX_VALUE);

            agent.disableHomeKitAdvertisingAndWait();

            // Periodically send a no-op to keep the lock awake
            keepAliveTask = this::keepLockAwake;
            // First no-op after 5 seconds, then every 5 seconds until cancelled.
            ThreadUtil.runLaterAtFixedRate(keepAliveTask, TimeUnit.SECONDS.toMillis(5), TimeUnit.SECONDS.toMillis(5));

            progressCalculator.setProgress(Step.CheckingFirmwareState);

            // The first check may find a transfer left on the lock; validation either accepts it
            // and resumes from its state, or aborts it.
            OtaStatus2 otaStatus = fetchOtaStatus();
            validateStartState(otaStatus);
            // The loop exits only through the VERIFIED branch or an exception. Each handler moves
            // otaStatus.state forward in place.
            while (!updateSucceeded) {
                switch (otaStatus.state) {
                    case IDLE:
                    case ABORTED:
                        prepareDownload(otaStatus);
                        break;
                    case READY_FOR_DOWNLOAD:
                        startDownload(otaStatus);
                        break;
                    case DATA_TRANSFER:
                        // After each transfer phase the state is read back from the lock instead
                        // of trusting the local update, and validation may send it back to
                        // ABORTED.
                        transferData(otaStatus);
                        otaStatus = fetchOtaStatus();
                        validateStartState(otaStatus);
                        break;
                    case SIGNATURE_TRANSFER:
                        transferSignature(otaStatus);
                        otaStatus = fetchOtaStatus();
                        validateStartState(otaStatus);
                        break;
                    case PAUSED:
                    case PAUSED_VERIFIED:
                        resumeOta(otaStatus);
                        break;
                    case TRANSFER_COMPLETE:
                        verifyFirmware(otaStatus);
                        otaStatus = fetchOtaStatus();
                        validateStartState(otaStatus);
                        break;
                    case VERIFIED:
                        //this starts the broadcom firmware programming, the lock will disconnect
                        finishFirmwareUpdate();
                        updateSucceeded = true;
                        break;
                    default:
                        // A state with no handler ends the update; the catch below logs it.
                        throw new IllegalStateException("Unknown OTA sta " + otaStatus.state);

                }
            }
        } catch (Exception e) {
            // Every failure ends here with updateSucceeded still false.
            logger.error("Firmware update failed", e);
        } finally {
            // Runs on success and failure alike. The keep-alive may already be cancelled by
            // finishFirmwareUpdate, progress is marked done, and the install guard is released for
            // the next task.
            ThreadUtil.cancel(keepAliveTask);
            progressCalculator.setDone();
            clearFirmwareUpdateGuard();
        }
    }

    /**
     * Sleeps in 500 ms steps, each time reporting the elapsed fraction on the current step.
     * Example: 60,000 ms takes 120 steps, ending at 1.0. Total sleep rounds up to a multiple of
     * 500 ms.
     */
    public void waitWithProgress(long expectedDuration) throws InterruptedException {
        // Report progress while waiting
        long slept = 0;
        long progressIncrement = 500;
        while (slept < expectedDuration) {
            Thread.sleep(progressIncrement);
            slept += progressIncrement;
            float progressSoFar = (float) slept / (float) expectedDuration;
            progressCalculator.setProgress(progressCalculator.getCurStep(), progressSoFar);
        }
    }

    /**
     * Durations are in milliseconds and stored on the enum constants, so every task shares them.
     * TransmittingUpdate is rewritten in the constructor and in validateStartState, and
     * ProgrammingFirmware in run.
     */
    public enum Step implements Progress.Step {
        GettingBluetoothConnection(1000),
        CheckingFirmwareState(1000),
        TransmittingUpdate(90000),
        ValidatingTransfer(2000),
        ProgrammingFirmware(60000),
        RefreshingFirmwareVersion(5000);

        long expectedDuration;

        Step(long expectedDuration) {
            this.expectedDuration = expectedDuration;
        }

        @Override
        public long getExpectedDuration() {
            return this.expectedDuration;
        }
    }

    /**
     * Mutable snapshot of the lock's OTA progress. The same object is passed through run's
     * handlers, which change its state in place, until fetchOtaStatus replaces it.
     */
    public static class OtaStatus2 {
        public JovianOtaProtocol.States state;
        public int major;
        public int minor;
        public int patch;
        public long sentBytes;
        public long partCrc;

        /**
         * Builds "major.minor.patch", e.g. 1, 2, 3 gives "1.2.3"; validateStartState needs an
         * exact string match with firmwareVersion.
         */
        public String getVersion() {
            return major + "." + minor + "." + patch;
        }
    }
}
