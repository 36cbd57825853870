/*
 * Contract for frame processors fed a ByteBuffer with FrameMetadata or an ImageProxy, each with an
 * overlay, plus stop.
 */
package com.brabefen.luna.commons.camera

import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

interface VisionImageProcessor<T: CameraSourceOverlay> {

    fun processByteBuffer(data: ByteBuffer, frameMetadata: FrameMetadata, cameraSourceOverlay: T)

    fun processImageProxy(imageProxy: ImageProxy, cameraSourceOverlay: T)

    fun stop()
}
