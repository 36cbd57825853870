package com.brabefen.ble2

import android.Manifest
import androidx.annotation.RequiresPermission
import com.brabefen.ble2.exceptions.BluetoothConnectionException
import com.brabefen.proto.EuropaOtaProtocol
import com.brabefen.proto.JovianOtaProtocol
import com.brabefen.util.Progress
import com.brabefen.util.ThreadUtil
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import org.json.JSONObject
import org.slf4j.LoggerFactory

/**
 * A task for updating the firmware of a keypad.
 * To use, create an instance of this class and call run() - it will get the connection to the keypad and kick off a firmware update
 * on a background thread.
 *
 * @param serialNumber the serial number of the key pad to update
 * @param firmwareFile the .bin file that will be installed
 * @param version the firmware version we expect to install
 */

class KeypadFirmwareUpdateTask @JvmOverloads constructor(
    private val serialNumber: String,
    private val firmwareFile: File,
    private val version: String,
    private val supportsBluetoothMTUExchange: Boolean,
    private val getConnectionCallback: BrabeFenBluetoothManager.GetConnectionCallback,
    private val errorHandler: FirmwareUpdateErrorHandler
): AbstractFirmwareUpdateTask() {

    companion object {
        private val logger = LoggerFactory.getLogger(KeypadFirmwareUpdateTask::class.java)
        /**
         * Enum constants are singletons, so a duration written here is seen by every task that
         * uses this step.
         */
        enum class Step(
            var duration: Long,
        ): Progress.Step {
            TransmittingUpdate(3000L),
            ValidatingTransfer(2000L);

            override fun getExpectedDuration(): Long = duration
        }

        /**
         * Kept in the companion object, so every task shares one value. It starts at 100 for the
         * first estimate and is replaced by whatever the MTU exchange in startUpdate returns.
         */
        private var mtuSize = 100
    }
    private var totalChunks = 0L
    private var chunksSent = 0
    private var lastReportedChunks = 0

    private var agent: KeypadBluetoothAgent? = null
    private var finished = false

    private val progressCalculator = Progress.Calculator(KeypadFirmwareUpdateTask::class.java.simpleName)

    init {
        logger.debug("Initialize keypad firmware update. Pending version: {}, file size: {}", version, firmwareFile.length())
        initProgressSteps()
    }

    /**
     * Register the progress steps, estimating the transfer time from the file size and the current MTU.
     */
    private fun initProgressSteps() {
        val step = Step.TransmittingUpdate
        // Rough transfer estimate of 60 per MTU-sized chunk over the whole file. For example, a
        // 10000-byte file at MTU 100 gives 100 chunks, so a duration of 6000. validateStartState
        // replaces it once the real chunk count is known.
        step.duration = firmwareFile.length() * 60L / mtuSize
        progressCalculator.addStep(step)
        progressCalculator.addStep(Step.ValidatingTransfer)
    }

    /**
     * Add a listener that is notified with the progress as the firmware update runs
     */
    @Synchronized
    public override fun addListener(listener: Progress.Listener?) {
        progressCalculator.addListener(listener)
    }

    /**
     * Compute the CRC over the ota part in a file.
     */
    fun computePartCrc(file: File, length: Int): Long {
        // first compute file crc
        var fileBytes: ByteArray
        var bytesRead:Int
        file.inputStream().use {
            // Skips the 11-byte metadata header so the CRC covers the same bytes the keypad
            // received as patch data.
            val skipped = it.skip(11L)
            if (skipped != 11L) {
                throw FirmwareUpdateException.IoFailure(String.format("Could not skip the meta data header.  There are only %d bytes in the file.", skipped))
            }
            fileBytes = ByteArray(length)
            // A single read may return fewer bytes than asked for. The check below turns that into
            // an IoFailure. A length of 0 reads nothing and passes, giving the CRC of no bytes.
            bytesRead = it.read(fileBytes)
        }
        //Throw an error if complete file was not read.
        if ((bytesRead > 0 && bytesRead != length) || (bytesRead <= 0 && length > 0)) {
            throw FirmwareUpdateException.IoFailure(String.format("Could not calculate CRC  There are only %d bytes in the file.", bytesRead))
        }
        //create crc from same variable
        val fileCrc = CRC32().apply {
            update(fileBytes)
        }
        logger.info("CRC from file is 0x{}.  File size is {} bytes", java.lang.Long.toHexString(fileCrc.value), file.length())
        return fileCrc.value
    }


    /**
     * Compute the CRC over the ota part in a file.
     */
    @Throws(IOException::class)
    fun computeFileCrc(file: File): Long {
        // first compute file crc
        val hdBytes: ByteArray = DataInputStream(FileInputStream(file)).use {
            val skipped = it.skip(11L)
            if (skipped != 11L) {
                throw FirmwareUpdateException.IoFailure(String.format("Could not skip the meta data header.  There are only %d bytes in the file.", skipped))
            }
            // Only the patch is covered: the file length minus the 64-byte signature at the end
            // and the 11-byte header at the start. readFully throws EOFException, an IOException,
            // if the file holds fewer bytes.
            val fileBytes = ByteArray((file.length() - 64 - 11).toInt())
            it.readFully(fileBytes)
            fileBytes
        }
        //create crc from same variable
        val fileCrc = CRC32().apply {
            update(hdBytes)
        }
        logger.info("CRC from file is 0x{}.  File size is {} bytes", java.lang.Long.toHexString(fileCrc.value), file.length())
        return fileCrc.value
    }
    /**
     * True only after a VERIFIED state has been handled by finishOta.
     */
    override fun didUpdateSucceed() = finished

    fun getAgent(): KeypadBluetoothAgent {
        return agent ?: throw IllegalStateException("KeypadBluetoothAgent is null, check connection")
    }
    /**
     * Gets the total amount of time we expect installing this update to take
     *
     * @return the estimated duration of the update.
     */
    @Synchronized
    override fun getExpectedDuration(): Long {
        return progressCalculator.expectedDuration
    }

    /**
     * The MTU to request from the peripheral
     * @return 514 if the firmware supports MTU exchange, otherwise 100
     */
    val requestedMtu: Int
        get() = if (supportsBluetoothMTUExchange) {
            // 514 when MTU exchange is supported, otherwise 100, the same as the default mtuSize.
            514
        } else {
            100
        }

    /**
     * Try to exchange the mtu and keep whatever the peripheral responds with.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    private fun setMTUAndWait(requestedMTU: Int) {
        // The size the manager returns may differ from the one requested. All chunking uses the
        // returned size.
        mtuSize = BrabeFenBluetoothManager.getInstance().setMTUAndWait(requestedMTU)
    }

    fun checkResponse(response: JSONObject?): JSONObject {
        if(response == null) {
            throw IllegalStateException("Invalid BLE response")
        }
        return response
    }

    /**
     * Send a command to the keypad and parse the response for the status.
     * @return response status returned by the keypad
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun sendCommand(command: JovianOtaProtocol.Commands, payload: ByteBuffer? = null): Int {
        val response = if (payload == null) {
            getAgent().sendKeypadOtaCommandAndWait(command)
        } else {
            getAgent().sendKeypadOtaCommandAndWait(command, payload)
        }
        return getStatus(response)
    }

    /**
     * Send data to the keypad and parse the response for the status.
     * @return response status returned by the keypad
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun sendData(payload: ByteBuffer): Int {
        val response = getAgent().sendKeypadOtaDataAndWait(payload)
        return getStatus(response)
    }

    /**
     * Try to abort the current OTA state.
     * The response of the keypad is ignored.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun abortOta() {
        // Sent without a payload. Whatever the keypad answers is discarded.
        val ignore = getAgent().sendKeypadOtaCommandAndWait(JovianOtaProtocol.Commands.ABORT)
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun sendOtaFinish() {
        getAgent().sendKeypadOtaFinish()
    }

    /**
     * Get status from response JSON
     */
    fun getStatus(response: JSONObject?): Int {
        // A response without a status field gives 0. A null response throws IllegalStateException.
        return checkResponse(response).optInt("status", 0)
    }

    /**
     * Clean up OTA after a successful transfer.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    fun finishOta() {
        logger.debug("FinishOta started")
        sendOtaFinish()
        // Releases the connection only after the finish command has been sent.
        BrabeFenBluetoothManager.getInstance().releaseConnection(serialNumber, getConnectionCallback)
    }

    /**
     * verify that transfer is valid.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    fun verifyFirmware(progress: GetProgressResponse) {
        logger.debug("Verify started")
        val crc = try {
            computeFileCrc(firmwareFile)
        } catch (e:IOException) {
            abortOta()
            val errorInfo = "Error computing CRC for file ${firmwareFile.name}" + "Cause: ${e.message}"
            logger.error(errorInfo, e)
            throw IllegalStateException(errorInfo, e.cause)
        }
        //send command to keypad
        val command = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).also {
            // VERIFY payload is 5 bytes: the command byte and the CRC as 4 little-endian bytes.
            // toInt keeps the low 32 bits, which hold the whole CRC32 value.
            it.put(JovianOtaProtocol.Commands.VERIFY.byteValue)
            it.putInt(crc.toInt())
        }
        val response = sendCommand(JovianOtaProtocol.Commands.VERIFY, command)
        logger.debug("Verify response is: {}", response)
        // Only INVALID_COMMAND counts as failure. Any other status marks the firmware as verified.
        if (EuropaOtaProtocol.Status.INVALID_COMMAND.isEqualTo(response)) {
            abortOta()
            throw IllegalStateException("Keypad responded \"Invalid Command\" in response to VERIFY")
        }
        logger.debug("Verify complete")
        // This object is dropped afterwards. The loop in startUpdate reads a fresh progress from
        // the keypad before every step.
        progress.state = JovianOtaProtocol.States.VERIFIED
    }

    /**
     * Send file contents as the OTA signature
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT])
    fun transferSignature(progress: GetProgressResponse) {
        logger.debug("Signature Transfer started")
        progressCalculator.setProgress(Step.ValidatingTransfer)
        // the signature is the last 64 bytes of the file
        val signature = ByteArray(64)
        firmwareFile.inputStream().use {
            // Positions at the last 64 bytes. The read count check below rejects a short read.
            it.skip(firmwareFile.length() - 64)
            val readCount = it.read(signature)
            if (readCount != 64) {
                throw FirmwareUpdateException.IoFailure(String.format("Could not read patch, ran out of bytes. There are only %d bytes in the file.", readCount))
            }
            val dataWritten = ByteBuffer.wrap(signature).order(ByteOrder.LITTLE_ENDIAN)
            val responseCode = sendData(dataWritten)
            logger.debug("Signature transfer response code {}", responseCode)

            /**
             * Signature transfer is expected to return an OK status.
             */
            if (!EuropaOtaProtocol.Status.OK.isEqualTo(responseCode)) {
                throw FirmwareUpdateException.InvalidResponse("Keypad responded during signature transfer with $responseCode")
            }
            logger.debug("Keypad received signature information - proceeding normally.")
            // The signature is counted as one chunk, matching totalChunks.
            chunksSent++
            reportProgress()
        }
        logger.debug("Switching to verify")
        progress.state = JovianOtaProtocol.States.TRANSFER_COMPLETE
    }

    /**
     * Send file contents
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    fun transferData(progress: GetProgressResponse) {
        val fileLength = firmwareFile.length()
        val patchLength = fileLength - 11 - 64
        // Rejected before skipping, so a bad count from the keypad cannot seek outside the patch
        // or past the signature.
        if (progress.sent_bytes < 0 || progress.sent_bytes > patchLength) {
            throw FirmwareUpdateException.InvalidResponse("Keypad reported ${progress.sent_bytes} sent bytes for a patch of $patchLength bytes")
        }
        // Resume point in the file: the 11-byte header plus the bytes the keypad already
        // confirmed.
        val currentOffset = progress.sent_bytes + 11
        firmwareFile.inputStream().use {
            val skipped = it.skip(currentOffset)
            if (skipped != currentOffset) {
                throw FirmwareUpdateException.IoFailure(String.format("Could not skip the meta data and sent bytes. There are only %d bytes in the file.", skipped))
            }
            var patchPart = ByteArray(mtuSize)
            while (progress.sent_bytes != patchLength) {
                // The last chunk is cut to the bytes left, so sent_bytes reaches patchLength
                // exactly and the != loop condition ends. For example, a 250-byte patch at MTU 100
                // goes out as 100, 100 and 50.
                if (patchLength - progress.sent_bytes < mtuSize) {
                    // the last piece may be less than mtuSize
                    patchPart = ByteArray((patchLength - progress.sent_bytes).toInt())
                }
                val readCount = it.read(patchPart)
                if (readCount != patchPart.size) {
                    throw FirmwareUpdateException.IoFailure(String.format("Could not read patch, ran out of bytes. There are only %d bytes in the file.", readCount))
                }
                val dataWritten = ByteBuffer.wrap(patchPart).order(ByteOrder.LITTLE_ENDIAN)
                val responseCode = sendData(dataWritten)
                logger.debug("Keypad responded {} in data transfer", responseCode)

                /**
                 * Responses during data transfer are expected to be MORE_DATA.
                 */
                if (responseCode != EuropaOtaProtocol.Status.MORE_DATA.ordinal) {
                    logger.error("Received unexpected Keypad Status response {} after sending data", responseCode)
                }

                progress.sent_bytes += patchPart.size
                chunksSent++
                reportProgress()
            }
        }
        logger.debug("Switching to signature transfer")
        progress.state = JovianOtaProtocol.States.SIGNATURE_TRANSFER
    }

    /**
     * Send the file size and the metadata header of the file with the DOWNLOAD command
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    fun sendMetadata(progress: GetProgressResponse) {
        logger.debug("Metadata started")
        val metadata = firmwareFile.inputStream().use {
            ByteArray(11).also { metadata ->
                if (it.read(metadata) < 11) {
                    throw IllegalStateException("unable to read metadata from file")
                }
            }
        }
        // 16 bytes: 1 command byte, the full file length as 4 little-endian bytes (header and
        // signature included), and the 11 metadata bytes.
        val metadataPayload = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
        metadataPayload.put(JovianOtaProtocol.Commands.DOWNLOAD.byteValue)
        metadataPayload.putInt(firmwareFile.length().toInt())
        metadataPayload.put(metadata)
        val response = sendCommand(JovianOtaProtocol.Commands.DOWNLOAD, metadataPayload)
        if (!EuropaOtaProtocol.Status.OK.isEqualTo(response)) {
            throw IllegalStateException("Keypad responded \"Invalid Command\" in response to DOWNLOAD")
        }
        progress.state = JovianOtaProtocol.States.DATA_TRANSFER
        chunksSent++
        reportProgress()
    }

    /**
     * Ask the keypad to prepare for the download
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    fun prepareDownload(progress: GetProgressResponse) {
        logger.debug("Prepare started")
        /**
         * PrepareDownload is expected to return the following status codes to the mobile app:
         * 1. OK
         * 2. InvalidCommand
         * 3. Insufficient battery level
         */
        val response = sendCommand(JovianOtaProtocol.Commands.PREPARE_DOWNLOAD)
        if (EuropaOtaProtocol.Status.INVALID_COMMAND.isEqualTo(response)) {
            abortOta()
            throw FirmwareUpdateException.InvalidCommand("Keypad responded \"Invalid Command\" in response to PREPARE_DOWNLOAD")
        }
        // Set after the INVALID_COMMAND check. A battery failure still aborts and throws below,
        // which ends the update loop.
        progress.state = JovianOtaProtocol.States.READY_FOR_DOWNLOAD
        if (EuropaOtaProtocol.Status.AUG_EUR_OTA_STATUS_INSUFFICIENT_BATTERY_LEVEL_FAILED.isEqualTo(response)) {
            abortOta()
            throw FirmwareUpdateException.InsufficientBatteryLevel("Keypad responded \"Insufficient battery level\" in response to PREPARE_DOWNLOAD")
        }
    }

    /**
     * Can we start the transfer
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    fun validateStartState(progress: GetProgressResponse): Boolean {
        logger.info("OTA beginning start state validation")
        val patchLength = firmwareFile.length() - 11 - 64
        /**
         * The OTA can resume only if the keypad reports the firmware version we are installing,
         * and, once all data was sent, the full patch length and a matching CRC.
         */
        var canResume = true
        val sentBytesInRange = progress.sent_bytes in 0..patchLength
        if (!sentBytesInRange) {
            logger.warn("OTA failed to validate start state: sent_bytes out of range" +
                    "\nOTA sent_bytes: ${progress.sent_bytes}" +
                    "\nOTA patch_length: $patchLength")
            canResume = false
        }
        val warningMessage = "OTA failed to validate start state: to version mismatch" + "\nTA version attempting to install: $version"
        when (progress.state) {
            JovianOtaProtocol.States.IDLE, JovianOtaProtocol.States.ABORTED ->
                if (progress.getFirmwareVersion() != version) {
                    logger.warn(warningMessage + "\nOTA version in progress: " + progress.getFirmwareVersion())
                    canResume = false
                }
            JovianOtaProtocol.States.READY_FOR_DOWNLOAD, JovianOtaProtocol.States.DATA_TRANSFER ->
                if (progress.getFirmwareVersion() != version) {
                    logger.warn(warningMessage + "\nOTA version in progress: " + progress.getFirmwareVersion())
                    canResume = false
                }
            // In these states the keypad holds the whole patch, so resuming also requires
            // sent_bytes equal to the patch length and a part CRC that matches the file.
            JovianOtaProtocol.States.SIGNATURE_TRANSFER, JovianOtaProtocol.States.TRANSFER_COMPLETE, JovianOtaProtocol.States.VERIFIED -> {
                if (progress.getFirmwareVersion() != version) {
                    logger.warn(warningMessage + "\nOTA version in progress: " + progress.state)
                    canResume = false
                }
                if (progress.sent_bytes != patchLength){
                    logger.warn("OTA failed to validate start: too many bytes already sent" +
                            "\nOTA sent_bytes: ${progress.sent_bytes}" +
                            "\nOTA patch_length: $patchLength")
                    canResume = false
                }
                /**
                 * Compare the CRC of the bytes the keypad already received with the firmware file
                 */
                if (sentBytesInRange) {
                    // Only called when sent_bytes is in range, because the part CRC reads
                    // sent_bytes bytes after the header and an out-of-range count cannot be read
                    // from the file.
                    val crc = computePartCrc(firmwareFile, progress.sent_bytes.toInt())
                    if (progress.part_crc != crc) {
                        logger.warn("OTA failed to validate start state: crc mismatch" +
                                "\nOTA crc calculated from firmware file: $crc" +
                                "\nTA crc reported by keypad: ${progress.part_crc}")
                        canResume = false
                    }
                }
            } else -> {
                logger.info("OTA failed to validate start state: unknown state ${progress.state}")
                canResume = false
            }
        }

        // An IDLE keypad has nothing to discard. In any other state, a failed check aborts it and
        // resets the local progress to the start.
        if (!canResume && progress.state != JovianOtaProtocol.States.IDLE) {
            /**
             * Abort the OTA in progress on the keypad so that the update starts over.
             */
            val response = sendCommand(JovianOtaProtocol.Commands.ABORT)
            if (!EuropaOtaProtocol.Status.OK.isEqualTo(response)) {
                logger.info("OTA failed to abort current state")
                throw FirmwareUpdateException.AbortFailure("OTA failed to abort current state")
            }
            progress.state = JovianOtaProtocol.States.ABORTED
            progress.sent_bytes = 0
            progress.part_crc = 0
        }

        /**
         * Count the chunks of the whole transfer and the ones the keypad already has.
         */
        totalChunks = 1 // For prepare download
        // Count the chunks already sent by rounding up sent_bytes over mtuSize. For example, patch
        // 250, MTU 100 and 150 bytes sent give 2 chunks. With the DOWNLOAD chunk, 1 for the
        // remaining 100 bytes and 1 for the 64-byte signature, totalChunks is 5.
        chunksSent = (progress.sent_bytes / mtuSize).toInt()
        if(progress.sent_bytes % mtuSize > 0) {
            chunksSent++
        }
        totalChunks += chunksSent
        val bytesRemainingInFile = patchLength - progress.sent_bytes
        totalChunks += (bytesRemainingInFile / mtuSize)
        if(bytesRemainingInFile % mtuSize > 0) {
            totalChunks++
        }
        // The 64-byte signature goes in a single sendData call, so at any MTU of 64 or more this
        // adds exactly one chunk.
        totalChunks += (64 / mtuSize)
        if (64 % mtuSize > 0) {
            totalChunks++
        }
        //Estimate time per chunk written
        progressCalculator.setProgress(Step.TransmittingUpdate.apply{
            // 60 per chunk, so 5 chunks give a duration of 300.
            duration = totalChunks * 60L
        })
        logger.info("OTA successfully validate start state: " + progress.state)
        return canResume
    }

    private fun reportProgress() {
        /**
         * Report progress on the first report, once at least 100 bytes were sent since the last report,
         * and when the last chunk was sent.
         */
        if ((chunksSent - lastReportedChunks) * mtuSize >= 100 || lastReportedChunks == 0 || (totalChunks == chunksSent.toLong())) {
            // totalChunks is set by validateStartState, which startUpdate calls before any
            // transfer step.
            val progress: Float = (chunksSent.toFloat() / totalChunks)
            logger.debug("Uploading firmware {} complete, {}/{}", progress, chunksSent, totalChunks)
            progressCalculator.setProgress(Step.TransmittingUpdate, progress)
            lastReportedChunks = chunksSent
        }
    }

    /**
     * Once we have connected to the keypad, we start the firmware upgrade from here.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT])
    fun startUpdate(genericBluetoothConnection: BrabeFenBluetoothManager.GenericBluetoothConnection) {
        ThreadUtil.runNowInBackground {
            try {
                // A null connection ends the update with NoBleConnection.
                agent = (genericBluetoothConnection as KeypadBluetoothAgent?)
                        ?: throw FirmwareUpdateException.NoBleConnection("Can't install firmware for keypad $serialNumber because we're no longer connected to this keypad")
                // Must run before validateStartState and the transfer, which size and count chunks
                // by mtuSize.
                setMTUAndWait(requestedMtu)
                // validateStartState may abort the keypad. The loop fetches progress again before
                // acting, so it starts from the keypad's new state.
                var state: GetProgressResponse = getProgress2()
                logger.debug("Start initialize start state")
                validateStartState(state)
                // Ends only after VERIFIED has been handled or when an exception leaves the loop.
                while (!finished) {
                    state = getProgress2()
                    // now do the next part of the update based on the state
                    when (state.state) {
                        JovianOtaProtocol.States.IDLE, JovianOtaProtocol.States.ABORTED ->
                            prepareDownload(state)
                        JovianOtaProtocol.States.READY_FOR_DOWNLOAD ->
                            sendMetadata(state)
                        JovianOtaProtocol.States.DATA_TRANSFER ->
                            transferData(state)
                        JovianOtaProtocol.States.SIGNATURE_TRANSFER ->
                            transferSignature(state)
                        JovianOtaProtocol.States.TRANSFER_COMPLETE ->
                            verifyFirmware(state)
                        JovianOtaProtocol.States.VERIFIED -> {
                            finishOta()
                            finished = true
                            logger.error("Firmware update VERIFIED")
                        }  else -> {
                            throw FirmwareUpdateException.InvalidOtaState("Unknown OTA sta " + state.state)
                        }
                    }
                }
                progressCalculator.setDone()
            } catch (e: Exception) {
                when (e) {
                    is BluetoothConnectionException -> {
                        logger.error("Firmware update failed. BluetoothConnectionException ${e.localizedMessage}")
                        errorHandler.onFirmwareUpdateError(FirmwareUpdateException.NoBleConnection())
                    }
                    is FirmwareUpdateException -> {
                        logger.error("Firmware update failed. FirmwareUpdateError: ${e.localizedMessage}")
                        errorHandler.onFirmwareUpdateError(e)
                    }
                    else -> {
                        // Exceptions other than these two are only logged. The error handler is
                        // not called for them.
                        logger.error("Firmware update failed. ${e.localizedMessage}")
                    }
                }
            } finally {
                logger.debug("finally clearFirmwareUpdateGuard")
                // Runs on success and failure alike, so a later run() is not blocked by this
                // task's guard.
                clearFirmwareUpdateGuard()
            }
        }
    }

    /**
     * Remove a listener that was added with addListener
     */
    @Synchronized
    override fun removeListener(listener: Progress.Listener?) {
        progressCalculator.removeListener(listener)
    }

    /**
     * Check the firmware file, set the firmware update guard and start the update on the keypad connection.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT])
    override fun run() {
        if (!firmwareFile.exists() || !firmwareFile.canRead()) {
            throw IllegalStateException("FirmwareFile parameter is invalid in call to KeypadFirmwareUpdateTask.run")
        }
        // The class lock makes the check and the set of the guard one step across all instances,
        // so two tasks cannot both pass the check.
        synchronized(KeypadFirmwareUpdateTask::class.java) {
            if (isFirmwareUpdateGuardSet()) {
                throw IllegalStateException("Can't run KeypadFirmwareUpdateTask, another one is already in progress")
            }
            setFirmwareUpdateGuard(firmwareFile)
        }
        val connection = BrabeFenBluetoothManager.getInstance().getWeakConnection(serialNumber,
            BrabeFenBluetoothManager.GetConnectionOptions.KEYPAD_OTA_V2
        )

        startUpdate(connection!!)
    }
    class GetProgressResponse {
        var state: JovianOtaProtocol.States? = null
        var major = 0
        var minor = 0
        var patch = 0
        var sent_bytes: Long = 0
        var part_crc: Long = 0

        /**
         * Built as "major.minor.patch", e.g. 1.4.2, and compared by exact string match with the
         * version passed in.
         */
        fun getFirmwareVersion(): String = major.toString() + "." + minor + "." + patch
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    fun getProgress2(): GetProgressResponse {
        val response = checkResponse(getAgent().sendKeypadOtaCommandAndWait(JovianOtaProtocol.Commands.GET_PROGRESS))

        return GetProgressResponse().apply {
            // Missing fields default to 0, so an empty response reads as a state mapped from
            // status 0 with no bytes sent.
            state = JovianOtaProtocol.responseCodeToStartState(response.optInt("status", 0))
            major = response.optInt("major", 0)
            minor = response.optInt("minor", 0)
            patch = response.optInt("patch", 0)
            sent_bytes = response.optLong("sent_bytes", 0)
            part_crc = response.optLong("part_crc", 0)
            logger.debug("GET PROGRESS RESPONSE STATE {}", state)
        }
    }
}
