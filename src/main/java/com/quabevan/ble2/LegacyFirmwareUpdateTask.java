/*
 * Runs an over-the-air firmware update for one lock chip ("st", "ti" or "arm") from a local file.
 * The constructor validates its inputs, sets the per-chip step durations and builds a progress
 * calculator. run() then takes the existing weak Bluetooth connection, compares the file's CRC32
 * with the asset the peripheral holds, and streams the file cluster by cluster as slivers,
 * retrying missing or corrupt data. It then calls the chip-specific program method, which triggers
 * programming, waits, reconnects and reads the new version. Every step change goes through
 * progressCalculator, which listeners observe, and the shared field bluetoothAgent is replaced
 * whenever the lock disconnects.
 */
package com.quabevan.ble2;

import androidx.annotation.NonNull;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.quabevan.ble2.proto.OtaCluster;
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

/**
 * Use an instance of this class to update firmware through a legacy key.
 * <p>
 * This is a challenging operation that involves establishing
 * a Bluetooth connection to a lock, loading a firmware update from a file,
 * transferring the file over the Bluetooth connection, and then telling the Bluetooth peripheral to program
 * the file into on-device firmware.
 */
@SuppressWarnings("WeakerAccess")
public class LegacyFirmwareUpdateTask extends AbstractFirmwareUpdateTask {
    public static final Logger logger = LoggerFactory.getLogger(LegacyFirmwareUpdateTask.class);
    /**
     * Passed to every reconnection's ConnectionOptions and to refreshAndWait, so it must match the
     * lock being updated; unlike the other arguments, the constructor does not check it.
     */
    public final LockInfo.LockType lockType;
    // Lock ID of the lock that we're installing firmware into
    protected String lockId;
    // Chip name, like "st"
    protected String chip;
    // The firmware file to install
    protected File firmwareFile;
    /**
     * Created once in the constructor and fed by run(), the program methods and waitWithProgress;
     * the listener methods and getExpectedDuration delegate to it.
     */
    protected Progress.Calculator progressCalculator;
    /**
     * Set only at the end of run(): true after the chosen program method returns, false if
     * anything in the transfer or programming throws.
     */
    protected boolean updateSucceeded = false;
    /**
     * Starts as the weak connection obtained in run(); each program method clears it once the lock
     * disconnects and reassigns it to the reconnected agent.
     */
    protected BrabeFenBluetoothAgent bluetoothAgent;

    /**
     * Rejects a null or empty lockId or chip, a null file and any chip other than "st", "ti" or
     * "arm" with IllegalArgumentException. It then writes durations into the Step constants, which
     * are enum singletons, so the values apply to every task built later, not only to this one.
     */
    public LegacyFirmwareUpdateTask(String lockId, LockInfo.LockType lockType, String chip, File firmwareFile) {
        this.lockType = lockType;
        if (lockId == null || lockId.isEmpty()) {
            throw new IllegalArgumentException("LockId parameter is null or empty inside FirmwareUpdateTask constructor");
        } else if (chip == null || chip.isEmpty()) {
            throw new IllegalArgumentException("Chip parameter is null or empty inside FirmwareUpdateTask constructor");
        } else if (firmwareFile == null) {
            throw new IllegalArgumentException("FirmwareFile is null inside FirmwareUpdateTask constructor");
        }
        this.lockId = lockId;
        this.chip = chip;
        this.firmwareFile = firmwareFile;

        // Used only when the firmware file cannot be read yet, so the transfer estimate still has
        // a size to work from.
        long optimisticFileSize;
        switch (chip) {
            case "st":
                Step.ProgrammingFirmware.expectedDuration = 10000;
                Step.RefreshingFirmwareVersion.expectedDuration = 3000;
                // Fallback size when the file can't be read
                optimisticFileSize = 50000;
                break;
            case "ti":
                Step.ProgrammingFirmware.expectedDuration = 45000;
                Step.RefreshingFirmwareVersion.expectedDuration = 5000;
                // Fallback size when the file can't be read
                optimisticFileSize = 70000;
                break;
            case "arm":
                Step.ProgrammingFirmware.expectedDuration = 10000;
                Step.RefreshingFirmwareVersion.expectedDuration = 3000;
                // Fallback size when the file can't be read
                optimisticFileSize = 50000;
                break;
            default:
                throw new IllegalArgumentException(String.format("Unrecognized chip %s inside LegacyFirmwareUpdateTask constructor",
                        chip));
        }

        // The estimate is fileSize * 5 ms; for the 50000-byte fallback that is 250000 ms. It
        // roughly matches run()'s later estimate of ceil(size / 768) * 64 slivers at 60 ms each.
        long transmittingUpdateDuration;
        File updateFile = firmwareFile;
        if (updateFile.exists() && updateFile.canRead()) {
            long fileSize = updateFile.length();
            transmittingUpdateDuration = fileSize * 60 / 12;
        } else {
            transmittingUpdateDuration = optimisticFileSize * 60 / 12;
        }
        Step.TransmittingUpdate.expectedDuration = transmittingUpdateDuration;

        // Steps are added in the order run() reaches them, and the chip name in the label tells
        // calculators apart in logs.
        progressCalculator = new Progress.Calculator(String.format("LegacyFirmwareUpdateTask-%s", chip));
        progressCalculator.addStep(Step.GettingBluetoothConnection);
        progressCalculator.addStep(Step.CheckingFirmwareState);
        progressCalculator.addStep(Step.TransmittingUpdate);
        progressCalculator.addStep(Step.ValidatingTransfer);
        progressCalculator.addStep(Step.ProgrammingFirmware);
        progressCalculator.addStep(Step.RefreshingFirmwareVersion);
    }

    /**
     * Computes the file's CRC32 with a 3072-byte buffer so large files are never loaded whole.
     * run() compares the result with the asset CRC the peripheral reports. An empty file yields 0,
     * and an unreadable file throws IOException to the caller.
     */
    public static long calculateCRC(File file) throws IOException {
        CRC32 crc = new CRC32();
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[3072];
            int bytesRead = fis.read(buffer);
            // read returns -1 at end of file; the loop also stops on 0, which a FileInputStream
            // only returns for a zero-length buffer.
            while (bytesRead > 0) {
                crc.update(buffer, 0, bytesRead);
                bytesRead = fis.read(buffer);
            }
        }
        // CRC32.getValue gives an unsigned 32-bit value inside a long (0 to 2^32-1), which is why
        // it is compared as a long and printed in hex.
        long realCRC = crc.getValue();
        logger.info("CRC from file is 0x{}.  File size is {} bytes", Long.toHexString(realCRC), file.length());
        return realCRC;
    }

    /**
     * Triggers ARM programming with a request that expects a response, waits a fixed 10 s, then
     * reconnects to read the new ARM firmware version. The old and new versions are logged but not
     * compared, so this method only fails on a Bluetooth or interrupt error.
     */
    public final void programArm() throws BluetoothException, InterruptedException {
        // The wait below reads progressCalculator.getCurStep(), so the step must be set before it.
        progressCalculator.setProgress(Step.ProgrammingFirmware);
        LockInfo lockInfo = bluetoothAgent.getLockInfo();
        String oldVersion = lockInfo.getArmFirmwareVersion();


        // Needs the live agent from run(); it is called before the field is cleared below.
        bluetoothAgent.sendOtaProgram();
        logger.info("Waiting {} ms for ARM programming to complete", 10000L);
        // 10000 ms matches the ProgrammingFirmware duration run() sets for "arm", so the step's
        // fraction reaches 1.0 as the wait ends.
        waitWithProgress(10000L);

        // Reconnect to the lock to refresh the firmware version
        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        // Get progress updates while we're refreshing the firmware version
        Progress.AutoUpdater updater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        // The auto-updater moves the RefreshingFirmwareVersion step forward while the blocking
        // reconnect runs; the finally block cancels it on success and on failure.
        ThreadUtil.runNowInBackground(updater);
        BrabeFenBluetoothManager.SyncGetConnectionCallback syncCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
        // Drops the pre-programming agent so nothing after this point can use that connection.
        bluetoothAgent = null;
        try {
            // Blocks until a connection exists for this lockId and throws if none can be made; the
            // finally block still runs.
            bluetoothAgent = (BrabeFenBluetoothAgent) syncCallback.awaitConnection(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType));
            lockInfo = bluetoothAgent.getLockInfo();
            lockInfo.refreshAndWait(bluetoothAgent, lockType);
            String newVersion = lockInfo.getArmFirmwareVersion();
            logger.info("Firmware update complete. The ARM firmware has been upgraded from version {} to version {}", oldVersion, newVersion);
        } finally {
            ThreadUtil.cancel(updater);
            // Releases the connection held through this callback, including when the refresh
            // failed.
            BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, syncCallback);
        }
    }


    /**
     * Synchronized with the other listener and duration methods, so listeners can be added from
     * another thread while run() is working.
     */
    @Override
    public synchronized void addListener(Progress.Listener listener) {
        progressCalculator.addListener(listener);
    }

    /**
     * Programs the TI Bluetooth chip by setting the OTA_TI_UPDATE_COUNTER parameter to 1, which
     * makes the lock disconnect. It waits 45 s while blocking other connections, reconnects with
     * up to two attempts and fails if the Bluetooth firmware version did not change.
     */
    public final void programTi() throws BluetoothException, InterruptedException {
        progressCalculator.setProgress(Step.ProgrammingFirmware);
        LockInfo lockInfo = bluetoothAgent.getLockInfo();
        String oldVersion = lockInfo.getBluetoothFirmwareVersion();
        logger.info("Setting flag to program the TI firmware.  This will trigger a disconnect");

        // After sending this parameter, the lock will disconnect.
        bluetoothAgent.sendSetParameterAndWait("OTA_TI_UPDATE_COUNTER", 1);

        // Stays null if prohibitConnections gives no handle; the finally block only ends a
        // prohibition that was granted.
        Object token = null;
        try {
            logger.info("Waiting {} ms for TI programming to finish. During this time, you cannot use Bluetooth", 45000L);
            // Keep other clients from connecting while the chip is programmed
            token = BrabeFenBluetoothManager.getInstance().prohibitConnections();
            // The lock has disconnected, so the old agent is no longer used; the field is filled
            // again by the reconnect below.
            bluetoothAgent = null;
            // A missing handle is only logged, and programming continues without the connection
            // block.
            if (token == null) {
                logger.warn("Failed to get a prohibit connections handle during TI firmware update. There's a chance that some other client could disrupt the firmware update by connecting to the lock");
            }
            // The wait matches the 45000 ms that run() sets for "ti", so the progress fraction
            // rises from 0.0 to 1.0 over this wait.
            waitWithProgress(45000L);
        } finally {
            // The prohibition is ended even if the wait is interrupted; otherwise the reconnect
            // below could be blocked.
            if (token != null) {
                BrabeFenBluetoothManager.getInstance().endProhibition(token);
            }
        }

        // Reconnect to the lock to read the new firmware version
        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        // Progress during the reconnect comes from this background updater, which the outer
        // finally cancels.
        Progress.AutoUpdater updater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(updater);
        try {
            logger.info("Reconnecting in order to check the Bluetooth firmware version after the firmware update");
            BrabeFenBluetoothManager.SyncGetConnectionCallback syncCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
            try {
                bluetoothAgent = null;

                // Retry the connection, since it often fails right after a firmware update
                int numReconnectionAttempts = 2;
                // Tries at most twice: with attempts starting at 2, a first failure leaves 1 and
                // gets a fresh callback to loop again, and a second failure reaches 0 and throws.
                // A success leaves bluetoothAgent non-null, which ends the loop.
                do {
                    try {
                        bluetoothAgent = (BrabeFenBluetoothAgent) syncCallback.awaitConnection(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType));
                    } catch (BluetoothConnectionException e) {
                        numReconnectionAttempts--;
                        logger.warn("Connection attempt failed after firmware update. This is particularly common after Bluetooth firmware updates. Num attempts remaining = {}", numReconnectionAttempts);
                        if (numReconnectionAttempts > 0) {
                            // A new callback is made for the retry instead of reusing the one
                            // whose connection attempt failed.
                            syncCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
                        } else {
                            // Wraps the last connection failure; run() catches it and marks the
                            // update as failed.
                            throw new IllegalStateException("Unable to reconnect to the lock after firmware update", e);
                        }
                    }
                } while (numReconnectionAttempts > 0 && bluetoothAgent == null);
                // After the loop, bluetoothAgent is non-null, because every path that leaves it
                // null has already thrown.
                lockInfo = bluetoothAgent.getLockInfo();
                lockInfo.refreshAndWait(bluetoothAgent, lockType);
                String newVersion = lockInfo.getBluetoothFirmwareVersion();
                // A matching version, compared without regard to case, counts as a failed
                // programming; for example "1.2A" before and "1.2a" after still throws.
                if (oldVersion.equalsIgnoreCase(newVersion)) {
                    logger.error("Firmware programming did not complete. The firmware version did not change {} to version {}", oldVersion, newVersion);
                    //TODO improve this error
                    throw new IllegalStateException("old version equals new version, update didn't actually succeed");
                } else {
                    logger.info("Firmware update complete. The Bluetooth firmware has been upgraded from version {} to version {}", oldVersion, newVersion);
                }
            } finally {
                // Releases through syncCallback, which after a retry refers to the newest callback
                // and not the first one.
                BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, syncCallback);
            }
        } finally {
            ThreadUtil.cancel(updater);
        }
    }

    /**
     * Triggers ST programming without waiting for a response, since the peripheral disconnects. It
     * waits 60 s while blocking other connections, then reconnects once and fails if the ARM
     * firmware version it reads has not changed.
     */
    public final void programSt() throws BluetoothException, InterruptedException {
        progressCalculator.setProgress(Step.ProgrammingFirmware);
        LockInfo lockInfo = bluetoothAgent.getLockInfo();
        // The before-and-after check uses the ARM firmware version reported in LockInfo.
        String oldVersion = lockInfo.getArmFirmwareVersion();

        // Tell the peripheral to program the firmware.  After this call, the peripheral should disconnect.
        bluetoothAgent.sendOtaProgramNoResponse();

        // No Bluetooth activity while the peripheral is programming
        Object token = null;
        // The try/finally makes sure the connection prohibition is lifted even when the wait below
        // is interrupted.
        try {
            logger.info("Waiting {} ms for ST programming to finish. During this time, you cannot use Bluetooth", 45000L);
            // Keep other clients from connecting while the chip is programmed
            token = BrabeFenBluetoothManager.getInstance().prohibitConnections();
            // The peripheral has disconnected to program, so the old agent is dropped; the
            // reconnect below sets a new one.
            bluetoothAgent = null;
            // A missing handle is only logged; the update still goes on.
            if (token == null) {
                logger.warn("Failed to get a prohibit connections handle during ST firmware update. There's a chance that some other client could disrupt the firmware update by connecting to the lock");
            }
            // The 60000 ms value equals the ProgrammingFirmware duration run() sets for "st", so
            // the step reaches 1.0 when the wait ends.
            long expectedProgrammingDuration = 60000L;
            logger.info("Waiting {} ms for ST programming to complete", expectedProgrammingDuration);
            waitWithProgress(expectedProgrammingDuration);
        } finally {
            if (token != null) {
                BrabeFenBluetoothManager.getInstance().endProhibition(token);
            }
        }

        // Reconnect to the lock to refresh the firmware version
        progressCalculator.setProgress(Step.RefreshingFirmwareVersion);
        Progress.AutoUpdater updater = new Progress.AutoUpdater(progressCalculator, Step.RefreshingFirmwareVersion);
        ThreadUtil.runNowInBackground(updater);
        // The callback is made before the try so the finally block can release through it even if
        // awaitConnection throws.
        BrabeFenBluetoothManager.SyncGetConnectionCallback syncCallback = new BrabeFenBluetoothManager.SyncGetConnectionCallback();
        bluetoothAgent = null;
        try {
            bluetoothAgent = (BrabeFenBluetoothAgent) syncCallback.awaitConnection(lockId, new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, lockType));
            lockInfo = bluetoothAgent.getLockInfo();
            lockInfo.refreshAndWait(bluetoothAgent, lockType);
            String newVersion = lockInfo.getArmFirmwareVersion();
            // An unchanged version makes this throw IllegalStateException, which run() turns into
            // updateSucceeded = false.
            if (oldVersion.equalsIgnoreCase(newVersion)) {
                logger.error("Firmware programming did not complete. The firmware version did not change {} to version {}", oldVersion, newVersion);
                //TODO improve this error
                throw new IllegalStateException("old version equals new version, update didn't actually succeed");
            } else {
                logger.info("Firmware update complete. The Bluetooth firmware has been upgraded from version {} to version {}", oldVersion, newVersion);
            }
        } finally {
            ThreadUtil.cancel(updater);
            // Both cleanups run on every exit: the updater stops reporting and the connection held
            // through the callback is released.
            BrabeFenBluetoothManager.getInstance().releaseConnection(lockId, syncCallback);
        }
    }

    /**
     * Only meaningful after run() has returned; before that, and after any failure, it reports
     * false.
     */
    @Override
    public boolean didUpdateSucceed() {
        return updateSucceeded;
    }

    /**
     * Delegates to the calculator, whose steps read the shared Step durations that the constructor
     * and run() write.
     */
    @Override
    public synchronized long getExpectedDuration() {
        return progressCalculator.getExpectedDuration();
    }

    @Override
    public synchronized void removeListener(Progress.Listener listener) {
        progressCalculator.removeListener(listener);
    }

    /**
     * Performs the whole update on the calling thread. Failed preconditions throw before any work
     * starts; every later failure is caught, logged and reported through didUpdateSucceed. The
     * progress calculator is always marked done and the update guard always cleared once the guard
     * has been set.
     */
    @Override
    public void run() {
        // Invalid lock or firmware information is a programming error, so throw instead of logging
        if (lockId == null) {
            // These checks repeat the constructor's, and the file check also requires the file to
            // exist and be readable now; they come before the guard and try block, so a failure
            // here leaves nothing to clean up.
            throw new IllegalStateException("Can't run the LegacyFirmwareUpdateTask on a lockId that is null");
        } else if (chip == null || chip.isEmpty()) {
            throw new IllegalStateException("Chip parameter is null or empty in call to LegacyFirmwareUpdateTask.run");
        } else if (firmwareFile == null || !firmwareFile.exists() || !firmwareFile.canRead()) {
            throw new IllegalStateException("FirmwareFile parameter is invalid in call to LegacyFirmwareUpdateTask.run");
        }

        // Set the programming duration for the chip
        switch (chip) {
            // These values replace the constructor's for "st" (10000 becomes 60000) and repeat
            // them for "ti" and "arm", so they match the fixed waits in the program methods.
            case ("st"):
                Step.ProgrammingFirmware.expectedDuration = 60000;
                break;
            case ("ti"):
                Step.ProgrammingFirmware.expectedDuration = 45000;
                break;
            case ("arm"):
                Step.ProgrammingFirmware.expectedDuration = 10000;
                break;
            default:
                throw new IllegalStateException(String.format("Chip %s is not recognized when calculating expectedDuration inside LegacyFirmwareUpdateTask.run", chip));
        }

        // Set before the try so the finally block's clearFirmwareUpdateGuard always has a matching
        // set.
        setFirmwareUpdateGuard(firmwareFile);
        logger.info("Starting to install {} firmware update from file {}", chip, firmwareFile);
        // Every checked or runtime exception from here on ends in the catch below instead of
        // reaching the caller.
        try {
            progressCalculator.setProgress(Step.GettingBluetoothConnection);
            // Reuse the existing weak connection to the lock
            bluetoothAgent = BrabeFenBluetoothManager.getInstance().getWeakConnection(lockId);
            // Only an existing weak connection is used; if the lock is not already connected, the
            // update fails at once.
            if (bluetoothAgent == null) {
                throw new BluetoothConnectionException("Can't install firmware for lockId %s because we're no longer connected to this lock", lockId);
            }

            progressCalculator.setProgress(Step.CheckingFirmwareState);
            // Compare the file's CRC with the asset CRC reported by the peripheral

            long assetCRCFromFile = calculateCRC(firmwareFile);
            // The status reply gives the peripheral's asset CRC, the cluster it expects next and
            // per-slice CRCs and missing slivers, all of which the transfer loop reads.
            OtaStatusResponse otaStatus = bluetoothAgent.sendOtaGetStatusAndWait();
            long assetCRCFromPeripheral = otaStatus.getAssetCrc();
            // Matching CRCs mean the peripheral holds a partial or complete transfer of this same
            // file, so the transfer resumes where it stopped instead of starting again.
            if (assetCRCFromFile != assetCRCFromPeripheral) {
                logger.warn("The CRC from the file 0x{} does not match the CRC reported by the peripheral 0x{}. This means that the asset has changed.  We'll need to reset and create a new asset", Long.toHexString(assetCRCFromFile), Long.toHexString(assetCRCFromPeripheral));

                // Reset and recreate the asset
                bluetoothAgent.sendOtaResetAssetAndWait();
                // The new asset is created with the file's byte length and CRC, so the
                // peripheral's reported CRC should then equal the file's.
                long assetSize = firmwareFile.length();
                bluetoothAgent.sendOtaCreateAssetAndWait(assetSize, assetCRCFromFile);
                otaStatus = bluetoothAgent.sendOtaGetStatusAndWait();
                assetCRCFromPeripheral = otaStatus.getAssetCrc();
                // A second mismatch throws BluetoothMessagingException, which the catch in run()
                // turns into a failed update.
                if (assetCRCFromFile != assetCRCFromPeripheral) {
                    logger.error("After reset, the CRC from the file {} still doesn't match the CRC from the peripheral {}. This means that something is wrong with our reset process.  We can't update the firmware", Long.toHexString(assetCRCFromFile), Long.toHexString(assetCRCFromPeripheral));
                    throw new BluetoothMessagingException("Assets CRCs don't match after reset");
                }
            }
            // Either the resume point of an earlier transfer or the first cluster of a freshly
            // created asset.
            int cluster = otaStatus.getCurrentCluster();
            logger.info("The peripheral is ready to receive OTA cluster {}", cluster);
            OtaCluster.FileReader clusterReader = new OtaCluster.FileReader(firmwareFile);
            // The reader starts at the peripheral's current cluster, so clusters already received
            // are not sent again.
            clusterReader.skipToCluster(cluster);


            // Pause between sliver writes; it is also the per-sliver time used in the transfer
            // estimate.
            final long CONNECTION_INTERVAL_MS = 60;
            // Each cluster covers 768 bytes and 64 slivers; for example, a 100000-byte file gives
            // ceil(130.2) = 131 clusters and 8384 slivers.
            int numClusters = (int) Math.ceil(firmwareFile.length() / 768.0);
            int numTotalSlivers = numClusters * 64;
            // Only logged; resuming at cluster 100 of 131 would report 31 * 64 = 1984 slivers
            // left.
            int numRemainingSlivers = (numClusters - cluster) * 64;
            logger.info("The file has {} slivers, of which {} still need to be transferred", numTotalSlivers, numRemainingSlivers);
            // Replaces the constructor's file-size estimate; the 131-cluster example gives 8384 *
            // 60 = 503040 ms.
            Step.TransmittingUpdate.expectedDuration = numTotalSlivers * CONNECTION_INTERVAL_MS;
            progressCalculator.setProgress(Step.TransmittingUpdate);
            // readNextCluster returns null once the file is used up, and that ends the cluster
            // loop.
            OtaCluster ota = clusterReader.readNextCluster();
            while (ota != null) {
                // A cluster is finished only when no slivers are missing and every slice CRC
                // matches; numPrevMissingSlivers is used to detect rounds that make no progress.
                boolean doneTransferringCluster = false;
                int numPrevMissingSlivers = 0;
                while (!doneTransferringCluster) {
                    // Collect the slivers that the peripheral is still missing
                    ArrayList<Integer> listMissingSlivers = new ArrayList<>();
                    // Only slices whose CRC differs from the file's are asked for missing slivers;
                    // removeUnneededSlivers filters the peripheral's list before it is added.
                    for (int curSliceIndex = ota.getFirstSliceIndex(); curSliceIndex <= ota.getLastSliceIndex(); curSliceIndex++) {
                        long firmwareSliceCrc = ota.getCrcForSlice(curSliceIndex);
                        long peripheralSliceCrc = otaStatus.getCrcForSlice(curSliceIndex);
                        if (firmwareSliceCrc != peripheralSliceCrc) {
                            // The slice transmission is incomplete.
                            ArrayList<Integer> listMissingSlicesInSlice = ota.removeUnneededSlivers(otaStatus.getMissingSlivers(curSliceIndex));
                            logger.info("There are {} missing slivers in slice {}", listMissingSlicesInSlice.size(), curSliceIndex);
                            listMissingSlivers.addAll(listMissingSlicesInSlice);
                        }
                    }

                    // Starts as the number of slivers already received, so the count below
                    // continues from there.
                    int sliverIndex = ota.getNumSlivers() - listMissingSlivers.size();
                    logger.info("Cluster starting at sliceIndex {} has {} total slivers ({} completed, {} missing)", ota.getFirstSliceIndex(), ota.getNumSlivers(), sliverIndex, listMissingSlivers.size());
                    if (listMissingSlivers.size() == 1) {
                        logger.debug("The missing sliver is sliverIndex {}", listMissingSlivers.get(0));
                    }
                    if (listMissingSlivers.size() > 0) {
                        // Because numPrevMissingSlivers starts at 0, the first round with missing
                        // slivers always sends. If a later round reports the same count, for
                        // example 5 then 5 again, the cluster is reset and its status read again.
                        if (listMissingSlivers.size() == numPrevMissingSlivers) {
                            logger.warn("We still have {} missing slivers in cluster {}.  We're clearly not making progress.  Resetting this cluster", listMissingSlivers.size(), ota.getFirstSliceIndex());

                            bluetoothAgent.sendOtaResetClusterAndWait(ota.getFirstSliceIndex());
                            otaStatus = bluetoothAgent.sendOtaGetStatusAndWait();
                            // After a reset the next round sends again instead of resetting once
                            // more.
                            numPrevMissingSlivers = 0;
                            // Goes back to rebuild the missing list from the status read after the
                            // reset.
                            continue;
                        }
                        numPrevMissingSlivers = listMissingSlivers.size();
                        for (int curSliverIndex : listMissingSlivers) {
                            byte[] curSliverData = ota.getSliver(curSliverIndex);
                            // A null sliver stops this round early; the status query below then
                            // decides what is still missing.
                            if (curSliverData == null) {
                                break;
                            }
                            bluetoothAgent.sendOtaWriteSliver(curSliverIndex, curSliverData);
                            sliverIndex++;
                            // Progress is reported every eighth sliver, when sliverIndex reaches
                            // 8, 16 and so on, to limit listener updates.
                            if (sliverIndex % 8 == 0) {
                                // The first slice index times 64 plus sliverIndex is divided by
                                // the file's total sliver count to give the overall fraction.
                                int numSliversTransmitted = ota.getFirstSliceIndex() * 64 + sliverIndex;
                                float pctComplete = numSliversTransmitted / (float) numTotalSlivers;
                                logger.debug("{} out of {} slivers have been transmitted.  Transmission is {}% complete", numSliversTransmitted, numTotalSlivers, pctComplete * 100);
                                progressCalculator.setProgress(Step.TransmittingUpdate, pctComplete);
                            }
                            // Spaces the unacknowledged writes one connection interval apart.
                            Thread.sleep(CONNECTION_INTERVAL_MS);
                        }
                        logger.info("Finished writing {} slivers for cluster starting at slice index {}.  Checking to see which ones were received correctly", listMissingSlivers.size(), ota.getFirstSliceIndex());
                        // Fresh status is what the next round uses to decide which slivers still
                        // have to be sent.
                        otaStatus = bluetoothAgent.sendOtaGetStatusAndWait();
                    } else {
                        // END SLIVERS
                        // Validate the CRC of each slice
                        doneTransferringCluster = true;
                        // Even with no slivers missing, every slice CRC is checked; a single
                        // mismatch clears the done flag for the whole cluster.
                        for (int curSliceIndex = ota.getFirstSliceIndex(); curSliceIndex <= ota.getLastSliceIndex(); curSliceIndex++) {
                            logger.info("Validating CRC for slice {}", curSliceIndex);
                            long peripheralSliceCrc = otaStatus.getCrcForSlice(curSliceIndex);
                            long firmwareFileSliceCrc = ota.getCrcForSlice(curSliceIndex);
                            if (peripheralSliceCrc != firmwareFileSliceCrc) {
                                logger.warn("All slivers have been transmitted, but the CRCs for slice {} don't match. CRC from file = {}, CRC from peripheral = {}.", curSliceIndex, firmwareFileSliceCrc, peripheralSliceCrc);
                                doneTransferringCluster = false;
                            }
                        }
                        // A failed validation resets the cluster and re-reads status, so the next
                        // round sends the cluster's slivers again from the start.
                        if (!doneTransferringCluster) {
                            // The slice transmission was complete but didn't pass validation
                            logger.info("Resetting cluster {} and trying again", ota.getFirstSliceIndex());
                            bluetoothAgent.sendOtaResetClusterAndWait(ota.getFirstSliceIndex());
                            otaStatus = bluetoothAgent.sendOtaGetStatusAndWait();
                            numPrevMissingSlivers = 0;
                        } else {
                            logger.info("Done with cluster starting at sliceIndex {}", ota.getFirstSliceIndex());
                        }
                    }
                }
                // The next cluster is read only after the current one has passed its CRC check.
                ota = clusterReader.readNextCluster();
                // The peripheral is told which cluster comes next, and fresh status is read so the
                // missing-sliver scan sees that cluster's state.
                if (ota != null) {
                    // There are more clusters to write
                    bluetoothAgent.sendOtaSelectClusterAndWait(ota.getFirstSliceIndex());
                    otaStatus = bluetoothAgent.sendOtaGetStatusAndWait();
                }
            }
            // END CLUSTERS

            logger.info("Programming chip {} with firmware from file {}", chip, firmwareFile);
            // The chip was validated above, so the default case is reached only if chip changes
            // between that check and here.
            switch (chip) {
                case ("st"):
                    programSt();
                    break;
                case ("ti"):
                    programTi();
                    break;
                case ("arm"):
                    programArm();
                    break;
                default:
                    throw new IllegalStateException(String.format("Unrecognized chip '%s' when programming firmware", chip));
            }
            // Reached only after the whole transfer and the chip-specific programming and version
            // check have returned without throwing.
            updateSucceeded = true;
        } catch (Exception e) {
            // Catches every exception, including the CRC and version-check failures, so run()
            // returns normally and callers must check didUpdateSucceed.
            logger.error("Firmware update failed", e);
            updateSucceeded = false;
            // Restores the thread's interrupt flag that catching InterruptedException cleared, so
            // code further up the thread can still see it.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        } finally {
            // Runs on success and on failure, after the guard was set, so listeners always get a
            // done signal and the guard is always cleared.
            progressCalculator.setDone();
            clearFirmwareUpdateGuard();
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Names the task after the firmware file, for example "Install-lock_fw.bin" for a file
        // named lock_fw.bin.
        return String.format("Install-%s", firmwareFile.getName());
    }

    /**
     * Sleeps in 500 ms steps and after each step reports elapsed / timeToWait for the current
     * step; 10000 ms gives 20 updates from 0.05 to 1.0. The total sleep is rounded up to a
     * multiple of 500 ms, and zero or a negative time returns at once.
     */
    public void waitWithProgress(long timeToWait) throws InterruptedException {
        long elapsed = 0;
        long step = 500;
        long expectedProgrammingDuration = timeToWait;
        while (elapsed < expectedProgrammingDuration) {
            Thread.sleep(step);
            elapsed += step;
            // Uses whatever step is current, so callers set the step before waiting.
            progressCalculator.setProgress(progressCalculator.getCurStep(), (float) elapsed / expectedProgrammingDuration);
        }
    }

    /**
     * Progress steps in the order run() passes through them; each carries an estimated duration in
     * milliseconds.
     */
    public enum Step implements Progress.Step {
        // Get a weak connection to use
        GettingBluetoothConnection(1000),
        // Compare the firmware from the file to the firmware from the peripheral
        CheckingFirmwareState(1_000),
        // Transmit the update to the Bluetooth peripheral
        // Recalculated from the file size
        TransmittingUpdate(90_000),
        // Approximate duration for validating the transferred data
        ValidatingTransfer(2_000),
        // Adjusted per chip in the constructor and in run()
        ProgrammingFirmware(10_000),
        RefreshingFirmwareVersion(3_000);

        /**
         * Package-visible and mutable: the constructor and run() write it, and because enum
         * constants are singletons every task shares the same values.
         */
        long expectedDuration;

        /**
         * The constructor values are only defaults until the task constructor or run() writes new
         * ones.
         */
        Step(long expectedDuration) {
            this.expectedDuration = expectedDuration;
        }

        @Override
        public long getExpectedDuration() {
            return expectedDuration;
        }
    }

}
