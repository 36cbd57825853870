/*
 * Draws links between pairs of child views, both behind and on top of the children. addConnection
 * stores a Connection2 keyed by its first view id and requests a layout. onLayout then clears each
 * target's cached view and looks it up again. In onDraw, each visible pair's hit rects are passed
 * through encapsulatingCircle and turned into two ovals, which are filled in nodeColor; a line is
 * then stroked between the ovals' facing edges, with an optional icon on a padded oval at its
 * midpoint. onDrawForeground runs after the children and strokes the same ovals and redraws the
 * icon, reusing the paths and drawable bounds that onDraw last set.
 */
package com.brabefen.luna.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.graphics.drawable.DrawableCompat

import com.brabefen.luna.utils.encapsulatingCircle
import com.brabefen.luna.utils.inflateBy

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * A layout that connects two views, with an icon.
 */
class ConnectedViews : FrameLayout {

    // Connections, keyed by the id of their first view.
    private val connections: MutableMap<Int, Connection2> = mutableMapOf()

    /**
     * Shared by every draw call. Color and style are set again before each use, but stroke width
     * is only set in onDraw and carries over into onDrawForeground.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Scratch rect reused for both views of every connection, so drawing allocates no rects.
     */
    private val hitRect = Rect()
    /**
     * Holds the icon's square first, then the larger padded oval drawn behind it.
     */
    private val iconBounds = RectF()

    private var strokeWidth: Float = 0.0f

    private var iconPadding: Float = 0.0f

    private var iconSize: Int = 0

    private var nodeColor: Int = 0

    /**
     * This constructor does not chain to the four-argument one, so it has to call initDimensions
     * itself.
     */
    constructor(context: Context) : super(context) {
        initDimensions(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(
            context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initDimensions(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Negative values are clamped to 0. The getter truncates the stored float pixel value.
     */
    var connectionsStrokeWidthPixels: Int
        get() = strokeWidth.toInt()
        set(value) {
            strokeWidth = max(0, value).toFloat()
            invalidate()
        }

    var nodeBackgroundColor: Int
        get() = nodeColor
        set(value) {
            nodeColor = value
            invalidate()
        }

    var connectionIconSize: Int
        get() = iconSize
        set(value) {
            iconSize = max(0, value)
            invalidate()
        }

    var connectionIconPadding: Int
        get() = iconPadding.toInt()
        set(value) {
            iconPadding = max(0, value).toFloat()
            invalidate()
        }

    /**
     * Because the map key is viewId1, adding a second connection from the same first view replaces
     * the earlier one. Views are found lazily by id, and requestLayout leads to the lookup in
     * onLayout.
     */
    fun addConnection(
            viewId1: Int, viewId2: Int,
            connectionColor: Int,
            connectionIconDefinition: ConnectionIconDefinition? = null
    ): Unit {
        connections[viewId1] = Connection2(
                firstTarget = ConnectionTarget(viewId1),
                secondTarget = ConnectionTarget(viewId2),
                connectionColor = connectionColor,
                iconDefinition = connectionIconDefinition
        )
        requestLayout()
    }

    /**
     * Converts the dp defaults to pixels. For example, at density 2 the stroke is 8px, the padding
     * 32px and the icon 50px.
     */
    private fun initDimensions(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val displayMetrics = context.resources.displayMetrics

        // FrameLayout skips onDraw by default, and the connections are painted there.
        setWillNotDraw(false)

        strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics
        )
        iconPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16.0f, displayMetrics
        )
        iconSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 25.0f, displayMetrics
        ).toInt()

        // The node fill starts as the NO_VIEW constant until nodeBackgroundColor is assigned.
        nodeColor = NO_VIEW
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        connections.forEach { (_, connection) ->
            val view1 = connection.firstTarget.view
            val view2 = connection.secondTarget.view

            // A connection is skipped entirely when either view is missing or not VISIBLE, because
            // the view getter returns null in both cases.
            if (view1 != null && view2 != null) {
                val rect1 = connection.firstTarget.rect
                val rect2 = connection.secondTarget.rect

                // Hit rects are in this layout's coordinates, so they can be drawn directly on
                // this canvas.
                view1.getHitRect(hitRect)
                rect1.set(hitRect)
                rect1.encapsulatingCircle()

                view2.getHitRect(hitRect)
                rect2.set(hitRect)
                rect2.encapsulatingCircle()

                connection.foregroundPath.apply {
                    reset()

                    addOval(rect1, Path.Direction.CW)
                    addOval(rect2, Path.Direction.CW)
                }

                // The line runs from the edge of each circle toward the other one. Example: circle
                // 1 centred at (0,0) with radius 10 and circle 2 at (100,0) with radius 20 give
                // angleA 0 and angleB π. That yields p1 (10,0) and p2 (80,0), so only the gap
                // between the circles is stroked.
                val deltaX = rect2.centerX() - rect1.centerX()
                val deltaY = rect2.centerY() - rect1.centerY()

                val angleA = atan2(deltaY, deltaX)
                val angleB = atan2(-deltaY, -deltaX)

                val radiusA = rect1.width() / 2
                val radiusB = rect2.width() / 2

                val p1y = rect1.centerY() + (sin(angleA) * radiusA)
                val p1x = rect1.centerX() + (cos(angleA) * radiusA)
                val p2y = rect2.centerY() + (sin(angleB) * radiusB)
                val p2x = rect2.centerX() + (cos(angleB) * radiusB)

                val connectionPath = connection.connectionPath
                connectionPath.reset()
                connectionPath.moveTo(p1x, p1y)
                connectionPath.lineTo(p2x, p2y)
                connectionPath.close()

                // Because onDraw runs before the children are drawn, this fill sits underneath
                // them.
                paint.color = nodeColor
                paint.style = Paint.Style.FILL
                canvas.drawPath(connection.foregroundPath, paint)

                paint.color = connection.connectionColor
                paint.strokeWidth = strokeWidth
                paint.style = Paint.Style.STROKE
                canvas.drawPath(connection.connectionPath, paint)

                (connection.iconDefinition)?.let { definition ->
                    val drawable = definition.calculatedConnectionIcon

                    // This works out to the midpoint (p1 + p2) / 2. In the example above, x is 45.
                    val centerX = p2x - (p2x - p1x) / 2
                    val centerY = p2y - (p2y - p1y) / 2

                    // Integer division, so an odd iconSize loses a pixel. For example, 25 gives
                    // 12, which makes a 24px square.
                    val halfIconSize = iconSize / 2
                    iconBounds.set(
                            centerX - halfIconSize,
                            centerY - halfIconSize,
                            centerX + halfIconSize,
                            centerY + halfIconSize
                    )

                    // The drawable keeps these bounds, and onDrawForeground draws it again at the
                    // same place.
                    drawable.setBounds(
                            iconBounds.left.toInt(),
                            iconBounds.top.toInt(),
                            iconBounds.right.toInt(),
                            iconBounds.bottom.toInt()
                    )

                    paint.color = connection.connectionColor
                    paint.style = Paint.Style.FILL

                    // The bounds were already copied into the drawable, so only the background
                    // oval uses the rect after inflateBy with iconPadding.
                    iconBounds.inflateBy(
                            iconPadding,
                            iconPadding
                    )

                    canvas.drawOval(iconBounds, paint)
                    drawable.draw(canvas)
                }
            }
        }
    }

    /**
     * Runs after the children are drawn, so the oval outlines and the icon appear above the child
     * views. It depends on the paths and bounds computed in the preceding onDraw.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        connections.forEach { (_, connection) ->
            val view1 = connection.firstTarget.view
            val view2 = connection.secondTarget.view

            if (view1 != null && view2 != null) {
                paint.color = connection.connectionColor
                paint.style = Paint.Style.STROKE
                canvas.drawPath(connection.foregroundPath, paint)

                connection.iconDefinition?.let { definition ->
                    definition.calculatedConnectionIcon.draw(canvas)
                }
            }
        }
    }

    /**
     * Children may have been added, removed or changed since the last pass. Clearing and then
     * reading view forces a fresh findViewById for each target.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Resets any cached views and attempts to load them again.
        connections.forEach { _, connection ->
            connection.firstTarget.clearCachedView()
            connection.firstTarget.view

            connection.secondTarget.clearCachedView()
            connection.secondTarget.view
        }
    }

    fun removeAllConnections() {
        connections.clear()
        requestLayout()
    }

    /**
     * Instances come only from Factory.create. hasTint separates "no tint" from a tint whose value
     * is 0.
     */
    @StabilityInferred(parameters = 0)
    class ConnectionIconDefinition private constructor(
            private val connectionIcon: Drawable,
            private val iconTint: Int,
            private val hasTint: Boolean
    ) {
        val calculatedConnectionIcon: Drawable

        /**
         * The tinted case wraps the drawable with DrawableCompat before tinting. The untinted case
         * uses the given drawable as is, and onDraw sets its bounds.
         */
        init {
            calculatedConnectionIcon = if (hasTint) {
                val tinted = DrawableCompat.wrap(connectionIcon)
                DrawableCompat.setTint(tinted, iconTint)
                tinted
            } else
                connectionIcon
        }

        /**
         * A null iconTint means no tint. Any non-null value, 0 included, is applied as a tint.
         */
        companion object Factory {
            fun create(
                    connectionIcon: Drawable,
                    iconTint: Int? = null
            ) = ConnectionIconDefinition(
                    connectionIcon,
                    iconTint ?: 0,
                    iconTint != null
            )
        }
    }

    /**
     * Holds both targets plus two paths that are reset and rebuilt on every onDraw.
     */
    private class Connection2(
            val firstTarget: ConnectionTarget,
            val secondTarget: ConnectionTarget,
            var connectionColor: Int = 0,
            val iconDefinition: ConnectionIconDefinition? = null,
            val foregroundPath: Path = Path(),
            val connectionPath: Path = Path()
    )

    /**
     * An inner class so that findViewById resolves against this layout.
     */
    private inner class ConnectionTarget (
            private val viewId: Int,
            val rect: RectF = RectF()
    ) {

        private var cachedView: View? = null

        // The target view, looked up once and cached; null while it is missing or not visible.
        val view: View?
            get() {
                // A failed lookup leaves cachedView null, so it is tried again on each access
                // until the view is found.
                if (cachedView == null) {
                    cachedView = findViewById(viewId)
                }

                // A view that is found but not VISIBLE stays cached, yet the getter reports null.
                return if (cachedView?.visibility == View.VISIBLE) cachedView!! else null
            }

        fun clearCachedView() {
            cachedView = null
        }

    }

    companion object {
        const val NO_VIEW = -1
    }
}
