/*
 * Holds one shared image bitmap, canvas and draw scope in a process-wide object, each as a
 * nullable reference with its own getter and setter. The three are set independently and never
 * checked against each other, so callers keep them in step.
 */
package selection

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

object CanvasCache {
    /**
     * All three start null, and getters return null until set.
     */
    private var imageBitmap: ImageBitmap? = null
    private var canvas: Canvas? = null
    private var canvasDrawScope: CanvasDrawScope? = null

    fun getCanvas(): Canvas? {
        return canvas
    }

    fun getCanvasDrawScope(): CanvasDrawScope? {
        return canvasDrawScope
    }

    fun getImageBitmap(): ImageBitmap? {
        return imageBitmap
    }

    fun setCanvas(newCanvas: Canvas?) {
        canvas = newCanvas
    }

    fun setCanvasDrawScope(newCanvasDrawScope: CanvasDrawScope?) {
        canvasDrawScope = newCanvasDrawScope
    }

    fun setImageBitmap(newImageBitmap: ImageBitmap?) {
        imageBitmap = newImageBitmap
    }
}
