/*
 * Connects the shared bounds processor to a CameraXOverlayAdapter: frames without a barcode clear
 * the overlay's validity, and detected bounds are checked against the view finder.
 */
package com.brabefen.luna.ui.setup.barcode2

import android.graphics.RectF
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.view.TransformExperimental
import com.brabefen.luna.commons.barcode.BarcodeBoundsProcessor

@OptIn(ExperimentalGetImage::class, TransformExperimental::class)
class CameraXBarcodeProcessor(
    requestedFormats: Int
) : BarcodeBoundsProcessor<CameraXOverlayAdapter>(
    requestedFormats
) {
    override fun onNoBarcodeFound(cameraSourceOverlay: CameraXOverlayAdapter) {
        cameraSourceOverlay.processNoObjectFound()
    }

    /**
     * The result is the adapter's containment check, which maps the bounds in place before
     * comparing.
     */
    override fun processBarcodeBounds(
        cameraSourceOverlay: CameraXOverlayAdapter,
        barcodeBounds: RectF
    ) = cameraSourceOverlay.processBoundingObject(barcodeBounds)


}
