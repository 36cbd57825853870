/*
 * Runs ML Kit barcode scanning on camera frames and hands accepted barcode values to subscribers
 * through two separate channels. Byte-buffer frames and processImageProxy frames go through
 * processImage. That is an Rx chain on a single-thread scheduler that clears the overlay, lets the
 * subclass's processBarcode accept each barcode, and pushes the extracted value into the subject
 * returned by observe(). processImageProxyFlow instead uses processInputImage, which works with
 * Task listeners, publishes only the first accepted value to resultFlow, and resets it to null
 * when a scan fails. The companion builds serial-number regex strings from device-type letters and
 * legacy prefixes.
 */
package com.brabefen.luna.commons.barcode

import android.annotation.SuppressLint
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.brabefen.luna.commons.SingleTask
import com.brabefen.luna.commons.camera.CameraSourceOverlay
import com.brabefen.luna.commons.camera.FrameMetadata
import com.brabefen.luna.commons.camera.VisionImageProcessor
import com.brabefen.luna.commons.model.AAEDeviceType
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import io.reactivex.Scheduler
import io.reactivex.annotations.SchedulerSupport
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.slf4j.LoggerFactory

/**
 * Abstract base class for ML Kit Barcode Scanner API.
 */
@OptIn(ExperimentalGetImage::class)
abstract class BarcodeScanningProcessor<T : CameraSourceOverlay>(
    requestedFormats: Int,
    private val processingType: ProcessingType = ProcessingType.DEFAULT
) : VisionImageProcessor<T> {

    /**
     * Limits scanning to the formats in requestedFormats, an ML Kit format bitmask, so other
     * symbologies are not reported.
     */
    private val scannerOptions = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(requestedFormats)
        .build()

    private val scanner: BarcodeScanner = BarcodeScanning.getClient(scannerOptions)

    /**
     * A single thread means Rx-path scans are started one after another, never in parallel; stop()
     * shuts it down.
     */
    private val processingExecutor = Executors.newSingleThreadExecutor()
    private val processingScheduler: Scheduler = Schedulers.from(processingExecutor)

    /**
     * Replays the most recent accepted value to each new subscriber of observe(); it starts with
     * no value.
     */
    private val resultSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Starts at null and returns to null after a failed Flow-path scan; StateFlow ignores
     * assignments equal to the current value, so scanning the same code twice emits it once.
     */
    private val resultState: MutableStateFlow<String?> = MutableStateFlow(null)
    val resultFlow: StateFlow<String?> = resultState.asStateFlow()

    /**
     * Observing the [BehaviorSubject] will get forwarded the results from the image analysis.
     * @return A [BehaviorSubject] containing successful results from the image analysis.
     */
    @SchedulerSupport(SchedulerSupport.CUSTOM)
    fun observe(): BehaviorSubject<String> = resultSubject

    /**
     * onComplete defaults to NoOpTaskCallback for callers that have no frame to release.
     */
    @SuppressLint("CheckResult")
    private fun processImage(
        image: InputImage,
        cameraSourceOverlay: T,
        onComplete: (Task<List<Barcode>>) -> Unit = NoOpTaskCallback
    ) {
        // onComplete runs when the ML Kit task finishes, on success or failure, so a frame
        // released there stays open for the whole scan. A failed scan is logged, and the subject
        // stays open for later frames.
        SingleTask<List<Barcode>> { scanner.process(image).addOnCompleteListener { onComplete(it) } }
            .subscribeOn(processingScheduler)
            .doOnSuccess {
                // Runs for every successful scan, even an empty one; after it, DEFAULT mode drops
                // an empty list, while PROCESS_EMPTY_BARCODE_LIST passes it to processNoBarcode,
                // and flatMap then yields no barcodes, so nothing is emitted.
                cameraSourceOverlay.clear()
            }
            .filter { processingType == ProcessingType.PROCESS_EMPTY_BARCODE_LIST || it.isNotEmpty() }
            .doOnSuccess { if (it.isEmpty()) processNoBarcode(cameraSourceOverlay) }
            .flatMapObservable(BarcodesToObservable::invoke)
            .filter { processBarcode(cameraSourceOverlay, it) }
            .map(BarcodeValueExtractor::invoke)
            .subscribe(resultSubject::onNext) { logger.warn("Barcode scan failed", it) }
    }

    @SuppressLint("CheckResult")
    override fun processByteBuffer(
        data: ByteBuffer,
        frameMetadata: FrameMetadata,
        cameraSourceOverlay: T
    ) {
        // Reads the buffer as NV21 using the frame's width, height and rotation; no callback is
        // passed because there is no proxy to close.
        val inputImage = InputImage.fromByteBuffer(
            data,
            frameMetadata.width,
            frameMetadata.height,
            frameMetadata.rotation,
            InputImage.IMAGE_FORMAT_NV21
        )

        processImage(inputImage, cameraSourceOverlay)
    }

    override fun processImageProxy(imageProxy: ImageProxy, cameraSourceOverlay: T) {
        // When the proxy holds no image, only a debug line is logged and no scan runs.
        imageProxy.image?.let { image ->
            with(InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)) {
                // The proxy is closed from the task's completion listener, after ML Kit has
                // finished with the frame.
                processImage(this, cameraSourceOverlay) { imageProxy.close() }
            }
        } ?: logger.debug("ImageProxy image is null")
    }

    /**
     * Same frame handling as processImageProxy, but results go to resultFlow instead of the
     * subject from observe().
     */
    fun processImageProxyFlow(imageProxy: ImageProxy, cameraSourceOverlay: T) {
        imageProxy.image?.let { image ->
            with(InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)) {
                processInputImage(this, cameraSourceOverlay) { imageProxy.close() }
            }
        } ?: logger.debug("ImageProxy image is null")
    }

    /**
     * When implementing a new [BarcodeScanningProcessor], a client simply determines whether the
     * raw values of the [Barcode] results from the image analysis is truly what the client is
     * interested in. See docs on [Barcode.getRawValue] to understand what raw values may be
     * returned.
     * @return true if the value is of interest and should be forwarded to the [Observable]
     * subscribers, false if the barcode result should be ignored.
     */
    abstract fun processBarcode(cameraSourceOverlay: T, barcode: Barcode): Boolean

    /**
     * Called only on the Rx path, in PROCESS_EMPTY_BARCODE_LIST mode, when a scan finds no
     * barcodes.
     */
    abstract fun processNoBarcode(cameraSourceOverlay: T)

    /**
     * Closes the scanner, shuts down the scheduler and its executor, then completes the subject so
     * observe() subscribers receive onComplete.
     */
    override fun stop() {
        try {
            scanner.close()
            processingScheduler.shutdown()
            processingExecutor.shutdown()
            resultSubject.onComplete()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun processInputImage(
        inputImage: InputImage,
        cameraSourceOverlay: T,
        onComplete: ((Task<List<Barcode>>) -> Unit)
    ) {
        // These listeners are added without an executor, so they run on the main thread as the
        // Tasks API does by default.
        scanner.process(inputImage)
            .addOnCompleteListener { onComplete(it) }
            .addOnSuccessListener { codes ->
                if (processingType === ProcessingType.PROCESS_EMPTY_BARCODE_LIST || codes.isNotEmpty()) {
                    // Every accepted barcode is mapped but only the first value is kept, e.g.
                    // accepted codes [A, B] publish A; the overlay is cleared only when a value is
                    // found, unlike the Rx path.
                    val firstOrNull = codes.filter { barcode ->
                        processBarcode(cameraSourceOverlay, barcode)
                    }.map(BarcodeValueExtractor).firstOrNull()

                    firstOrNull?.let {
                        cameraSourceOverlay.clear()
                        resultState.value = it
                    }
                }
            }
            .addOnFailureListener(::resetResultOnFailure)
    }

    /**
     * The exception is not logged; clearing the value tells resultFlow observers that no result is
     * current.
     */
    private fun resetResultOnFailure(exception: Exception) {
        resultState.value = null
    }

    /**
     * DEFAULT ignores scans with no barcodes; PROCESS_EMPTY_BARCODE_LIST lets them through, which
     * calls processNoBarcode on the Rx path and publishes nothing on the Flow path.
     */
    enum class ProcessingType {
        DEFAULT,
        PROCESS_EMPTY_BARCODE_LIST
    }

    companion object {
        private val logger =
            LoggerFactory.getLogger(BarcodeScanningProcessor::class.java.simpleName)
        /**
         * These two-character prefixes are joined with "|" into LEGACY_PRODUCT_SERIAL_REGEX.
         */
        private val serialPrefixes = arrayOf("L1", "L2", "L4", "L5", "LF", "M5", "D1", "D2", "D3")

        /**
         * One character from the device-type letter class, then nine word characters, so it
         * matches a ten-character prefix; it is anchored at the start only.
         */
        @JvmField
        val SERIAL_REGEX = "^[${deviceTypeLetter()}]\\w{9}"

        /**
         * For example "^(L1|L2|…|D3)\\w{8}": a listed two-character prefix plus eight word
         * characters, ten in all, anchored at the start only.
         */
        @JvmField
        val LEGACY_PRODUCT_SERIAL_REGEX = "^(${legacyPrefixPattern()})\\w{8}"

        @JvmStatic
        fun deviceTypeLetter(): String {
            // Letters are concatenated in AAEDeviceType entry order into one character-class body;
            // a type mapped to several letters contributes each of them.
            return AAEDeviceType.entries.joinToString("") {
                when (it) {
                    AAEDeviceType.LOCK -> "LMQBSY"
                    AAEDeviceType.DOORBELL -> "D"
                    AAEDeviceType.KEYPAD -> "K"
                    AAEDeviceType.BRIDGE -> "C"
                    AAEDeviceType.CHIME -> "W"
                    AAEDeviceType.ALARM_HUB -> "H"
                    AAEDeviceType.ALARM_KEYPAD -> "P"
                    AAEDeviceType.EXTERNAL_SIREN -> "E"
                    AAEDeviceType.INTERNAL_SIREN -> "I"
                    AAEDeviceType.SMOKE_SENSOR -> "Z"
                    AAEDeviceType.BREAK_IN_SENSOR -> "V"
                    AAEDeviceType.BUTTON -> "N"
                    AAEDeviceType.INDOOR_CONTACT -> "O"
                    AAEDeviceType.OUTDOOR_CONTACT -> "R"
                    AAEDeviceType.KEYFOB -> "F"
                    AAEDeviceType.ALARM_PIR_INDOOR -> "T"
                    AAEDeviceType.ALARM_PIR_OUTDOOR -> "G"
                    AAEDeviceType.DOOR_POSITION_SENSOR -> "X"
                    else -> {
                        // Unmapped types add no letter, so their serials cannot match
                        // SERIAL_REGEX.
                        logger.warn("Device Type {} not handled", it); ""
                    }
                }
            }
        }

        fun legacyPrefixPattern(): String = serialPrefixes.joinToString("|")
    }
}
