/*
 * Draws a set of barcode graphics over the camera preview and keeps the preview size and facing
 * passed to setCameraInfo. add, remove, clear and setCameraInfo change state under the lock and
 * then post an invalidate. onDraw later recomputes the scale factors and draws every graphic while
 * holding the same lock.
 */
package com.brabefen.luna.commons.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.brabefen.luna.commons.annotation.CameraDirection
import com.brabefen.luna.commons.barcode.BarcodeGraphic

class GraphicOverlay(context: Context, attrs: AttributeSet) : View(context, attrs), CameraSourceOverlay {

    /**
     * Guards the graphics, the preview size and the facing between the calling threads and onDraw.
     */
    private val lock = Any()
    private var previewWidth: Int = 0
    private var previewHeight: Int = 0
    @CameraDirection internal var facing: Int = 0

    /**
     * These are canvas-to-preview ratios, refreshed in each onDraw. They stay at 1 until a nonzero
     * preview size arrives.
     */
    internal var widthScaleFactor = 1.0f
    internal var heightScaleFactor = 1.0f

    private val graphics = HashSet<BarcodeGraphic>()

    internal fun remove(graphic: BarcodeGraphic) {
        synchronized(lock) {
            graphics.remove(graphic)
        }
        postInvalidate()
    }

    internal fun add(graphic: BarcodeGraphic) {
        synchronized(lock) {
            graphics.add(graphic)
        }
        postInvalidate()
    }

    override fun clear() {
        synchronized(lock) {
            graphics.clear()
        }
        postInvalidate()
    }

    override fun setCameraInfo(previewWidth: Int, previewHeight: Int, @CameraDirection facing: Int) {
        synchronized(lock) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
            this.facing = facing
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            if (previewWidth != 0 && previewHeight != 0) {
                // A 1080x1920 canvas over a 720x1280 preview gives 1.5 on both axes.
                widthScaleFactor = canvas.width.toFloat() / previewWidth.toFloat()
                heightScaleFactor = canvas.height.toFloat() / previewHeight.toFloat()
            }

            for (barcodeGraphic in graphics) {
                barcodeGraphic.draw(canvas)
            }
        }
    }
}
