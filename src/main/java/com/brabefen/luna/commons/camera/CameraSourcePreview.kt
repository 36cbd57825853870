/*
 * Lays out a TextureView scaled to the camera preview's aspect ratio and starts the camera source
 * on its surface once both exist. start records the source and overlay and marks a start as
 * pending. startIfReady runs from start, from onSurfaceTextureAvailable and from every onLayout,
 * and starts the source only when the pending flag and a live surface texture coincide, then
 * clears the flag. On start it gives the overlay the screen-oriented preview size and clears it;
 * destroying the surface stops the source.
 */
package com.brabefen.luna.commons.camera

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import java.io.IOException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val textureView = TextureView(context)
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Set by start and cleared only after the source starts, so later layout passes don't restart
     * the camera.
     */
    private var startPending: Boolean = false
    private lateinit var cameraSource: CameraSource<*>

    private var overlay: CameraSourceOverlay? = null

    inner class TextureCallback : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
            surfaceTexture = st
            startIfReady()
        }

        override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
            surfaceTexture = null
            // The surface can be destroyed before start has ever assigned a source.
            if (::cameraSource.isInitialized) {
                cameraSource.stop()
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    init {
        textureView.surfaceTextureListener = TextureCallback()
        addView(textureView)
    }

    @Throws(IOException::class)
    internal fun startIfReady() {
        if (startPending && surfaceTexture != null) {
            val source = cameraSource
            val texture = surfaceTexture!!
            // If this throws, startPending stays true, so a later layout or surface callback
            // retries the start.
            source.start(texture)

            overlay?.let {
                // In portrait the shorter side goes first, so a 1280x720 preview is reported as
                // 720x1280; in landscape it stays 1280x720.
                val (previewWidth, previewHeight) = source.previewSize
                val min = min(previewWidth, previewHeight)
                val max = max(previewWidth, previewHeight)

                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    it.setCameraInfo(min, max, source.cameraFacing)
                } else {
                    it.setCameraInfo(max, min, source.cameraFacing)
                }
                it.clear()
            }
            startPending = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // With no source or camera size yet, these stay the view's own size, so the children get
        // the full bounds.
        var width = abs(right - left)
        var height = abs(top - bottom)
        if (::cameraSource.isInitialized && cameraSource.hasCameraSize()) {
            cameraSource.previewSize.run {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    width = min(this.width, this.height)
                    height = max(this.width, this.height)
                } else {
                    width = this.width
                    height = this.height
                }
            }
        }

        val layoutWidth = right - left
        val layoutHeight = bottom - top

        // Fit the children to the preview's aspect ratio within the view bounds
        var childWidth = layoutWidth
        // E.g. a 1920x1080 landscape layout with a 1280x720 preview gives 1920/1280*720 = 1080 px
        // high; in portrait the preview counts as 720x1280.
        var childHeight = (layoutWidth / width.toFloat() * height).toInt()
        // If the children would be too tall, fit the height instead: a 1080x1080 layout with a
        // portrait 720x1280 preview first gets 1920 px high, then 1080 high and 1080/1280*720 =
        // 607 px wide.
        if (childHeight > layoutHeight) {
            childHeight = layoutHeight
            childWidth = (layoutHeight / height.toFloat() * width).toInt()
        }
        for (i in 0 until childCount) {
            // Children sit at the top-left corner and are not centered.
            getChildAt(i).layout(0, 0, childWidth, childHeight)
        }

        startIfReady()
    }

    fun release() {
        // Throws if start was never called, because cameraSource is lateinit.
        cameraSource.release()
    }

    /**
     * Copies the current preview frame into a view-sized RGB_565 bitmap.
     */
    fun snapshot(): Bitmap {
        return textureView.getBitmap(
            Bitmap.createBitmap(
                resources.displayMetrics,
                width,
                height,
                Bitmap.Config.RGB_565
            )
        )
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource<*>, overlay: CameraSourceOverlay) {
        // Any previous source is stopped but not released before it is replaced.
        stop()
        this.overlay = overlay
        this.cameraSource = cameraSource
        this.startPending = true
        startIfReady()
    }

    fun stop() {
        if (::cameraSource.isInitialized) {
            cameraSource.stop()
        }
    }
}
