package com.brabefen.luna.ui.setup.barcode2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.utils.component1
import com.brabefen.luna.utils.component2
import com.brabefen.luna.utils.component3
import com.brabefen.luna.utils.component4
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * An overlay/view finder that can be used to measure a [Barcode]'s bounds against.
 * Also supports padding - which can be defined as the minimum padding between the edges of the view and the
 * view finder.
 *
 * @see [BarcodeOverlayAttr] for xml attribute usage
 */
@Suppress("unused")
class BarcodeOverlay constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(BarcodeOverlay::class.java.simpleName)

        @Retention(AnnotationRetention.SOURCE)
        annotation class BarcodeOverlayAttr {

            companion object {

                /**
                 * Each value is an index into R.styleable.BarcodeOverlay and is passed to the
                 * typed-array getters, so it must match that attribute's position in the styleable
                 * array.
                 */
                const val ATTR_BACKGROUND_OVERLAY_COLOR = 0

                const val ATTR_MINIMUM_VIEW_FINDER_PADDING = 1

                const val ATTR_VIEW_FINDER_HORIZONTAL_OFFSET = 2

                const val ATTR_VIEW_FINDER_OUTLINE_INVALID_COLOR = 3

                const val ATTR_VIEW_FINDER_OUTLINE_VALID_COLOR = 4

                const val ATTR_VIEW_FINDER_OUTLINE_WIDTH = 5

                const val ATTR_VIEW_FINDER_RADIUS = 6

                const val ATTR_VIEW_FINDER_VERTICAL_OFFSET = 7
            }
        }
    }

    /**
     * Resolves constructor overload ambiguity
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)


    /**
     * The bounds used for drawing.
     */
    private val viewFinderBounds = RectF()

    /**
     * The size of the view finder
     */
    private var viewFinderSize = 0

    /**
     * The paint used to clear out the view finder
     * This will allow the camera preview to show in a defined drawn shape
     */
    private val clearPaint = Paint().apply {
        color = Color.TRANSPARENT
        alpha = 0
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /**
     * The paint used for drawing the outline of the view finder
     */
    private val outlinePaint = Paint().apply {
        style = Paint.Style.STROKE
        // Placeholder width only; onDraw overwrites it with viewFinderOutlineWidth before every
        // draw.
        strokeWidth = 20.0f
    }

    /**
     * The validity state of the drawn shape.
     * For the [Barcode] - a validity state of valid means that the view finder bounds contain the processed bounds.
     */
    var validityState = false
        internal set(value) {
            field = value
            invalidate()
        }

    /**
     * The rounding radius applied for the corners of the view finder.
     */
    var viewFinderRoundingRadius = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The vertical offset of the view finder.
     */
    var viewFinderVerticalOffset = 0.0f
        set(value) {
            field = value
            invalidate()
        }


    /**
     * The horizontal offset of the view finder.
     */
    var viewFinderHorizontalOffset = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    var viewFinderOutlineValidColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    var viewFinderOutlineInvalidColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The outline color matching the current validity state.
     */
    private val viewFinderOutlineColor: Int
        get() = if (validityState) viewFinderOutlineValidColor else viewFinderOutlineInvalidColor


    var viewFinderOutlineWidth = 0.0f
        set(value) {
            field = value
            invalidate()
        }


    /**
     * The minimum amount of padding between the edges of the camera view and the viewfinder itself.
     * Acts as a way to calculate view finder size
     */
    var minimumViewFinderPadding = 0
        set(value) {
            // A negative value, including one from the XML attribute during init, throws
            // IllegalArgumentException. The setter neither invalidates nor requests layout, so a
            // new value applies on the next layout pass.
            require(value >= 0) {
                "Padding entered is less than 0 ($value)"
            }
            field = value
        }

    /**
     * The color for drawing a overlaying top-most background.
     * Colors can be defined with alpha channels to control transparency.
     */
    var backgroundOverlayColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }


    init {
        // CLEAR mode needs an offscreen layer; drawing into the hardware layer makes the cleared
        // shape erase only this view's own pixels, so the camera preview beneath shows through.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        context.obtainStyledAttributes(attrs, R.styleable.BarcodeOverlay, defStyleAttr, defStyleRes).apply {

            viewFinderOutlineValidColor = getColor(
                BarcodeOverlayAttr.ATTR_VIEW_FINDER_OUTLINE_VALID_COLOR,
                viewFinderOutlineValidColor
            )

            viewFinderOutlineInvalidColor = getColor(
                BarcodeOverlayAttr.ATTR_VIEW_FINDER_OUTLINE_INVALID_COLOR,
                viewFinderOutlineInvalidColor
            )
            viewFinderOutlineWidth =
                getDimension(BarcodeOverlayAttr.ATTR_VIEW_FINDER_OUTLINE_WIDTH, viewFinderOutlineWidth)

            viewFinderRoundingRadius =
                getDimension(BarcodeOverlayAttr.ATTR_VIEW_FINDER_RADIUS, viewFinderRoundingRadius)

            viewFinderVerticalOffset =
                getDimension(BarcodeOverlayAttr.ATTR_VIEW_FINDER_VERTICAL_OFFSET, viewFinderVerticalOffset)

            viewFinderHorizontalOffset =
                getDimension(BarcodeOverlayAttr.ATTR_VIEW_FINDER_HORIZONTAL_OFFSET, viewFinderHorizontalOffset)

            // Read as a pixel offset because padding is an Int, unlike the float dimensions above.
            minimumViewFinderPadding =
                getDimensionPixelOffset(BarcodeOverlayAttr.ATTR_MINIMUM_VIEW_FINDER_PADDING, minimumViewFinderPadding)


            backgroundOverlayColor =
                getColor(BarcodeOverlayAttr.ATTR_BACKGROUND_OVERLAY_COLOR, backgroundOverlayColor)
        }
    }

    /**
     * Performs the view finder calculation if the view is at least as wide as it is tall.
     * The view finder is a square with a side of the measured height minus [minimumViewFinderPadding] on both
     * sides, placed below the top padding and centered horizontally.
     */
    private fun layoutByHeight(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val measuredHeight = measuredHeight
        val measuredWidth = measuredWidth
        // Example: height 1000, width 1600, padding 100 gives an 800 px square at top + 100, with
        // x = left + (1600 - 800) / 2 = left + 400.
        val size = measuredHeight - minimumViewFinderPadding * 2
        // Give the view-finding area a fixed height of measuredHeight - padding * 2.
        if (size <= 0) {
            // Empty bounds make contains() fail for every barcode. viewFinderSize keeps its
            // previous value, and the offsets are not applied.
            viewFinderBounds.set(0F, 0F, 0F, 0F)
            return
        }
        val height = size * 1F
        val t = top + minimumViewFinderPadding * 1F
        val b = t + height
        viewFinderSize = (b - t).toInt()

        // The halving is integer division, so an odd leftover drops half a pixel.
        val x = left * 1F + (measuredWidth - viewFinderSize) / 2

        viewFinderBounds.set(x.toFloat(), t, x + height, b)
        keepFinderInBounds(left, top, right, bottom)
    }


    /**
     * Performs a view finder calculation if the view is taller than it is wide.
     * The view finder is a square with a side of the measured width minus [minimumViewFinderPadding] on both
     * sides, placed right of the left padding and centered vertically.
     */
    private fun layoutByWidth(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val measuredHeight = measuredHeight

        val measuredWidth = measuredWidth
        val size = measuredWidth - minimumViewFinderPadding * 2
        if (size <= 0) {
            viewFinderBounds.set(0F, 0F, 0F, 0F)
            return
        }
        // Give the view-finding area a fixed width of measuredWidth - padding * 2.
        val width = size * 1F
        val l = left + minimumViewFinderPadding * 1F
        val r = l + width
        viewFinderSize = (r - l).toInt()
        // The halving is integer division, as in layoutByHeight.
        val y = top * 1F + (measuredHeight - viewFinderSize) / 2
        viewFinderBounds.set(l, y.toFloat(), r, y + width)
        keepFinderInBounds(left, top, right, bottom)
    }

    /**
     * Based on the view measurement comparison: Chooses between [layoutByHeight] and
     * [layoutByWidth] to perform a layout calculation.
     * Performs the layout based on the area that will be drawn and the view metrics.
     */
    private fun layoutFinder(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // A square view takes this branch; either branch would give the same square.
        if (measuredHeight <= measuredWidth) {
            // Wide or square view.
            layoutByHeight(changed, left, top, right, bottom)
        } else {
            // Tall view.
            layoutByWidth(changed, left, top, right, bottom)
        }
    }

    /**
     * Offsets the [viewFinderBounds] by the configured offsets, clamped against the view's edges so that
     * the shape does not go beyond the set range within the view.
     */
    private fun keepFinderInBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // The clamp shifts the offset, not the size. If the square is larger than the range, only
        // the top and left edges are honored because they are checked first.
        var (originLeft, originTop, originRight, originBottom) = viewFinderBounds
        var yOffset = viewFinderVerticalOffset
        if (originTop + yOffset < top) {
            // Example: originTop 50, offset -80, top 0 gives 50 - 80 = -30, so the offset becomes
            // -50 and the finder's top lands on 0.
            yOffset += top - (originTop + yOffset)
        } else if (originBottom + yOffset > bottom) {
            yOffset -= originBottom + yOffset - bottom
        }

        var xOffset = viewFinderHorizontalOffset

        if (originLeft + xOffset < left) {
            xOffset += left - (originLeft + xOffset)
        } else if (originRight + xOffset > right) {
            xOffset -= originRight + xOffset - right
        }

        viewFinderBounds.offset(xOffset, yOffset)
    }


    /**
     * @param out The bounds to set the rectangle to
     */
    fun getViewFinderBounds(out: RectF) {
        // Copies into the caller's rectangle so callers can reuse one RectF and never hold the
        // internal bounds.
        out.set(viewFinderBounds)
    }

    /**
     * Draw routine:
     *
     * a) Background overlay - is drawn on the canvas as a custom or default color
     * b) Actual drawn viewfinder - the shape is drawn with a clearing paint so that the background does not take
     * over the visible area where we are required to see the preview of the camera.
     * c) Viewfinder outline - is drawn on the canvas as a custom or default color with a set stroke size/width
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(backgroundOverlayColor)
        // The outline colour is resolved on each draw, so it always follows the latest
        // validityState.
        outlinePaint.color = if (validityState)
            viewFinderOutlineValidColor
        else
            viewFinderOutlineInvalidColor
        outlinePaint.strokeWidth = viewFinderOutlineWidth
        // This must come after drawColor so it punches through the overlay, and before the outline
        // so it does not erase the inner half of the stroke.
        canvas.drawRoundRect(
            viewFinderBounds,
            viewFinderRoundingRadius,
            viewFinderRoundingRadius,
            clearPaint
        )
        // The stroke straddles the bounds, so half the outline width falls inside the cleared
        // area.
        canvas.drawRoundRect(
            viewFinderBounds,
            viewFinderRoundingRadius,
            viewFinderRoundingRadius,
            outlinePaint
        )


    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, this.left, this.top, this.right, this.bottom)
        // The finder is recomputed on every layout pass, in the view's own coordinates, as drawn.
        layoutFinder(changed, 0, 0, right - left, bottom - top)
    }
}
