/*
 * Checks CameraX barcode bounds against the BarcodeOverlay view finder by mapping them into the
 * overlay's coordinates with the given CoordinateTransform. Each frame sets the overlay's validity
 * directly: true only when the finder contains the mapped bounds, false when no barcode is found.
 */
package com.brabefen.luna.ui.setup.barcode2

import android.graphics.RectF
import androidx.camera.view.TransformExperimental
import androidx.camera.view.transform.CoordinateTransform
import com.brabefen.luna.commons.camera.CameraSourceOverlay
import org.slf4j.LoggerFactory

@TransformExperimental
class CameraXOverlayAdapter(
    private val coordinateTransform : CoordinateTransform,
    private val barcodeOverlay: BarcodeOverlay
) : CameraSourceOverlay {

    companion object {
        private val logger = LoggerFactory.getLogger(CameraXOverlayAdapter::class.simpleName)
    }

    /**
     * Validity follows only the latest frame here, with no buffering of earlier results.
     */
    private fun updateValidity(currentValidityState: Boolean) {
        barcodeOverlay.validityState = currentValidityState
    }

    override fun clear() {
        // Nothing to clear.
    }

    fun processBoundingObject(objectBounds: RectF): Boolean {
        val overlayBounds = RectF()
        barcodeOverlay.getViewFinderBounds(overlayBounds)

        // mapRect rewrites objectBounds in place, so the caller's rectangle is left in overlay
        // coordinates after this call.
        coordinateTransform.mapRect(objectBounds)
        val isValid = overlayBounds.contains(objectBounds)

        logger.debug("Is valid: $isValid")
        updateValidity(isValid)
        return isValid
    }

    fun processNoObjectFound() {
        updateValidity(false)
    }

    override fun setCameraInfo(previewWidth: Int, previewHeight: Int, facing: Int) {
        // Not needed - bounds are mapped by the coordinate transform.
    }
}
