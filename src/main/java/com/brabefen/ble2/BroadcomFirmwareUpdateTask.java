/*
 * Drives an over-the-air update of a lock's Bluetooth firmware as a state machine. run takes a
 * global guard, gets a connection and sends periodic no-ops. It then keeps reading the lock's OTA
 * state and calling the matching step method until the image is verified and programmed. The file
 * is read as a 5-byte metadata header, a patch body and a 128-byte signature; patch and signature
 * go out in 20-byte data writes. Each step updates the shared OtaProgress and the chunk counters
 * behind progressCalculator, and after programming the task reconnects to read the new firmware
 * version.
 */
package com.brabefen.ble2;

import androidx.annotation.RequiresPermission;

import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.exceptions.GetConnectionException;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BroadcomFirmwareUpdateTask extends AbstractFirmwareUpdateTask
{
    protected static File sFirmwareBeingInstalled;
    public static final Logger logger = LoggerFactory.getLogger(BroadcomFirmwareUpdateTask.class);
    /**
     * Scheduled in run to send a no-op every 5 s. It is cancelled before programming and again in
     * run's finally block.
     */
    public Runnable keepAliveTask;
    /**
     * Holds the current connection. It is set to null while the firmware is programmed and
     * replaced by a fresh connection after reconnecting, so step methods must only run while it is
     * set.
     */
    public BrabeFenBluetoothAgent agent;
    /**
     * Number of progress units for the whole transfer, recomputed by validateStartState;
     * updateProgress divides chunksSent by it. It stays 0 until validateStartState runs.
     */
    public long totalUnits = 0;
    public final String lockId;
    public final File firmwareFile;
    public final String version;
    public final BluetoothCapabilities capabilities;
    /**
     * Progress units completed: one for the download command plus one per data write.
     * validateStartState resets it from the lock's sent_bytes.
     */
    public int chunksSent = 0;
    /**
     * chunksSent at the last progress report. A value of 0 forces the next report.
     */
    public int lastReportedChunks = 0;
    public final Progress.Calculator progressCalculator;
    /**
     * Set only after the VERIFIED case has programmed the firmware and reconnected. It ends the
     * run loop and is returned by didUpdateSucceed.
     */
    public boolean finished = false;
    /**
     * Passed to the reconnect and to the LockInfo refresh after programming.
     */
    public final LockInfo.LockType lockType = LockInfo.LockType.Jupiter;

    /**
     * False after any failure, because run logs exceptions instead of rethrowing them.
     */
    @Override
    public boolean didUpdateSucceed()
    {
        return finished;
    }

    /**
     * Snapshot of the lock's OTA progress parsed by getOtaState. Step methods also advance its
     * state locally without asking the lock.
     */
    public class OtaProgress
    {
        public JovianOtaProtocol.States state;
        public long sentBytes;
        /**
         * CRC32 that the lock reports over the patch bytes it has received, compared with
         * calculateJupiterCRC.
         */
        public long partCrc;
        public int major;
        public int minor;
        public int patch;

        /**
         * Builds "major.minor.patch"; for example 1, 4, 0 gives "1.4.0". validateStartState
         * compares this with the constructor's version.
         */
        public String toVersionString()
        {
            return "" + major + "." + minor + "." + patch;
        }
    }

    /**
     * Phases reported to progressCalculator in run order, each with an expected duration in
     * milliseconds.
     */
    public enum Step implements Progress.Step
    {
        GettingBluetoothConnection(1000L),
        CheckingFirmwareState(1000L),
        TransmittingUpdate(90000L),
        ValidatingTransfer(2000L),
        ProgrammingFirmware(60000L),
        RefreshingFirmwareVersion(5000L),;

        /**
         * Not final: TransmittingUpdate and ProgrammingFirmware are overwritten at runtime. Enum
         * constants are shared, so the new values apply to every task instance.
         */
        long expectedDuration;

        @Override
        public long getExpectedDuration() {
            return expectedDuration;
        }

        Step(long duration) {
            expectedDuration = duration;
        }
    }

    /**
     * Create a new BroadcomFirmwareUpdateTask.
     * @param lockId lockId of the lock to update
     * @param firmwareFile Broadcom Firmware Update bin file to use
     * @throws IllegalArgumentException if lockId, firmwareFile or version are null or empty
     */
    public BroadcomFirmwareUpdateTask(final String lockId,  File firmwareFile, final String version, final BluetoothCapabilities capabilities)
            throws IllegalArgumentException {

        if (lockId == null || lockId.isEmpty()) {
            throw new IllegalArgumentException("LockId parameter is null or empty inside BroadcomFirmwareUpdateTask constructor");
        }
        if (firmwareFile == null) {
            throw new IllegalArgumentException("FirmwareFile is null inside BroadcomFirmwareUpdateTask constructor");
        }
        if (version == null || version.isEmpty()) {
            throw new IllegalArgumentException("Version is null or empty inside BroadcomFirmwareUpdateTask constructor");
        }
        this.lockId = lockId;
        this.firmwareFile = firmwareFile;
        this.version = version;
        this.capabilities = capabilities;
        // Estimate the transfer duration from the size of the firmware file
        Step.TransmittingUpdate.expectedDuration = (firmwareFile.length() * 60) / 20;
        // Steps are registered in the order run reaches them.
        progressCalculator = new Progress.Calculator("BroadcomFirmwareUpdateTask");
        progressCalculator.addStep(Step.GettingBluetoothConnection);
        progressCalculator.addStep(Step.CheckingFirmwareState);
        progressCalculator.addStep(Step.TransmittingUpdate);
        progressCalculator.addStep(Step.ValidatingTransfer);
        progressCalculator.addStep(Step.ProgrammingFirmware);
        progressCalculator.addStep(Step.RefreshingFirmwareVersion);
    }

    /**
     * The listener methods and getExpectedDuration are synchronized on this task and delegate to
     * progressCalculator.
     */
    @Override
    public synchronized void addListener(Progress.Listener listener) {
        progressCalculator.addListener(listener);
    }

    @Override
    public synchronized void removeListener(Progress.Listener listener) {
        progressCalculator.removeListener(listener);
    }

    @Override
    public synchronized long getExpectedDuration() {
        return progressCalculator.getExpectedDuration();
    }

    /**
     * The checks at the top throw before the guard is set, so they leave the guard alone. After
     * that, exceptions from any step are logged, not thrown. The finally block then stops the
     * keep-alive, marks progress done and clears the guard on every exit.
     */
    @RequiresPermission(allOf = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"})
    @Override
    public void run() {

        // Sanity check inputs
        if (lockId == null) {
            throw new IllegalStateException("Can't run the BroadcomFirmwareUpdateTask on a lockId that is null");
        }
        if (firmwareFile == null || !firmwareFile.exists() || !firmwareFile.canRead()) {
            throw new IllegalStateException("FirmwareFile parameter is invalid in call to BroadcomFirmwareUpdateTask.run");
        }
        // Resets the programming estimate to one minute, matching the wait in
        // programFirmwareAndReconnect.
        Step.ProgrammingFirmware.expectedDuration = 60000;
        // Only one firmware update may run at a time
        synchronized (BroadcomFirmwareUpdateTask.class) {
            // The check and the set happen under the class lock, so two tasks can't both see the
            // guard clear.
            if (isFirmwareUpdateGuardSet()) {
                throw new IllegalStateException("Can't run BroadcomFirmwareUpdateTask,"
                        + " another one is already in progress");
            }
            setFirmwareUpdateGuard(firmwareFile);
        }
        try {
            // Obtain a connection for the lock so we can send the firmware
            progressCalculator.setProgress(Step.GettingBluetoothConnection);
            // A null result means there is no connection for this lock; the exception is caught
            // and logged below.
            agent = BrabeFenBluetoothManager.getInstance().getWeakConnection(lockId);
            if (agent == null) {
                throw new BluetoothConnectionException("Can't install firmware for lockId %s because we're no longer"
                                + " connected to this lock", lockId);
            }

            // Both settings are applied and awaited before the keep-alive starts and before any
            // OTA command is sent.
            agent.sendSetParameterAndWait("BCM_REBOOT_PERIOD", Integer.MAX_VALUE);
            agent.disableHomeKitAdvertisingAndWait(null);
            keepAliveTask = () -> { keepLockAwake(); };
            // First no-op after 5 s, then one every 5 s.
            ThreadUtil.runLaterAtFixedRate(keepAliveTask, TimeUnit.SECONDS.toMillis(5), TimeUnit.SECONDS.toMillis(5));

            progressCalculator.setProgress(Step.CheckingFirmwareState);
            // The lock may already be part way through an update. validateStartState checks its
            // reported state against this file and version and aborts it if they disagree.
            OtaProgress state = getOtaState();
            validateStartState(state);

            // Each pass handles one state. Most handlers set the next state locally; the data,
            // signature and verify handlers re-read and re-validate the state from the lock. A
            // fresh run goes IDLE, READY_FOR_DOWNLOAD, DATA_TRANSFER, SIGNATURE_TRANSFER,
            // TRANSFER_COMPLETE, VERIFIED.
            while (!finished) {

                switch (state.state) {

                    // An aborted transfer restarts with the same prepare step as an idle one.
                    case IDLE:
                    case ABORTED:
                        requestPrepareDownload(state);
                        break;

                    case READY_FOR_DOWNLOAD:
                        sendDownloadCommand(state);
                        break;

                    case DATA_TRANSFER:
                        sendPatchData(state);
                        state = getOtaState();
                        validateStartState(state);
                        break;

                    case SIGNATURE_TRANSFER:
                        sendSignature( state);
                        state = getOtaState();
                        validateStartState(state);
                        break;

                    // PAUSED resumes into DATA_TRANSFER, and PAUSED_VERIFIED resumes into
                    // VERIFIED.
                    case PAUSED:
                        resumeOta(state);
                        break;

                    case TRANSFER_COMPLETE:
                        verifyFirmware(state);
                        state = getOtaState();
                        validateStartState(state);
                        break;

                    // finished is set only if programming and reconnecting return normally.
                    case VERIFIED:
                        programFirmwareAndReconnect();
                        finished = true;
                        break;
                    case PAUSED_VERIFIED:
                        resumeOta(state);
                        break;
                    // Any state the switch doesn't handle throws, which ends the loop through the
                    // catch below.
                    default:
                        throw new IllegalStateException("Unknown OTA sta " + state.state);
                }
            }

        }
        catch (Exception e)
        {
            logger.error("Firmware update failed", e);
        }
        finally {
            // Covers failures that happen before programFirmwareAndReconnect has cancelled the
            // keep-alive itself.
            ThreadUtil.cancel(keepAliveTask);
            progressCalculator.setDone();
            clearFirmwareUpdateGuard();
        }
    }


    /**
     * Runs on the scheduler thread. Any failure, such as a null agent while programming, is logged
     * as a warning instead of propagating.
     */
    public final void keepLockAwake()
    {
        try {
            agent.sendNoOp();
            logger.info("sent no op");
        } catch (Throwable throwable) {
            logger.warn("unable to keep lock awake due to {}", throwable.toString());
        }
    }

    /**
     * Sends GET_PROGRESS and maps the JSON reply. A missing field reads as 0, so a reply without
     * sent_bytes or part_crc looks like a transfer with nothing sent.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final OtaProgress getOtaState() throws Exception, BluetoothException {

        JSONObject resp = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.GET_PROGRESS);
        OtaProgress progress = new OtaProgress();
        progress.state = JovianOtaProtocol.responseCodeToStartState(resp.optInt("status", 0));
        progress.major = resp.optInt("major", 0);
        progress.minor = resp.optInt("minor", 0);
        progress.patch = resp.optInt("patch", 0);
        progress.sentBytes = resp.optLong("sent_bytes",0);
        progress.partCrc = resp.optLong("part_crc",0);
        return progress;
    }

    /**
     * Sends PREPARE_DOWNLOAD. An INVALID_COMMAND reply aborts the lock's OTA and throws; any other
     * status moves the local state to READY_FOR_DOWNLOAD.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final void requestPrepareDownload(final OtaProgress progress) throws InterruptedException, BluetoothException {

        JSONObject resp = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.PREPARE_DOWNLOAD);
        int status = resp.optInt("status",0);

        if (JupiterOtaProtocol.Status.INVALID_COMMAND.isEqualTo(status)) {
            agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        }

        progress.state = JovianOtaProtocol.States.READY_FOR_DOWNLOAD;
    }

    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final void resumeOta(final OtaProgress state) throws InterruptedException, BluetoothException {

        JSONObject resp = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.RESUME_OTA);
        int status = resp.optInt("status",0);

        if (JupiterOtaProtocol.Status.INVALID_COMMAND.isEqualTo(status)) {
            agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        }

        if (state.state == JovianOtaProtocol.States.PAUSED) {
            state.state = JovianOtaProtocol.States.DATA_TRANSFER;
        } else if (state.state == JovianOtaProtocol.States.PAUSED_VERIFIED) {
            state.state = JovianOtaProtocol.States.VERIFIED;
        } else if (state.sentBytes == this.firmwareFile.length() - 133L){

            // 133 is the 5-byte header plus the 128-byte signature. Equality therefore means the
            // whole patch was sent and only the signature remains.
            state.state = JovianOtaProtocol.States.SIGNATURE_TRANSFER;
        }
    }

    /**
     * Sends a 10-byte little-endian payload: the command byte, the 4-byte total file length, then
     * the 5 metadata bytes. A 1133-byte file gives the length bytes 6D 04 00 00. Any status other
     * than OK throws; success counts as the first progress unit.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final void sendDownloadCommand(final OtaProgress state) throws FileNotFoundException, IOException, BluetoothException, InterruptedException {

        byte[] metadata = new byte[5];
        int readBytes;
        try (FileInputStream inputStream = new FileInputStream(firmwareFile)) {
            readBytes = inputStream.read(metadata);
        }
        // read returns fewer bytes, or -1, for a file shorter than the header; both cases throw.
        if (readBytes < metadata.length) {
            throw new IllegalStateException("unable to read meta data from file");
        }

        ByteBuffer payload = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        payload.put(JovianOtaProtocol.Commands.DOWNLOAD.getByteValue());
        payload.putInt((int) firmwareFile.length());
        payload.put(metadata);

        JSONObject resp = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.DOWNLOAD, payload);
        int status = resp.optInt("status",0);

        if (!JupiterOtaProtocol.Status.OK.isEqualTo(status)) {
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        }

        state.state = JovianOtaProtocol.States.DATA_TRANSFER;
        chunksSent++;
        updateProgress();
    }

    /**
     * Streams the patch body from where the lock left off, starting at file offset 5 plus
     * state.sentBytes. Each 20-byte write advances sentBytes. A 1133-byte file has a 1000-byte
     * patch, which is 50 writes. Starting from 45 sent bytes leaves 48 writes, the last one of 15
     * bytes.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final void sendPatchData(final OtaProgress state) throws IOException, InterruptedException, BluetoothException {

        final long patchLength = firmwareFile.length() - 128 - 5; // exclude metadata and signature from patch
        long sentBytes = state.sentBytes;

        // first five bytes of the otafile is metadata
        long offset = sentBytes + 5;

        try (FileInputStream inputStream = new FileInputStream(firmwareFile)) {
            // skip can stop short at end of file, so a sentBytes past the file's end throws here.
            long readSkip = inputStream.skip(offset);
            if (readSkip != offset)
            {
                String msg = String.format("Could not skip the meta data and sent bytes.  There are only %d bytes in the file.", readSkip);
                throw new IOException(msg);
            }

            // Initialize this array to the bigger size.
            byte[] chunk = new byte[20];
            // Exact equality works because the shortened last buffer makes sentBytes land exactly
            // on patchLength.
            while (state.sentBytes != patchLength) {

                long bytesRemaining = patchLength - state.sentBytes;
                if (bytesRemaining < 20) {
                    // Need to create a smaller buffer for the last chunk.
                    chunk = new byte[(int)bytesRemaining];
                }
                // One read per chunk; a short read throws rather than retrying.
                long bytesRead = inputStream.read(chunk);
                if (bytesRead != chunk.length) {
                    String msg = String.format("Could not read patch, ran out of bytes.  There are only %d bytes in the file.", bytesRead);
                    throw new IOException(msg);
                }
                // Each write waits for the lock's reply before the next chunk is read. The status
                // field is read but does not change the flow.
                JSONObject resp = agent.sendJupiterOtaDataAndWait(ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN));
                resp.optInt("status", 0);

                state.sentBytes+=chunk.length;
                chunksSent++;
                updateProgress();
            }
        }
        // Set locally; run re-reads the state from the lock right after this.
        state.state = JovianOtaProtocol.States.SIGNATURE_TRANSFER;
    }


    /**
     * Reports at most every 5 chunks (5 * 20 >= 100), plus the first report and the final one when
     * chunksSent equals totalUnits. After a report at chunk 1, the next goes out at chunk 6, then
     * at chunk 11.
     */
    public final void updateProgress() {
        int curChunk = chunksSent;
        if (((curChunk - lastReportedChunks) * 20 >= 100) || lastReportedChunks == 0 /*First value should always be reported*/ || totalUnits == curChunk)
        {
            // This is the fraction of the TransmittingUpdate step. totalUnits is at least 8 once
            // validateStartState has run.
            float progress = ((float) curChunk) / totalUnits;
            progressCalculator.setProgress(Step.TransmittingUpdate, progress);
            lastReportedChunks = chunksSent;
        }
    }

    /**
     * Sends the last 128 bytes of the file as six 20-byte writes and one 8-byte write, seven
     * progress units in all. It then marks the transfer complete locally.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final void sendSignature(final OtaProgress state) throws InterruptedException, IOException, BluetoothException {
        final long patchLength = firmwareFile.length() - 128; // the signature is the last 128 bytes of the file
        final long offset = patchLength;

        try (FileInputStream inputStream = new FileInputStream(firmwareFile)) {
            long readSkip = inputStream.skip(offset);
            if (readSkip != offset)
            {
                String msg = String.format("Could not skip the meta data and sent bytes.  There are only %d bytes in the file.", readSkip);
                throw new IOException(msg);
            }

            int signatureLength = 128;

            // Initialize this array to the bigger size.
            byte[] chunk = new byte[20];
            // signatureLength counts down the bytes still to send: 128, 108, ..., 8, 0.
            while (signatureLength > 0) {

                long bytesRemaining = signatureLength;
                if (bytesRemaining < 20) {
                    // Need to create a smaller buffer for the last chunk.
                    chunk = new byte[(int)bytesRemaining];
                }
                long bytesRead = inputStream.read(chunk);
                if (bytesRead != chunk.length) {
                    String msg = String.format("Could not read patch, ran out of bytes.  There are only %d bytes in the file.", bytesRead);
                    throw new IOException(msg);
                }
                JSONObject resp = agent.sendJupiterOtaDataAndWait(ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN));
                resp.optInt("status", 0);

                signatureLength-=chunk.length;
                chunksSent++;
                updateProgress();
            }
        }
        // run re-reads and re-validates the state after this.
        state.state = JovianOtaProtocol.States.TRANSFER_COMPLETE;
    }

    /**
     * Sends VERIFY. INVALID_COMMAND aborts and throws; any other status marks the local state
     * VERIFIED before run re-reads it from the lock.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final void verifyFirmware(final OtaProgress state) throws InterruptedException, BluetoothException {
        JSONObject resp = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.VERIFY);
        int status = resp.optInt("status", 0);

        if (JupiterOtaProtocol.Status.INVALID_COMMAND.isEqualTo(status)) {
            agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            throw new IllegalStateException("firmware no longer supports PREPARE_DOWNLOAD command");
        }

        state.state = JovianOtaProtocol.States.VERIFIED;
    }

    /**
     * Works in two phases. First it tells the lock to program, blocks other connections and waits
     * one minute. Then it reconnects, with up to four attempts, and refreshes LockInfo to read the
     * new firmware version.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"})
    public final void programFirmwareAndReconnect() throws InterruptedException, BluetoothException {

        // Read while the old connection is still usable, since agent is set to null below.
        final String oldBtFirmwareVersion = agent.getLockInfo().getBluetoothFirmwareVersion();
        Object prohibition = null;
        try {
            // Stopped first because the finish command disconnects the lock, and later no-ops
            // would fail.
            ThreadUtil.cancel(keepAliveTask);
            logger.info("Setting flag to program the Broadcom firmware.  This will trigger a disconnect");

            agent.sendJupiterOtaFinish();
            final long BCM_PROGRAMMING_WAIT = TimeUnit.MINUTES.toMillis(1);
            logger.info("Waiting {} ms for BCM programming to finish. During this time, you cannot use Bluetooth", BCM_PROGRAMMING_WAIT);

            // A short pause follows the finish command. The one-minute wait starts after it, so
            // the lock gets about 65 s in all.
            Thread.sleep(TimeUnit.SECONDS.toMillis(5));

            // Ensure that Bluetooth can remain OFF while the firmware is programmed
            prohibition = BrabeFenBluetoothManager.getInstance().prohibitConnections();
            // The old connection is not used again after this point.
            agent = null;

            if (prohibition == null) {
                // If we didn't get a prohibition, there IS a risk that someone else could use our bluetooth stack to
                // connect. Not much we can really do here other than try
                logger.warn("Failed to get a prohibit connections handle during Broadcom firmware update. There's a chance that some other client could disrupt the firmware update by connecting to the lock");
            }
            progressCalculator.setProgress(Step.ProgrammingFirmware);
            // The prohibition holds for the whole wait. The finally block ends it even if the wait
            // is interrupted.
            waitWithProgress(BCM_PROGRAMMING_WAIT);
        } finally {

            if (prohibition != null) {
                BrabeFenBluetoothManager.getInstance().endProhibition(prohibition);
            }
        }

        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        // Runs in the background to advance this step's progress while the reconnect blocks; the
        // outer finally cancels it.
        Progress.AutoUpdater autoUpdater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);
        try {
            logger.info("Reconnecting in order to check the Bluetooth firmware version after the firmware update");
            final BrabeFenBluetoothManager.SyncGetConnectionCallback callback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
            agent = null;
            // Four failed attempts are allowed, 5 s apart. The fourth failure rethrows its
            // GetConnectionException, which run logs as a failed update.
            int numTries = 4;
            try {
                while (agent == null) {
                    logger.debug("Trying to reconnect after Broadcom OTA");
                    try {
                        agent = (BrabeFenBluetoothAgent) callback.getConnectionBlocking(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType, capabilities));
                    } catch (GetConnectionException gce) {
                        numTries--;
                        logger.warn("Failed to obtain Bluetooth connection after Broadcom OTA. retriesRemaining = {}", numTries);
                        if (numTries <= 0) {
                            throw gce;
                        }
                        Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                    }
                }

                // Refresh all of the LockInfo, which includes the Bluetooth firmware version
                agent.getLockInfo().refreshAndWait(agent, lockType, this.capabilities);

                final String btFirmwareVersion = agent.getLockInfo().getBluetoothFirmwareVersion();
                logger.info("Firmware update complete. The Bluetooth firmware has been upgraded from version {} to version {}", oldBtFirmwareVersion, btFirmwareVersion);

            } finally {
                // Releases the connection obtained through this callback whether or not the
                // refresh succeeded.
                BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, callback);
            }
        } finally {
            ThreadUtil.cancel(autoUpdater);
        }
    }

    // Sleeps in short intervals so that the progress of the current step keeps being updated
    public void waitWithProgress(final long timeoutMillis) throws InterruptedException {
        // For 60000 ms the loop makes 120 sleeps of 500 ms, each raising progress by 1/120. A
        // timeout that isn't a multiple of 500 ms runs on to the next multiple.
        long totalWaitTime = 0;
        final long sleepIntervalMillis = 500;
        while (totalWaitTime < timeoutMillis) {
            Thread.sleep(sleepIntervalMillis);
            totalWaitTime += sleepIntervalMillis;
            float progress = ((float) totalWaitTime) / timeoutMillis;
            progressCalculator.setProgress(progressCalculator.getCurStep(), progress);
        }
    }

    /**
     * Checks the lock's reported state against this file and version. If any check fails, it sends
     * ABORT and resets the local progress to ABORTED with nothing sent, so run restarts with
     * PREPARE_DOWNLOAD. It then recomputes chunksSent and totalUnits from sentBytes and returns
     * whether the checks passed.
     */
    @RequiresPermission(allOf = { "android.permission.BLUETOOTH_CONNECT"})
    public final boolean validateStartState(OtaProgress progress) throws InterruptedException, IOException, BluetoothException  {


        long patchLength = firmwareFile.length() - 128 - 5; // exclude meta-data & signature

        logger.info("OTA beginning start state validation");
        boolean valid = true;
        switch (progress.state) {
            case SIGNATURE_TRANSFER:
            case TRANSFER_COMPLETE:
            case VERIFIED:
            case PAUSED_VERIFIED:
                // Past the data phase the lock must hold the whole patch: sentBytes must equal
                // patchLength, and its CRC must match those bytes in the file.
                if (!progress.toVersionString().equals(version)) {
                    logger.warn("OTA failed to validate start state: to version mismatch");
                    logger.warn("OTA version attempting to install: " + version);
                    logger.warn("OTA version in progress: " + progress.state.toString());
                    valid = false;
                }

                if (progress.sentBytes != patchLength) {
                    logger.warn("OTA failed to validate start: too many bytes already sent");
                    logger.warn("OTA sent_bytes: " + progress.sentBytes);
                    logger.warn("OTA patch_length: " + patchLength);
                    valid = false;
                }

                int length = (int) progress.sentBytes;
                long calcCrc = calculateJupiterCRC(firmwareFile, length);
                if (progress.partCrc != calcCrc) {
                    logger.warn("OTA failed to validate start state: crc mismatch");
                    logger.warn("OTA crc calculated from firmware file: " + calcCrc);
                    logger.warn("OTA crc reported by lock: " + progress.partCrc);
                    valid = false;
                }
                break;
            // Before or during data transfer, only the target version is checked here.
            case ABORTED:
            case IDLE:
            case READY_FOR_DOWNLOAD:
            case DATA_TRANSFER:
                if (!progress.toVersionString().equals(version)) {
                    logger.warn("OTA failed to validate start state: to version mismatch");
                    logger.warn("OTA version attempting to install: " + version);
                    logger.warn("OTA version in progress: " + progress.toVersionString());
                    valid = false;
                }
                break;

            // A paused transfer may be partial, so sentBytes only has to be at most patchLength,
            // and the CRC is compared over that prefix.
            case PAUSED:
                if (!progress.toVersionString().equals(version)) {
                    logger.warn("OTA failed to validate start state: version mismatch");
                    logger.warn("OTA version attempting to install: " + version);
                    logger.warn("OTA version in progress: " + progress.state.toString());
                    valid = false;
                }

                if (progress.sentBytes > patchLength) {
                    logger.warn("OTA failed to validate start state: too many bytes already sent");
                    logger.warn("OTA sent_bytes: " + progress.sentBytes);
                    logger.warn("OTA patch_length: " + patchLength);
                    valid = false;
                }
                calcCrc = calculateJupiterCRC(firmwareFile, (int)progress.sentBytes);
                if (progress.partCrc != calcCrc) {
                    logger.warn("OTA failed to validate start state: crc mismatch");
                    logger.warn("OTA crc calculated from firmware file: " + calcCrc);
                    logger.warn("OTA crc reported by lock: " + progress.partCrc);
                    valid = false;
                }
                break;

            default: // others
                logger.info("OTA failed to validate start state: unknown state " + progress.state);
                valid = false;
                break;
        }

        if (!valid) {
            // need to abort if failed in start state
            JSONObject resp = agent.sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT);
            int status = resp.optInt("status",0);

            if (!JupiterOtaProtocol.Status.OK.isEqualTo(status)) {
                logger.info("OTA failed to abort current state");
                // If the lock rejects the abort, the exception ends the whole update through run's
                // catch.
                throw new IllegalStateException("OTA failed to abort current state");
            }
            progress.state = JovianOtaProtocol.States.ABORTED;
            progress.sentBytes = 0;
            progress.partCrc = 0;
        }

        // Recompute the number of progress units of the transfer
        totalUnits = 1;
        // Rounds up, so 45 sent bytes count as 3 chunks.
        chunksSent = (int)(progress.sentBytes / 20); // chunks already transferred
        if ((progress.sentBytes % 20) > 0) {
            chunksSent++;
        }

        totalUnits += chunksSent;
        // With a 1000-byte patch and 45 bytes sent, the 955 unsent bytes give 47 full chunks plus
        // 1 partial. totalUnits is then 1 + 3 + 48 + 7 = 59; a fresh start gives 1 + 0 + 50 + 7 =
        // 58.
        long unsentPatchBytes = patchLength - progress.sentBytes;

        totalUnits += unsentPatchBytes/ 20; // for the data transfer
        if ((unsentPatchBytes % 20) > 0) {
            totalUnits++;
        }

        // Seven matches the writes sendSignature makes for 128 bytes; the initial 1 covers the
        // download command.
        totalUnits += 7; // extra units for the remaining protocol steps

        // 60 ms per unit, so 58 units give an estimate of 3480 ms.
        Step.TransmittingUpdate.expectedDuration = 60 * totalUnits;
        progressCalculator.setProgress(Step.TransmittingUpdate);


        logger.info("OTA successfully validate start state: " + progress.state.toString());
        return valid;
    }

    /**
     * Computes the CRC32 of the first length bytes after the 5-byte header, the patch prefix the
     * lock reports having received. It uses one buffer and a single read call, so a short read
     * throws for any nonzero length. For length 0 nothing is read and the result is 0, the CRC of
     * no data.
     */
    public static long calculateJupiterCRC(File theFile, int length) throws IOException
    {
        try (FileInputStream inputStream = new FileInputStream(theFile)) {

            CRC32 crc32 = new CRC32();

            int lengthOfHeader = 5;
            long skipped =  inputStream.skip(lengthOfHeader);
            if (skipped !=  lengthOfHeader)
            {
                String msg = String.format("Could not skip the meta data header.  There are only %d bytes in the file.", skipped);
                throw new IOException(msg);
            }
            byte[] data = new byte[length];
            int streamLength = inputStream.read(data);
            if (((streamLength == 0) || (streamLength != data.length)) && (length != 0))
            {
                String msg = String.format("Could not calculate CRC  There are only %d bytes in the file.", streamLength);
                throw new IOException(msg);
            }
            crc32.update(data, 0, streamLength);
            long result = crc32.getValue();

            logger.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(result), theFile.length());
            return result;
        }

    }
}
