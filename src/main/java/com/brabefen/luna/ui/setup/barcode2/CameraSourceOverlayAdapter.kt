package com.brabefen.luna.ui.setup.barcode2

import android.graphics.RectF
import com.brabefen.luna.commons.camera.CameraSourceOverlay
import com.brabefen.luna.utils.BooleanRingBuffer
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Adapts the [CameraSourceOverlay] to ensure interface compliance and creates a link between the [Barcode] bounds, preview and the view.
 * Checks the processed [Barcode]'s bounds against the [BarcodeOverlay] to determine the validity of the bounds.
 */
class CameraSourceOverlayAdapter(
    private val mBarcodeOverlay: BarcodeOverlay,
    sampleBufferSize: Int = 10
) : CameraSourceOverlay {

    /**
     * @see [BarcodeOverlay]
     */
    private val viewFinderBounds = RectF(-1F, -1F, -1F, -1F)

    /**
     * Reused on every frame to avoid allocating a rectangle per barcode.
     */
    private val scaledBounds = RectF(-1F, -1F, -1F, -1F)

    /**
     * Width of the preview from the [CameraSource]
     */
    private var previewWidth = 0

    /**
     * Height of the preview from the [CameraSource]
     */
    private var previewHeight = 0

    /**
     * Ring buffer to store the validity of the scanned barcodes
     */
    private val validityBuffer = BooleanRingBuffer.create(sampleBufferSize)

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CameraSourceOverlayAdapter::class.java.simpleName)
    }

    override fun clear() {
        // Empties the sample history, then pushes the resulting state to the overlay.
        validityBuffer.flush()
        mBarcodeOverlay.validityState = validityBuffer.contains(true)
    }

    /**
     * Performs checks against the [BarcodeOverlay] to ensure the bounds contain the object that was
     * detected.
     *
     * Saves validity onto the validity buffer.
     */
    fun processBoundingObject(objectBounds: RectF): Boolean {
        // Get the current bounds from the overlay - places them into a provided rectangle
        mBarcodeOverlay.getViewFinderBounds(viewFinderBounds)
        // Get the ratio
        val xScale = mBarcodeOverlay.width * 1F / previewWidth
        // Example: an overlay 1080 wide with a preview 480 wide gives xScale 2.25, so a left edge
        // of 100 maps to 225. Until setCameraInfo runs, the preview sizes are 0 and the scales are
        // infinite rather than throwing. The mapping only stretches; it applies no rotation,
        // mirroring or offset.
        val yScale = mBarcodeOverlay.height * 1F / previewHeight

        scaledBounds.apply {
            left = objectBounds.left * xScale
            top = objectBounds.top * yScale

            right = objectBounds.right * xScale
            bottom = objectBounds.bottom * yScale

        }


        logger.debug("Overlay $viewFinderBounds")
        // Check whether the view finder contains the scaled bounds.
        // Update the overlay with a validity state
        val isValid = viewFinderBounds.contains(scaledBounds)
        validityBuffer.put(isValid)
        // The overlay shows valid while any buffered sample is true, which smooths out frames
        // where a barcode briefly leaves the finder. The returned value is the result for this
        // frame alone.
        mBarcodeOverlay.validityState = validityBuffer.contains(true)
        return isValid


    }

    /**
     * Runs each time no barcode is found. This is only operated on the [BarcodeOverlay].
     */
    fun processNoBarcodeFound() {
        // A frame with no barcode counts as an invalid sample rather than clearing the history.
        validityBuffer.put(false)
        mBarcodeOverlay.validityState = validityBuffer.contains(true)
    }

    /**
     * Keeps track of the camera info
     */
    override fun setCameraInfo(previewWidth: Int, previewHeight: Int, facing: Int) {
        // The facing value is ignored, so front and back previews are scaled the same way.
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
    }
}
