package com.brabefen.luna.commons.barcode

import android.graphics.RectF
import com.brabefen.luna.commons.camera.CameraSourceOverlay
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * A barcode processor that processes each barcode by only looking at the bounds of said barcode.
 */
abstract class BarcodeBoundsProcessor<T : CameraSourceOverlay>(requestedFormats: Int) : BarcodeScanningProcessor<T>(requestedFormats, BarcodeScanningProcessor.ProcessingType.PROCESS_EMPTY_BARCODE_LIST) {
    @Deprecated(message = "Do not use this method", replaceWith = ReplaceWith("processBarcodeBounds", "<T : CameraSourceOverlay>", "RectF"))
    override fun processBarcode(cameraSourceOverlay: T, barcode: Barcode): Boolean {
        // A barcode without corner points counts as an empty scan. The overlay is cleared and
        // false is returned, so stale bounds are never drawn.
        return if (barcode.cornerPoints == null) {
            onNoBarcodeFound(cameraSourceOverlay = cameraSourceOverlay)
            false
        } else {
            // The integer bounding box is copied into a float RectF, so implementations see only
            // the bounds, never the barcode itself.
            processBarcodeBounds(cameraSourceOverlay = cameraSourceOverlay, barcodeBounds = RectF(barcode.boundingBox))
        }
    }

    /**
     * Update the graphic overlay with the new barcode bounds.
     */
    abstract fun processBarcodeBounds(cameraSourceOverlay: T, barcodeBounds: RectF): Boolean

    /**
     * When no barcode has been found, we should clear our cached or displayed barcode.
     */
    override fun processNoBarcode(cameraSourceOverlay: T) {
        // This goes through the same hook as the missing-corner-points case, so subclasses clear
        // their state in one place.
        onNoBarcodeFound(cameraSourceOverlay = cameraSourceOverlay)
    }

    /**
     * Called when no barcode has been detected.
     */
    abstract fun onNoBarcodeFound(cameraSourceOverlay: T)
}
