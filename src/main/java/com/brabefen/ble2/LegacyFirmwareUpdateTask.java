/*
 * Installs a firmware image on a lock over Bluetooth, then triggers chip-specific programming and
 * reconnects to confirm the result. run() gets a connection and compares the file's CRC32 with the
 * asset CRC the device reports, resetting and recreating the asset on a mismatch. It then resumes
 * at the device's current cluster and resends missing slivers until every slice CRC matches, and
 * finally hands off to runArmUpdate, runStUpdate or runTiUpdate. Progress goes through a
 * Progress.Calculator built in configureSteps. Step durations live in the shared Step constants,
 * so every task instance rewrites the same values.
 */
package com.brabefen.ble2;

import androidx.annotation.RequiresPermission;

import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.proto.OtaCluster;
import com.brabefen.ble2.proto.OtaStatusResponse;
import com.brabefen.util.Progress;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.CRC32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LegacyFirmwareUpdateTask extends AbstractFirmwareUpdateTask {

    public static final Logger logger = LoggerFactory.getLogger(LegacyFirmwareUpdateTask.class);
    /**
     * Set only by the constructor that takes it and stays null otherwise; it is passed to every
     * reconnect and to LockInfo.refreshAndWait.
     */
    public LockInfo.LockType lockType;

    /**
     * Progress phases, each with an expected duration in milliseconds; the order in which
     * configureSteps adds them sets the order the calculator walks through.
     */
    public enum Step implements Progress.Step {
        GettingBluetoothConnection(1 * 1000L),
        CheckingFirmwareState(1 * 1000L),
        TransmittingUpdate(90 * 1000L),
        ValidatingTransfer(2 * 1000L),
        ProgrammingFirmware(10 * 1000L),
        RefreshingFirmwareVersion(3 * 1000L);

        /**
         * Not final: configureSteps and run overwrite it, and because enum constants are
         * singletons the new value is seen by every task in the process.
         */
        long expectedDuration;

        Step(long expDuration) {
            expectedDuration = expDuration;
        }

        @Override
        public long getExpectedDuration() {
            return expectedDuration;
        }
    }

    /**
     * Holds the weak connection from run, is nulled while the lock is rebooting, and is replaced
     * by a fresh connection in the programming methods.
     */
    protected BrabeFenBluetoothAgent bluetoothAgent;
    protected BluetoothCapabilities bluetoothCapabilities;
    protected String lockId;
    protected String chip;
    protected File firmwareFile;
    protected Progress.Calculator progressCalculator;

    /**
     * Becomes true only after the chip-specific programming method returns without throwing; any
     * exception in run sets it back to false.
     */
    protected boolean updateSucceded = false;

    /**
     * Delegates validation to the three-argument constructor, then builds the step list;
     * bluetoothCapabilities stays null on this path.
     */
    public LegacyFirmwareUpdateTask(String lockId, LockInfo.LockType lockType, String chip, File firmwareFile) {
        this(lockId, chip, firmwareFile);
        this.lockType = lockType;
        configureSteps();
    }

    /**
     * Same as the lockType constructor, except that lockType stays null and the capabilities are
     * kept for reconnects.
     */
    public LegacyFirmwareUpdateTask(String lockId, String chip, File firmwareFile, BluetoothCapabilities bluetoothCapabilities) {
        this(lockId, chip, firmwareFile);
        this.bluetoothCapabilities = bluetoothCapabilities;
        configureSteps();
    }

    /**
     * Validates arguments only; the other constructors call configureSteps afterwards, so on its
     * own this leaves progressCalculator unset.
     */
    public LegacyFirmwareUpdateTask(String lockId, String chip, File firmwareFile) {
        if (lockId == null || lockId.isEmpty()) {
            throw new IllegalArgumentException("LockId parameter is null or empty inside FirmwareUpdateTask constructor");
        }
        if (chip == null || chip.isEmpty()) {
            throw new IllegalArgumentException("Chip parameter is null or empty inside FirmwareUpdateTask constructor");
        }
        if (firmwareFile == null) {
            throw new IllegalArgumentException("FirmwareFile is null inside FirmwareUpdateTask constructor");
        }

        this.lockId = lockId;
        this.chip = chip;
        this.firmwareFile = firmwareFile;
    }

    /**
     * Streams the file in 3072-byte chunks (four 768-byte clusters) into a CRC32; read returns -1
     * at end of file, which ends the loop. The 32-bit result is held in a long, so it is never
     * negative, and an empty file gives 0.
     */
    static public long calculateCRC(File file) throws IOException {
        try (FileInputStream ff = new FileInputStream(file)) {
            CRC32 crc = new CRC32();
            byte[] buf = new byte[3072];
            int bytesRead = ff.read(buf);
            while (bytesRead > 0) {
                crc.update(buf, 0, bytesRead);
                bytesRead = ff.read(buf);
            }

            long crcFromFile = crc.getValue();
            logger.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(crcFromFile), file.length());
            return crcFromFile;
        }
    }

    /**
     * Picks per-chip durations and a fallback file size; any chip other than arm, st or ti throws
     * IllegalArgumentException out of the constructor.
     */
    private void configureSteps() {
        long defaultFileSize = 0;
        switch (chip) {
            case "arm":
            case "st":
                // starts with typical values for arm/st.  it'll be adjusted for file size after a certain amount
                // of progress is made
                Step.ProgrammingFirmware.expectedDuration = 10 * 1000;
                Step.RefreshingFirmwareVersion.expectedDuration = 3 * 1000;
                defaultFileSize = 50 * 1000;
                break;

            case "ti":
                Step.ProgrammingFirmware.expectedDuration = 45 * 1000;
                Step.RefreshingFirmwareVersion.expectedDuration = 5 * 1000;
                defaultFileSize = 70 * 1000;
                break;

            default:
                throw new IllegalArgumentException(String.format("Unrecognized chip %s inside LegacyFirmwareUpdateTask constructor", chip));
        }

        // An unreadable or missing file falls back to the chip's default size, so the estimate
        // still has a value; run rejects such a file later.
        long fileSize = defaultFileSize;
        if (firmwareFile.exists() && firmwareFile.canRead()) {
            fileSize = firmwareFile.length();
        }

        // it takes about 1 minute to transfer 12 KB if the transfer succeeds on the first try.
        // if it takes a couple of attempts, then it can take longer.
        Step.TransmittingUpdate.expectedDuration = fileSize * 60 / 12;

        // set up all the progress steps
        progressCalculator = new Progress.Calculator(String.format("LegacyFirmwareUpdateTask-%s", chip));
        // The calculator needs every step added before run calls setProgress on any of them.
        progressCalculator.addStep(Step.GettingBluetoothConnection);
        progressCalculator.addStep(Step.CheckingFirmwareState);
        progressCalculator.addStep(Step.TransmittingUpdate);
        progressCalculator.addStep(Step.ValidatingTransfer);
        progressCalculator.addStep(Step.ProgrammingFirmware);
        progressCalculator.addStep(Step.RefreshingFirmwareVersion);
    }

    @Override
    public boolean didUpdateSucceed() {
        return updateSucceded;
    }

    @Override
    public synchronized long getExpectedDuration() {
        return progressCalculator.getExpectedDuration();
    }

    @Override
    public synchronized void addListener(Progress.Listener progressListener) {
        progressCalculator.addListener(progressListener);
    }

    @Override
    public synchronized void removeListener(Progress.Listener progressListener) {
        progressCalculator.removeListener(progressListener);
    }

    @Override
    public String toString() {
        return String.format("Install-%s", firmwareFile.getName());
    }

    @Override
    @RequiresPermission(allOf = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"})
    public void run() {
        if (lockId == null) {
            throw new IllegalStateException("Can't run the LegacyFirmwareUpdateTask on a lockId that is null");
        }

        if (chip == null || chip.isEmpty()) {
            throw new IllegalStateException("Chip parameter is null or empty in call to LegacyFirmwareUpdateTask.run");
        }

        // Rechecked here because the file may have been deleted or made unreadable after the
        // constructor ran.
        if (firmwareFile == null || !firmwareFile.exists() || !firmwareFile.canRead()) {
            throw new IllegalStateException("FirmwareFile parameter is invalid in call to LegacyFirmwareUpdateTask.run");
        }

        // Overrides the ProgrammingFirmware estimate again; st gets 60 s here instead of the 10 s
        // from configureSteps, matching the 60 s wait in runStUpdate.
        switch (chip) {
            case "arm":
                Step.ProgrammingFirmware.expectedDuration = 10 * 1000;
                break;

            case "st":
                Step.ProgrammingFirmware.expectedDuration = 60 * 1000;
                break;

            case "ti":
                Step.ProgrammingFirmware.expectedDuration = 45 * 1000;
                break;

            default:
                throw new IllegalStateException(String.format("Chip %s is not recognized when calculating expectedDuration inside LegacyFirmwareUpdateTask.run", chip));
        }

        // Set before any Bluetooth work; the finally block clears it on every path, including
        // failures.
        setFirmwareUpdateGuard(firmwareFile);
        logger.info("Starting to install {} firmware update from file {}", chip, firmwareFile);
        try {
            progressCalculator.setProgress(Step.GettingBluetoothConnection);
            // A weak connection is used; a null result becomes a BluetoothConnectionException,
            // which the catch below turns into a failed update.
            bluetoothAgent = BrabeFenBluetoothManager.getInstance().getWeakConnection(lockId);
            if (bluetoothAgent == null) {
                throw new BluetoothConnectionException("Can't install firmware for lockId %s because we're no longer connected to this lock", lockId);
            }

            progressCalculator.setProgress(Step.CheckingFirmwareState);
            long crcFromFile = calculateCRC(firmwareFile);
            // This first status response is reused below: its asset CRC, current cluster and
            // per-slice CRCs all come from the same reply.
            OtaStatusResponse response = bluetoothAgent.sendOtaGetStatusAndWait();

            // if the asset CRC is different than the asset crc on the device,
            // then we first have to do a reset and recreate the asset
            long genericCRCFromDevice = response.getAssetCrc();
            // A differing asset CRC means the device holds a different image, so its partial
            // transfer can't be resumed. After reset and create, a second status must report the
            // file's CRC or the update aborts.
            if (crcFromFile != genericCRCFromDevice) {
                logger.warn("The CRC from the file 0x{} does not match the CRC reported by the peripheral 0x{}. " +
                        "This means that the asset has changed.  We'll need to reset and create a new asset", Long.toHexString(crcFromFile), Long.toHexString(genericCRCFromDevice));
                bluetoothAgent.sendOtaResetAssetAndWait();
                bluetoothAgent.sendOtaCreateAssetAndWait(firmwareFile.length(), crcFromFile);
                response = bluetoothAgent.sendOtaGetStatusAndWait();
                genericCRCFromDevice = response.getAssetCrc();
                if (genericCRCFromDevice != crcFromFile) {
                    logger.error("After reset, the CRC from the file {} still doesn't match the CRC from the peripheral {}." +
                            " This means that something is wrong with our reset process.  We can't update the firmware", Long.toHexString(crcFromFile), Long.toHexString(genericCRCFromDevice));
                    throw new BluetoothMessagingException("Assets CRCs don't match after reset");
                }
            }

            // Resume point: clusters before this index are treated as already transferred and are
            // skipped in the file reader.
            int firstClusterIndex = response.getCurrentCluster();

            logger.info("The peripheral is ready to receive OTA cluster {}", firstClusterIndex);
            OtaCluster.FileReader reader = new OtaCluster.FileReader(firmwareFile);
            reader.skipToCluster(firstClusterIndex);

            // clusters are 768 bytes, each with 64 slivers
            int totalNumClusters = (int) Math.ceil(firmwareFile.length() / 768.0);
            int totalNumSlivers = totalNumClusters * 64;
            int numRemainingSlivers = (totalNumClusters - firstClusterIndex) * 64;

            logger.info("The file has {} slivers, of which {} still need to be transferred", totalNumSlivers, numRemainingSlivers);
            // Re-estimated from the real file at 60 ms per sliver, the same pause used between
            // writes; 4224 slivers gives 253,440 ms. All slivers are counted, not only the
            // remaining ones.
            Step.TransmittingUpdate.expectedDuration = totalNumSlivers * 60L;
            progressCalculator.setProgress(Step.TransmittingUpdate);
            OtaCluster cluster = reader.readNextCluster();
            // The outer loop advances one cluster at a time; the inner loop repeats send-and-check
            // passes until the cluster's slice CRCs all match.
            while (cluster != null) {
                boolean doneWithCluster = false;
                // Despite its name, this holds the missing-sliver count from the previous pass,
                // used to detect a pass that made no progress.
                int numSliversTransferredPreviously = 0;
                do {
                    ArrayList<Integer> missingSliverIndexes = new ArrayList<>();
                    // Only slices whose CRC differs from the device's are asked for missing
                    // slivers, and the cluster filters that list before it is queued.
                    for (int sliceIndex = cluster.getFirstSliceIndex(); sliceIndex <= cluster.getLastSliceIndex(); sliceIndex++) {
                        if (cluster.getCrcForSlice(sliceIndex) != response.getCrcForSlice(sliceIndex)) {
                            ArrayList<Integer> missingSlivers = cluster.removeUnneededSlivers(response.getMissingSlivers(sliceIndex));
                            logger.info("There are {} missing slivers in slice {}", missingSlivers.size(), sliceIndex);
                            missingSliverIndexes.addAll(missingSlivers);
                        }
                    }


                    // Slivers counted as done are the cluster total minus those still missing;
                    // this count is incremented during sending for progress reports.
                    int numSliversTransferredInThisCluster = cluster.getNumSlivers() - missingSliverIndexes.size();
                    logger.info("Cluster starting at sliceIndex {} has {} total slivers ({} completed, {} missing)",
                            cluster.getFirstSliceIndex(), cluster.getNumSlivers(), numSliversTransferredInThisCluster, missingSliverIndexes.size());

                    if (missingSliverIndexes.size() == 1) {
                        logger.debug("The missing sliver is sliverIndex {}", missingSliverIndexes.get(0));
                    }

                    if (missingSliverIndexes.size() > 0) {
                        int sliversToDoNext = missingSliverIndexes.size();

                        // The same missing count as the last pass means nothing landed, so the
                        // cluster is reset on the device. The counter is zeroed so the next pass
                        // isn't judged stuck at once. In a do-while, continue jumps to the
                        // condition, and doneWithCluster is still false, so the loop repeats.
                        if (sliversToDoNext == numSliversTransferredPreviously) {
                            //if we're stuck in a cluster, being unable to make progress, we'll reset the cluster
                            logger.warn("We still have {} missing slivers in cluster {}.  We're clearly not making progress.  Reseting this cluster",
                                    sliversToDoNext, cluster.getFirstSliceIndex());
                            bluetoothAgent.sendOtaResetClusterAndWait(cluster.getFirstSliceIndex());
                            response = bluetoothAgent.sendOtaGetStatusAndWait();
                            numSliversTransferredPreviously = 0;
                            continue;
                        }

                        numSliversTransferredPreviously = missingSliverIndexes.size();

                        // Slivers are written without waiting for an acknowledgement; delivery is
                        // checked afterwards through the next status request.
                        for (Integer sliverIndex : missingSliverIndexes) {
                            byte[] sliverData = cluster.getSliver(sliverIndex);
                            // Stops sending for this pass but still asks for status, so the next
                            // pass recomputes what is missing.
                            if (sliverData == null) {
                                //no data available for this sliver
                                break;
                            }
                            bluetoothAgent.sendOtaWriteSliver(sliverIndex, sliverData);

                            numSliversTransferredInThisCluster++;
                            // Progress is reported every 8 slivers. Example: firstSliceIndex 2
                            // with 16 slivers done gives 2 * 64 + 16 = 144, and 144 / 4224 is
                            // about 0.034.
                            if (numSliversTransferredInThisCluster % 8 == 0) {
                                // report progress every 8 slivers
                                int numSliversCompleted = cluster.getFirstSliceIndex() * 64 + numSliversTransferredInThisCluster;
                                float percentDone = ((float) numSliversCompleted) / totalNumSlivers;
                                logger.debug("{} out of {} slivers have been transmitted.  Transmission is {}% complete", numSliversCompleted, totalNumSlivers, 100 * percentDone);
                                progressCalculator.setProgress(Step.TransmittingUpdate, percentDone);
                            }
                            // Paces writes at about 60 ms each; this throttle is what the
                            // TransmittingUpdate estimate is based on.
                            Thread.sleep(60);
                        }

                        logger.info("Finished writing {} slivers for cluster starting at slice index {}.  Checking to see which ones were received correctly",
                                sliversToDoNext, cluster.getFirstSliceIndex());
                        // The fresh status drives the next pass: its per-slice CRCs and missing
                        // lists decide whether to resend or move on.
                        response = bluetoothAgent.sendOtaGetStatusAndWait();
                    } else {
                        // Nothing is missing, so every slice CRC in the cluster is checked before
                        // moving on; all slices are checked so each mismatch is logged.
                        boolean readyForNextCluster = true;

                        // all slivers sent.  check CRCs
                        for (int sliceIndex = cluster.getFirstSliceIndex(); sliceIndex <= cluster.getLastSliceIndex(); sliceIndex++) {
                            logger.info("Validating CRC for slice {}", sliceIndex);

                            long crcFromPeripheral = response.getCrcForSlice(sliceIndex);
                            long crcFromFileProviderCluster = cluster.getCrcForSlice(sliceIndex);
                            if (crcFromPeripheral != crcFromFileProviderCluster) {
                                readyForNextCluster = false;
                                // log a warning, but keep checking the remaining slices
                                logger.warn("All slivers have been transmitted, but the CRCs for slice {} don't match. CRC from file = {}, CRC from peripheral = {}.",
                                        sliceIndex, crcFromFileProviderCluster, crcFromPeripheral);
                            }
                        }

                        // Slivers arrived but the data is wrong, so the whole cluster is reset and
                        // sent again from scratch.
                        if (!readyForNextCluster) {
                            logger.info("Resetting cluster {} and trying again", cluster.getFirstSliceIndex());
                            bluetoothAgent.sendOtaResetClusterAndWait(cluster.getFirstSliceIndex());
                            response = bluetoothAgent.sendOtaGetStatusAndWait();
                            numSliversTransferredPreviously = 0;
                            continue;
                        }

                        logger.info("Done with cluster starting at sliceIndex {}", cluster.getFirstSliceIndex());
                        doneWithCluster = true;

                        // The next cluster comes from the file; null means the file is used up.
                        // The break leaves the inner loop, and the outer loop then sees the null
                        // cluster and ends.
                        cluster = reader.readNextCluster();
                        if (cluster == null) {
                            break;
                        }

                        // Selects the next cluster on the device and gets its status;
                        // doneWithCluster is true, so the inner loop ends and the outer loop
                        // starts on the new cluster with that response.
                        bluetoothAgent.sendOtaSelectClusterAndWait(cluster.getFirstSliceIndex());
                        response = bluetoothAgent.sendOtaGetStatusAndWait();
                    }
                } while (!doneWithCluster);
            }

            logger.info("Programming chip {} with firmware from file {}", chip, firmwareFile);
            // Transfer is complete; each chip has its own programming and verification sequence.
            switch (chip) {
                case "arm":
                    runArmUpdate();
                    break;

                case "st":
                    runStUpdate();
                    break;

                case "ti":
                    runTiUpdate();
                    break;

                default:
                    throw new IllegalStateException(String.format("Unrecognized chip '%s' when programming firmware", chip));
            }

            this.updateSucceded = true;
        } catch (Exception e) {
            logger.error("Firmware update failed", e);
            this.updateSucceded = false;
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        } finally {
            // Marks progress done and clears the guard on success and failure alike.
            progressCalculator.setDone();
            clearFirmwareUpdateGuard();
        }
    }

    @RequiresPermission(allOf = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"})
    public final void runTiUpdate() throws BluetoothException, InterruptedException {
        progressCalculator.setProgress(Step.ProgrammingFirmware);
        LockInfo lockInfo = bluetoothAgent.getLockInfo();
        String oldFirmwareVersion = lockInfo.getBluetoothFirmwareVersion();

        //Set the OTA_TI_UPDATE_COUNTER flag to 1=program
        logger.info("Setting flag to program the TI firmware.  This will trigger a disconnect");
        bluetoothAgent.sendSetParameterAndWait("OTA_TI_UPDATE_COUNTER", 1);

        // wait for a bit for the Texas firmware to finish programming
        Object prohibitionHandle = null;
        try {
            logger.info("Waiting {} ms for TI programming to finish. During this time, you cannot use Bluetooth", 45 * 1000L);
            prohibitionHandle = BrabeFenBluetoothManager.getInstance().prohibitConnections();
            // The lock drops the link while programming, so the old agent is discarded.
            bluetoothAgent = null;
            // A null handle doesn't stop the update; the wait goes ahead without blocking other
            // connections.
            if (prohibitionHandle == null) {
                logger.warn("Failed to get a prohibit connections handle during TI firmware update. There's a chance that some other client could disrupt the firmware update by connecting to the lock");
            }
            // waitWithProgress reports against the current step, which is still
            // ProgrammingFirmware here.
            waitWithProgress(45 * 1000L);
        } finally {
            // Ends the block even if the wait is interrupted, so connections are not left blocked.
            if (prohibitionHandle != null) {
                BrabeFenBluetoothManager.getInstance().endProhibition(prohibitionHandle);
            }
        }

        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        // Moves the progress bar forward in the background while the blocking reconnect runs; it
        // is cancelled in the outer finally.
        Progress.AutoUpdater autoUpdater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);

        try {
            logger.info("Reconnecting in order to check the Bluetooth firmware version after the firmware update");
            BrabeFenBluetoothManager.SyncGetConnectionCallback syncGetConnectionCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
            bluetoothAgent = null;
            // First failure: the count drops to 1 and a new callback is made, then continue
            // re-checks the loop condition and tries again. A second failure drops it to 0 and
            // throws IllegalStateException.
            int numTriesRemaining = 2;
            try {
                do {
                    try {
                        bluetoothAgent = (BrabeFenBluetoothAgent) syncGetConnectionCallback.getConnectionBlocking(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType, bluetoothCapabilities));
                    } catch (BluetoothConnectionException e) {
                        numTriesRemaining--;
                        logger.warn("Connection attempt failed after firmware update. This is particularly common after Bluetooth firmware updates. Num attempts remaining = {}", numTriesRemaining);
                        if (numTriesRemaining > 0) {
                            syncGetConnectionCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
                            continue;
                        }
                        throw new IllegalStateException("Unable to reconnect to the lock after firmware update", e);
                    }

                    // Reached after a successful connection, which ends the loop.
                    break;
                } while (numTriesRemaining > 0 && bluetoothAgent == null);
                // Reads the lock info again over the new connection so the version reflects the
                // newly programmed firmware.
                bluetoothAgent.getLockInfo().refreshAndWait(bluetoothAgent, lockType, bluetoothCapabilities);

                String newFirmwareVersion = bluetoothAgent.getLockInfo().getBluetoothFirmwareVersion();
                // The comparison ignores case; an unchanged version is treated as a failed update,
                // even though the reconnect worked.
                if (oldFirmwareVersion.equalsIgnoreCase(newFirmwareVersion)) {
                    logger.error("Firmware programmming did not complete. The firmware version did not change {} to version {}", oldFirmwareVersion, newFirmwareVersion);
                    throw new IllegalStateException("old version equals new version, update didn't actually succeed");
                }

                logger.info("Firmware update complete. The Bluetooth firmware has been upgraded from version {} to version {}", oldFirmwareVersion, newFirmwareVersion);
            } finally {
                // Releases the connection this callback requested on every path, including a
                // failed reconnect or version check.
                BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, syncGetConnectionCallback);
            }
        } finally {
            ThreadUtil.cancel(autoUpdater);
        }
    }

    /**
     * Sleeps in 500 ms steps and reports the elapsed fraction for the calculator's current step.
     * For example, 45,000 ms takes 90 steps, the last reporting 1.0. A time that isn't a multiple
     * of 500 is rounded up to the next one, and zero or a negative value returns at once.
     */
    public void waitWithProgress(long timeMS) throws InterruptedException {
        int updateEveryMS = 500;
        long sleepCount = 0;
        while (sleepCount < timeMS) {
            Thread.sleep(updateEveryMS);
            sleepCount += updateEveryMS;
            float progress = (float) sleepCount / timeMS;
            progressCalculator.setProgress(progressCalculator.getCurStep(), progress);
        }
    }

    @RequiresPermission(allOf = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"})
    public final void runArmUpdate() throws BluetoothException, InterruptedException {
        progressCalculator.setProgress(Step.ProgrammingFirmware);
        LockInfo lockInfo = bluetoothAgent.getLockInfo();
        String oldFirmwareVersion = lockInfo.getArmFirmwareVersion();
        // Sent over the existing agent, which is only discarded after the wait.
        bluetoothAgent.sendOtaProgram();
        // wait for a bit for the ARM firmware to finish programming
        logger.info("Waiting {} ms for ARM programming to complete", 10 * 1000L);
        waitWithProgress(10 * 1000L);

        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        Progress.AutoUpdater autoUpdater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);

        BrabeFenBluetoothManager.SyncGetConnectionCallback syncGetConnectionCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
        // Cleared before reconnecting so a failed connection leaves no agent from before
        // programming.
        bluetoothAgent = null;
        try {
            // A single blocking attempt; any exception goes to run's catch block and fails the
            // update.
            bluetoothAgent = (BrabeFenBluetoothAgent) syncGetConnectionCallback.getConnectionBlocking(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType, bluetoothCapabilities));
            LockInfo updateLockInfo = bluetoothAgent.getLockInfo();
            updateLockInfo.refreshAndWait(bluetoothAgent, lockType, bluetoothCapabilities);
            String newFirmwareVersion = updateLockInfo.getArmFirmwareVersion();
            logger.info("Firmware update complete. The ARM firmware has been upgraded from version {} to version {}", oldFirmwareVersion, newFirmwareVersion);
        } finally {
            // Stops the background progress updates and releases the connection whether or not the
            // refresh worked.
            ThreadUtil.cancel(autoUpdater);
            BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, syncGetConnectionCallback);
        }
    }

    @RequiresPermission(allOf = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"})
    public final void runStUpdate() throws BluetoothException, InterruptedException {
        progressCalculator.setProgress(Step.ProgrammingFirmware);
        LockInfo lockInfo = bluetoothAgent.getLockInfo();
        String oldFirmwareVersion = lockInfo.getArmFirmwareVersion();
        // No reply is awaited, since the lock stops responding once programming starts.
        bluetoothAgent.sendOtaProgramNoResponse();
        // wait for a bit for the ST firmware to finish programming
        Object prohibitionHandle = null;
        try {
            logger.info("Waiting {} ms for ST programming to finish. During this time, you cannot use Bluetooth", 45 * 1000L);
            prohibitionHandle = BrabeFenBluetoothManager.getInstance().prohibitConnections();
            // The link goes down during ST programming, so the agent is dropped before the wait.
            bluetoothAgent = null;
            if (prohibitionHandle == null) {
                logger.warn("Failed to get a prohibit connections handle during ST firmware update. There's a chance that some other client could disrupt the firmware update by connecting to the lock");
            }

            logger.info("Waiting {} ms for ST programming to complete", 60 * 1000L);
            // Matches the 60 s ProgrammingFirmware estimate set for st in run.
            waitWithProgress(60 * 1000L);
        } finally {
            if (prohibitionHandle != null) {
                BrabeFenBluetoothManager.getInstance().endProhibition(prohibitionHandle);
            }
        }

        // Progress moves to the refresh step only after the prohibition has ended, so the
        // reconnect below is allowed.
        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        Progress.AutoUpdater autoUpdater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(autoUpdater);

        BrabeFenBluetoothManager.SyncGetConnectionCallback syncGetConnectionCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
        bluetoothAgent = null;
        try {
            bluetoothAgent = (BrabeFenBluetoothAgent) syncGetConnectionCallback.getConnectionBlocking(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType, bluetoothCapabilities));
            LockInfo updateLockInfo = bluetoothAgent.getLockInfo();
            updateLockInfo.refreshAndWait(bluetoothAgent, lockType, bluetoothCapabilities);

            String newFirmwareVersion = updateLockInfo.getArmFirmwareVersion();
            // Uses the same ARM version getter as before programming; a case-insensitive match
            // counts as failure and aborts with IllegalStateException.
            if (oldFirmwareVersion.equalsIgnoreCase(newFirmwareVersion)) {
                logger.error("Firmware programmming did not complete. The firmware version did not change {} to version {}", oldFirmwareVersion, newFirmwareVersion);
                throw new IllegalStateException("old version equals new version, update didn't actually succeed");
            }

            logger.info("Firmware update complete. The Bluetooth firmware has been upgraded from version {} to version {}", oldFirmwareVersion, newFirmwareVersion);
        } finally {
            ThreadUtil.cancel(autoUpdater);
            // Releases the connection held by this callback whether or not verification succeeded.
            BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, syncGetConnectionCallback);
        }
    }
}
