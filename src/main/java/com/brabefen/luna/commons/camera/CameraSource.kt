package com.brabefen.luna.commons.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.GuardedBy
import com.brabefen.luna.commons.annotation.CameraDirection
import org.slf4j.LoggerFactory
import java.io.IOException
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import kotlin.math.ceil

/**
 * Manages the camera and allows UI updates on top of it (e.g. overlaying extra Graphics or
 * displaying extra information). This receives preview frames from the camera,
 * sending those frames to the frame processor as fast as it is able to process.
 *
 * @constructor
 * This constructor takes in the context, graphic overlay, requested preview width, and requested preview height.
 *
 * @param context Context
 * @param graphicOverlay T : CameraSourceOverlay
 * @param requestedPreviewWidth Int
 * @param requestedPreviewHeight Int
 */

class CameraSource<T : CameraSourceOverlay> constructor(
    var context: Context,
    val graphicOverlay: T,
    val requestedPreviewWidth: Int,
    val requestedPreviewHeight: Int) {

    @CameraDirection
    var cameraFacing = 0
    var previewRotation = 0


    companion object {
        private val LOGGER = LoggerFactory.getLogger(CameraSource::class.java)
        private val DEFAULT_PREVIEW_WIDTH = 1024
        private val DEFAULT_PREVIEW_HEIGHT = 768

        /**
         * Finds the index of the first camera with the given direction.
         * @param facing Int
         * @return Int
         */
        fun findCameraIndexByFacing(facing: Int): Int {
            val info = Camera.CameraInfo()
            val size = Camera.getNumberOfCameras()
            for(i in 0 until size) {
                Camera.getCameraInfo(i, info)
                if(info.facing == facing) {
                    return i
                }
            }
            // -1 means no camera has the requested facing; openCamera turns this into an
            // IOException.
            return -1
        }

        /**
         * Gets supported preview sizes from the camera.
         * @param camera The camera.
         */
        private fun getSupportedPreviewSizes(camera: Camera): List<SizePair> {
            val cameraParameters = camera.parameters
            val previewSizes = cameraParameters.supportedPreviewSizes
            val pictureSizes = cameraParameters.supportedPictureSizes
            val preferredPairs: MutableList<SizePair> = ArrayList()
            for(size in previewSizes) {
                val previewAspectRatio = size.width.toFloat() / size.height.toFloat()

                // Pair the preview size with the first picture size of the same aspect ratio.
                for(pictureSize in pictureSizes) {
                    val pictureAspectRatio = pictureSize.width.toFloat() / pictureSize.height.toFloat()
                    // Ratios within 0.01 count as equal. For example, 1280x720 and 1920x1080 both
                    // give about 1.778 and are paired.
                    if(Math.abs(previewAspectRatio - pictureAspectRatio) < 0.01f) {
                        preferredPairs.add(SizePair(size, pictureSize))
                        // Only the first matching picture size is kept, so the order of
                        // supportedPictureSizes decides the pairing.
                        break
                    }
                }
            }

            // If no aspect ratio matched, every preview size is offered without a picture size so
            // a preview can still be chosen. openCamera then leaves the picture size unset.
            if(preferredPairs.isEmpty()) {
                logger.warn("No preview sizes have a corresponding same-aspect-ratio picture size")
                for(size in previewSizes) {
                    // Add a preview entry without any corresponding picture size.
                    preferredPairs.add(SizePair(previewSize = size, pictureSize = null))
                }
            }

            return preferredPairs
        }


        /**
         * Choose an appropriate camera preview frames per second range from what this device camera supports.
         *
         * @param camera The camera.
         * @param desiredPreviewFps The desired preview frames per second.
         */
        private fun chooseFpsRange(camera: Camera, desiredPreviewFps: Float): IntArray? {
            // Camera fps ranges are expressed times 1000, so 20 fps becomes 20000.
            val desiredPreviewFpsScaled = (desiredPreviewFps * 1000.0f).toInt()

            // The method for selecting the best range is to minimize the sum of the differences between
            // the desired value and the fps range boundaries. This may select a range that the desired
            // value is outside of, but this is often preferred. For example, if the desired frame rate
            // is 29.97, the range (30, 30) is probably more desirable than the range (15, 30).
            var selectedFpsRange: IntArray? = null
            var minDiff = Int.MAX_VALUE
            val previewFpsRangeList = camera.parameters.supportedPreviewFpsRange
            for(range in previewFpsRangeList) {
                val deltaMin = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]
                val deltaMax = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                // For a desired 20000, the range (15000, 30000) scores 5000 + 10000 = 15000, while
                // (20000, 20000) scores 0.
                val diff = Math.abs(deltaMin) + Math.abs(deltaMax)
                // Strict less-than keeps the earliest range on ties. Null is returned only when
                // the supported list is empty.
                if(diff < minDiff) {
                    selectedFpsRange = range
                    minDiff = diff
                }
            }
            return selectedFpsRange
        }

        /**
         * Choose an appropriate camera preview size from what this device camera supports.
         * @param camera The camera.
         * @param desiredWidth The desired preview width.
         * @param desiredHeight The desired preview height.
         */
        private fun chooseBestPreviewSize(camera: Camera, desiredWidth: Int, desiredHeight: Int): SizePair? {

            // Finds the closest camera preview size based on desired parameters.
            var selectedPair: SizePair? = null
            var minDiff = Int.MAX_VALUE
            for(sizePair in getSupportedPreviewSizes(camera)) {
                val size = sizePair.previewSize
                val widthDiff = Math.abs(size.width - desiredWidth)
                // For a desired 1024x768, 1280x720 scores 256 + 48 = 304 and 800x600 scores 224 +
                // 168 = 392, so 1280x720 wins. Ties keep the earliest size.
                val diff = widthDiff + Math.abs(size.height - desiredHeight)
                if(diff < minDiff) {
                    selectedPair = sizePair
                    minDiff = diff
                }
            }

            return selectedPair
        }

        val logger get() = LOGGER
    }

    /**
     * This is set by openCamera, and reading it before that throws. hasCameraSize checks it.
     */
    internal lateinit var previewSize : Size
    var camera: Camera? = null
    var processingThread: Thread? = null

    private val requestedFps = 20.0f

    @GuardedBy("processorLock")
    private lateinit var frameProcessor: VisionImageProcessor<T>

    private val processingLoop = FrameProcessingLoop()
    private val processorLock = Any()

    /**
     * Map to convert between a byte array received from the camera
     * and its associated [ByteBuffer]. Byte arrays are matched by identity.
     */
    private val bytesToBuffers = IdentityHashMap<ByteArray, ByteBuffer>(4)

    init {
        // The overlay is cleared at construction so nothing drawn before this source existed
        // remains visible.
        graphicOverlay.clear()
    }

    constructor(context: Context, graphicOverlay: T) :
            this(context, graphicOverlay, DEFAULT_PREVIEW_WIDTH, DEFAULT_PREVIEW_HEIGHT)

    fun clearOverlay() {
        graphicOverlay.clear()
    }

    @Throws(IOException::class)
    private fun openCamera() : Camera {
        val cameraId = findCameraIndexByFacing(cameraFacing)
        if(cameraId == -1) {
            throw IOException("Could not find requested camera.")
        }
        val camera = Camera.open(cameraId)
        val sizePair = chooseBestPreviewSize(
            camera = camera,
            desiredWidth = requestedPreviewWidth,
            desiredHeight = requestedPreviewHeight
        ) ?: throw IOException("Could not find suitable preview size.")
        val pictureSize = sizePair.pictureSize
        previewSize = sizePair.previewSize
        val fpsRange = chooseFpsRange(
            camera = camera,
            desiredPreviewFps = requestedFps
        ) ?: throw IOException("Could not find suitable preview frames per second range.")
        val parameters = camera.parameters
        if(pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height)
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height)
        parameters.setPreviewFpsRange(
            fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
            fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])
        // NV21 must match the format that createPreviewBuffer uses to size the callback buffers.
        parameters.previewFormat = ImageFormat.NV21
        // The rotation is written into parameters here and only takes effect when they are
        // assigned back below.
        setCameraRotation(camera, parameters, cameraId)

        if(parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        } else {
            LOGGER.debug("Camera auto focus is not supported on this device.")
        }

        // None of the parameter changes above apply to the camera until this assignment.
        camera.parameters = parameters

        // In with-buffer mode the camera only fills arrays handed over through addCallbackBuffer.
        // When none are free, frames are not delivered.
        camera.setPreviewCallbackWithBuffer(this::onPreviewFrame)

        // Four frame buffers are needed for working with the camera:
        //
        //   one for the frame that is currently being executed upon in doing detection
        //   one for the next pending frame to process immediately upon completing detection
        //   two for the frames that the camera uses to populate future preview images
        camera.addCallbackBuffer(createPreviewBuffer(previewSize = previewSize))
        camera.addCallbackBuffer(createPreviewBuffer(previewSize = previewSize))
        camera.addCallbackBuffer(createPreviewBuffer(previewSize = previewSize))
        camera.addCallbackBuffer(createPreviewBuffer(previewSize = previewSize))

        return camera
    }

    private fun onPreviewFrame(data: ByteArray, camera: Camera) {
        processingLoop.onFrameAvailable(data, camera)
    }


    /**
     * Creates one buffer for the camera preview callback. The size of the
     * buffer is based off the preview size and the pixel format.
     *
     * @return byte[] byte array to be used for receiving frames.
     */
    private fun createPreviewBuffer(previewSize: Size) : ByteArray {
        // Store the bits per pixel for the correct applied image format.
        val bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21)

        // Determine the required size, adding 1 just to make sure that we have enough space.
        val sizeInBits: Long = previewSize.height.toLong() * previewSize.width.toLong() * bitsPerPixel
        // For 1024x768 NV21 at 12 bits per pixel, this is 9,437,184 bits, which is 1,179,648
        // bytes, plus 1, giving 1,179,649.
        val bufferSize: Int = ceil(sizeInBits / 8.0).toInt() + 1

        // Create the buffer and add it to the map.
        val buffer = ByteArray(bufferSize)
        val byteBuffer = ByteBuffer.wrap(buffer)
        // The loop hands frames back to the camera through array(), so the ByteBuffer must be
        // backed by this exact array.
        check(byteBuffer.hasArray() && byteBuffer.array() == buffer) {
            "Failed to create valid buffer for camera source."
        }

        // The map is keyed by identity, so onFrameAvailable only accepts arrays this source
        // created.
        bytesToBuffers[buffer] = byteBuffer
        return buffer
    }


    /**
     * Sets the camera's rotation based on the display rotation.
     * @param camera The application camera.
     * @param parameters The camera parameters.
     * @param cameraId The camera id given by [Camera.CameraInfo].
     */
    private fun setCameraRotation(camera: Camera, parameters: Camera.Parameters, cameraId: Int) {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Unrecognised display rotations are treated as 0 degrees.
        var degrees = when(windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Get the device's info regarding the supported camera orientation.
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        var angle : Int = 0
        var directionAngle : Int = 0
        // Front camera support
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: sensor orientation 270 with display 0 gives angle 270 and display
            // orientation 90, which compensates for the mirror.
            angle = (info.orientation + degrees) % 360
            directionAngle = (360 - angle) % 360
        } else { // back-facing
            // Back example: sensor orientation 90 with display 90 gives 0. Adding 360 keeps the
            // value non-negative before the modulo.
            angle = (info.orientation - degrees + 360) % 360
            directionAngle = angle
        }
        // Every processed frame's metadata carries this value, so the processor sees the same
        // rotation as the image.
        previewRotation = angle
        camera.setDisplayOrientation(directionAngle)
        parameters.setRotation(angle)
    }

    /**
     * Determines if the CameraSource already has a preview size.
     * @return Boolean
     */
    fun hasCameraSize() : Boolean {
        // This becomes true after the first openCamera and stays true after stop, because
        // previewSize is never reset.
        return this::previewSize.isInitialized
    }

    /**
     * Stops the camera and releases the resources of the camera.
     */
    fun release() {
        // setFrameProcessor must have been called before this, because frameProcessor is lateinit
        // and stopped unconditionally here.
        // The camera has been stopped and cannot be used
        stop()
        synchronized(processorLock) {
            clearOverlay()
            frameProcessor.stop()
        }
    }

    /**
     * Sets the current frame processor to the provided frame processor.
     * @param processor : VisionImageProcessor<T>
     */
    fun setFrameProcessor(processor: VisionImageProcessor<T>) {
        synchronized(processorLock) {
            clearOverlay()
            // On the first call there is no previous processor to stop.
            if(this::frameProcessor.isInitialized) {
                frameProcessor.stop()
            }
            frameProcessor = processor
        }
    }

    /**
     * Opens the camera and starts sending preview frames to the underlying detector.  The supplied
     * texture view is used for the preview so frames can be displayed to the user.
     * @param surfaceTexture the surface holder to use for the preview frames.
     * @throws IOException if the supplied texture could not be used as the preview display.
     */
    @Synchronized
    @Throws(IOException::class)
    fun start(surfaceTexture: SurfaceTexture) : CameraSource<T> {
        // Calling start while a camera is open does nothing and returns the same instance.
        if(camera != null) {
            return this
        }
        val camera = openCamera()
        try {
            camera.setPreviewTexture(surfaceTexture)
            camera.startPreview()
        } catch(e: Exception) {
            camera.release()
            bytesToBuffers.clear()
            throw e
        }
        camera.let { this.camera = it }
        val waitThread = Thread(processingLoop)
        // active is false after a previous stop, so it must be set before the thread runs or the
        // loop exits immediately.
        processingLoop.setActive(true)
        waitThread.start()
        processingThread = waitThread
        return this
    }

    /**
     * Closes the camera and stops sending frames to the underlying frame detector.
     *
     *
     * This supports a sane lifecycle of views that use the camera. It should be invoked before a
     * surface holder is destroyed.
     */
    @Synchronized fun stop() {
        // The loop is deactivated first so it wakes and exits, then joined so no frame is
        // processed after the camera is released.
        processingLoop.setActive(false)
        processingThread?.let { thread ->
            try {
                thread.join()
            }
            catch(e: InterruptedException) {
                LOGGER.debug("Frame processing thread interrupted on release.")
            }
            processingThread = null
        }
        camera?.let { camera ->
            camera.stopPreview()
            // Clearing the callback stops further frames from reaching the processing loop.
            camera.setPreviewCallbackWithBuffer(null)
            try {
                camera.setPreviewTexture(null)
            } catch(exception: Exception) {
                LOGGER.debug("Failed to clear camera preview: $exception")
            }
            camera.release()
            this.camera = null
        }
        // The buffers belonged to the released camera. After clearing, any late frame with an old
        // array is skipped, and the next start creates fresh buffers.
        bytesToBuffers.clear()
    }
    /**
     * This runnable controls access to the underlying receiver, calling it to process frames when
     * available from the camera. This is designed to run detection on frames as fast as possible
     * (i.e., without unnecessary context switching or waiting on the next frame).
     *
     *
     * While detection is running on a frame, new frames may be received from the camera. As these
     * frames come in, the most recent frame is held onto as pending. As soon as detection and its
     * associated processing are done for the previous frame, detection on the most recent frame
     * will be immediately run to improve latency of the experience as much as possible.
     */
    inner class FrameProcessingLoop : Runnable {

        private var pendingBuffer : ByteBuffer? = null
        private val lock = java.lang.Object()
        private var active = true


        /**
         * Marks the runnable as active/not active.
         * @param active The active indicator.
         */
        fun setActive(active: Boolean) {
            synchronized(lock) {
                this.active = active
                lock.notifyAll()
            }
        }

        /**
         * Signals the camera source that the preview has a frame available for processing.
         * @param data The preview frame in an array.
         * @param camera The camera that contains the preview.
         */
        fun onFrameAvailable(data: ByteArray, camera: Camera) {
            synchronized(lock) {
                // Only the newest frame is kept. A still-unprocessed frame is handed back to the
                // camera before being replaced, so the camera keeps buffers to fill while
                // detection is slow.
                pendingBuffer?.let {
                    camera.addCallbackBuffer(it.array())
                    pendingBuffer = null
                }
                // Arrays not registered in bytesToBuffers are dropped here and are not returned to
                // the camera.
                if(!bytesToBuffers.containsKey(data)) {
                    logger.debug("Skipping frame. Could not find ByteBuffer associated with the image "+
                            "data from the camera.")
                    return
                }
                pendingBuffer = bytesToBuffers[data]
                lock.notifyAll()
            }
        }

        override fun run() {
            var data : ByteBuffer? = null
            while(true) {
                synchronized(lock) {
                    // The loop waits until a frame arrives or the loop is deactivated, and
                    // rechecks after every wakeup.
                    while(active && (pendingBuffer == null)) {
                        try {
                            lock.wait()
                        } catch(exception: InterruptedException) {
                            logger.debug("Frame processing loop terminated.", exception)
                            return
                        }
                    }
                    // Deactivation takes priority over a pending frame, which is then left
                    // unprocessed.
                    if(!active) {
                        return
                    }
                    // Holds the current frame to process.
                    data = pendingBuffer
                    // Pending is cleared inside the lock, so the camera can queue the next frame
                    // while this one is processed.
                    pendingBuffer = null
                }

                // The frame is processed outside the frame lock, so new frames are not blocked.
                // processorLock keeps the processor from being swapped or stopped mid-frame.
                synchronized(processorLock) {
                    frameProcessor.processByteBuffer(data!!, frameMetadata {
                        width = previewSize.width
                        height = previewSize.height
                        rotation = previewRotation
                    }, graphicOverlay)
                }
                // The array goes back to the camera for reuse. If the camera has already been
                // released, it is dropped.
                camera?.addCallbackBuffer(data?.array())
                data = null
            }
        }
    }

    /**
     * Stores a preview size and a corresponding same-aspect-ratio picture size.  To avoid distorted
     * preview images on some devices, the picture size must be set to a size that is the same aspect
     * ratio as the preview size or the preview may end up being distorted.  If the picture size is
     * null, then there is no picture size with the same aspect ratio as the preview size.
     */
    class SizePair(previewSize: Camera.Size, pictureSize: Camera.Size?) {
        /**
         * Sizes are copied into Size so nothing holds on to Camera.Size instances.
         */
        val previewSize: Size
        var pictureSize: Size? = null

        init {
            this.previewSize = Size(previewSize.width, previewSize.height)
            if(pictureSize != null) {
                this.pictureSize = Size(pictureSize.width, pictureSize.height)
            }
        }
    }

}
