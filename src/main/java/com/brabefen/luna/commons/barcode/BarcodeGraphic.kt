/*
 * Draws a barcode's bounding box as a green stroked rectangle on a graphic overlay. It maps image
 * coordinates to view coordinates by scaling with the overlay's factors, and mirrors X unless the
 * camera faces back. Creating an instance asks the overlay to redraw.
 */
package com.brabefen.luna.commons.barcode

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.hardware.Camera
import com.brabefen.luna.commons.camera.GraphicOverlay
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Graphic instance for rendering barcode position and size within an associated graphic
 * overlay view.
 */
class BarcodeGraphic(val overlay: GraphicOverlay, val barcode: Barcode) {
    private val boxPaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
    }

    private val textPaint = Paint().apply {
        color = Color.GREEN
        textSize = TEXT_SIZE
    }

    companion object {
        private const val TEXT_SIZE = 54.0F
        private const val STROKE_WIDTH = 4.0F
    }


    fun draw(canvas: Canvas) {
        val rect = RectF(barcode.boundingBox)
        // Each edge is mapped on its own, so mirroring can reverse the edges: with an overlay
        // width of 1000, a scale of 1 and a front camera, left 100 and right 300 become left 900
        // and right 700.
        rect.left = translateX(rect.left)
        rect.top = translateY(rect.top)
        rect.right = translateX(rect.right)
        rect.bottom = translateY(rect.bottom)
        canvas.drawRect(rect, boxPaint)
    }

    fun postInvalidate() {
        overlay.postInvalidate()
    }

    fun scaleX(horizontal: Float): Float {
        return horizontal * (overlay.widthScaleFactor)
    }

    fun scaleY(vertical: Float): Float {
        return vertical * (overlay.heightScaleFactor)
    }

    fun translateX(x: Float): Float {
        val scaledX = scaleX(x)
        // Any facing value other than the back camera is mirrored the same way as the front
        // camera.
        return when (overlay.facing) {
            Camera.CameraInfo.CAMERA_FACING_FRONT -> overlay.width - scaledX
            Camera.CameraInfo.CAMERA_FACING_BACK -> scaledX
            else -> overlay.width - scaledX
        }
    }

    fun translateY(y: Float): Float {
        return scaleY(y)
    }

    init {
        // Redraw the overlay, as this graphic has been added.
        postInvalidate()
    }
}
