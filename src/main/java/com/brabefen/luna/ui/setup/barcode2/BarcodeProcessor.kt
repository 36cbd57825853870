/*
 * Hands detection results from the shared bounds processor to a CameraSourceOverlayAdapter, so
 * that adapter alone judges validity and updates the overlay, whether a barcode was found or not.
 */
package com.brabefen.luna.ui.setup.barcode2

import android.graphics.RectF
import com.brabefen.luna.commons.barcode.BarcodeBoundsProcessor
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BarcodeProcessor (requestedFormats: Int) : BarcodeBoundsProcessor<CameraSourceOverlayAdapter>(requestedFormats){

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(BarcodeProcessor::class.java.simpleName)
    }

    override fun onNoBarcodeFound(cameraSourceOverlay: CameraSourceOverlayAdapter) {
        cameraSourceOverlay.processNoBarcodeFound()
    }

    override fun processBarcodeBounds(
        cameraSourceOverlay: CameraSourceOverlayAdapter,
        barcodeBounds: RectF
    ) : Boolean {
        logger.debug("BOUNDS ($barcodeBounds)")
        // Returns the check for this frame only, while the overlay outline may still show valid
        // from an earlier frame held in the adapter's buffer.
        return cameraSourceOverlay.processBoundingObject(barcodeBounds)
    }
}
