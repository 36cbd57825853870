/*
 * Sets up the camera pieces of a Compose QR code scanner: a preview view, a barcode overlay styled
 * from color and dimension resources, and a camera controller bound to a lifecycle that runs image
 * analysis on the main executor. Each analysed frame's coordinates are mapped onto the preview and
 * passed, together with the overlay, to a barcode processor, whose result flow is exposed as
 * resultFlow. The composable helper builds one state and keeps it across recompositions. Frames
 * that arrive before the preview has a transform are closed unprocessed.
 */
package com.brabefen.luna.ui.setup.reskin

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.TransformExperimental
import androidx.camera.view.transform.CoordinateTransform
import androidx.camera.view.transform.ImageProxyTransformFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.ui.setup.barcode2.BarcodeOverlay
import com.brabefen.luna.ui.setup.barcode2.CameraXBarcodeProcessor
import com.brabefen.luna.ui.setup.barcode2.CameraXOverlayAdapter
import kotlinx.coroutines.flow.StateFlow
import org.slf4j.LoggerFactory

/**
 * Creates and remembers a [QRCodeScannerState].
 */
@TransformExperimental
@Composable
fun rememberQRCodeScannerState(
    context: Context = LocalContext.current,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    qrBackgroundOverlayColor: Color,
    @ColorRes outlineValid: Int,
    @ColorRes outlineInvalid: Int,
    @DimenRes outlineWidth: Int,
    @DimenRes roundingRadius: Int,
    @DimenRes verticalOffset: Int,
    @DimenRes horizontalOffset: Int,
    @DimenRes minimumPadding: Int
): QRCodeScannerState {
    // remember has no keys, so the state is built only once; later changes to any argument, such
    // as a new overlay color, never reach the existing state.
    return remember {
        QRCodeScannerState(
            context,
            lifecycleOwner,
            qrBackgroundOverlayColor,
            outlineValid,
            outlineInvalid,
            outlineWidth,
            roundingRadius,
            verticalOffset,
            horizontalOffset,
            minimumPadding
        )
    }
}

/**
 * Represent a barcode scanner state.
 */
@TransformExperimental
@Stable
class QRCodeScannerState internal constructor(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    qrBackgroundOverlayColor: Color,
    @ColorRes outlineValid: Int,
    @ColorRes outlineInvalid: Int,
    @DimenRes outlineWidth: Int,
    @DimenRes roundingRadius: Int,
    @DimenRes verticalOffset: Int,
    @DimenRes horizontalOffset: Int,
    @DimenRes minimumPadding: Int
) {
    /**
     * Resource ids are resolved once here: colors through ContextCompat, sizes and offsets as
     * float pixels, and the minimum padding as an integer pixel offset.
     */
    val barcodeOverly = BarcodeOverlay(context).apply {
        viewFinderOutlineValidColor = ContextCompat.getColor(context, outlineValid)
        viewFinderOutlineInvalidColor = ContextCompat.getColor(context, outlineInvalid)
        viewFinderOutlineWidth = resources.getDimension(outlineWidth)
        viewFinderRoundingRadius = resources.getDimension(roundingRadius)
        minimumViewFinderPadding = resources.getDimensionPixelOffset(minimumPadding)
        backgroundOverlayColor = qrBackgroundOverlayColor.toArgb()
        viewFinderVerticalOffset = resources.getDimension(verticalOffset)
        viewFinderHorizontalOffset = resources.getDimension(horizontalOffset)
    }
    /**
     * COMPATIBLE mode makes the preview render through a TextureView.
     */
    val previewView = PreviewView(context).apply {
        implementationMode = PreviewView.ImplementationMode.COMPATIBLE
    }
    /**
     * This must be declared before resultFlow, which reads it during construction; moving it lower
     * would make that read see an uninitialised property.
     */
    private val barcodeProcessor = CameraXBarcodeProcessor(256)
    /**
     * This is declared after barcodeOverly and previewView because its analyzer reads both, and
     * binding it to lifecycleOwner starts and stops the camera along with that lifecycle.
     */
    val cameraController = LifecycleCameraController(context).apply {
        setEnabledUseCases(CameraController.IMAGE_ANALYSIS)
        bindToLifecycle(lifecycleOwner)
        // Analysis frames are requested by aspect ratio (16:9), not at a fixed resolution.
        imageAnalysisTargetSize = CameraController.OutputSize(AspectRatio.RATIO_16_9)
        // The analyzer runs on the main thread, so frame mapping and overlay updates happen there.
        setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(context)) {
            analyzeImageProxy(this@QRCodeScannerState, it)
        }
    }

    /**
     * The processor's flow is exposed directly, so this state adds no filtering to the scanned
     * values.
     */
    val resultFlow: StateFlow<String?> = barcodeProcessor.resultFlow

    @TransformExperimental
    companion object {
        private val logger = LoggerFactory.getLogger(QRCodeScannerState::class.java.simpleName)

        /**
         * The method is static and takes the state as an argument; the analyzer lambda passes
         * this@QRCodeScannerState.
         */
        @JvmStatic
        private fun analyzeImageProxy(state: QRCodeScannerState, imageProxy: ImageProxy) {
            // outputTransform stays null until the preview view is ready, so early frames take the
            // else branch.
            val outputTransform = state.previewView.outputTransform
            if (outputTransform != null) {
                // The frame's own transform, with its rotation degrees applied, is chained with
                // the preview's transform, so points found in the analysed image can be placed in
                // preview coordinates.
                val input = CoordinateTransform(
                    ImageProxyTransformFactory().apply { isUsingRotationDegrees = true }
                        .getOutputTransform(imageProxy),
                    outputTransform
                )
                // This path does not close imageProxy itself; it hands the frame to the processor
                // along with an adapter that joins the coordinate mapping to the overlay.
                state.barcodeProcessor.processImageProxyFlow(
                    imageProxy,
                    CameraXOverlayAdapter(
                        input,
                        state.barcodeOverly
                    )
                )
            } else {
                logger.debug("The preview view's transform info is not ready yet")
                // The skipped frame has to be closed, because CameraX holds back further analysis
                // frames while an ImageProxy stays open.
                imageProxy.close()
            }
        }
    }

}
