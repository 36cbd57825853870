/*
 * Draws RecyclerView dividers before and/or after each child, driven by a bit-flag int where bit 0
 * picks vertical or horizontal, bit 1 a divider before the item and bit 2 one after. A child is
 * skipped when any registered exception returns true or any condition returns false.
 * getItemOffsets reserves room for the enabled sides, and the draw methods paint the drawable into
 * that room, shifted by each child's translation. With no predicates registered, drawing falls
 * back to the base class.
 */
package com.brabefen.luna.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.IntDef
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.math.round

/**
 * Only the orientation bit reaches the base class, so flags 7 pass 1, its VERTICAL value, and
 * flags 6 pass 0, its HORIZONTAL value.
 */
class ConditionalDividerItemDecoration(
    context: Context,
    @Companion.DecoratorFlags
    private val mFlags: Int
) : DividerItemDecoration(context, mFlags and FLAG_ORIENTATION_VERTICAL) {
    /**
     * Reused for each child's bounds, so a draw pass allocates no Rect.
     */
    private val tmpRect = Rect()
    /**
     * Predicates are matched by function instance, so removal needs the same object that was
     * added, and adding it twice keeps one entry.
     */
    private val exceptions = mutableSetOf<((View, RecyclerView) -> Boolean)>()
    private val conditions = mutableSetOf<((View, RecyclerView) -> Boolean)>()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The custom paths later force-unwrap the layout manager and drawable, so they run only
        // when both exist and a predicate is registered.
        if (parent.layoutManager == null || drawable == null || (exceptions.isEmpty() && conditions.isEmpty())) {
            super.onDraw(canvas, parent, state)
            return
        }

        if ((mFlags and FLAG_ORIENTATION_VERTICAL) == FLAG_ORIENTATION_VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int

        // When clipping to padding, dividers span only the padded width and are clipped to the
        // padded area; otherwise they span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val drawable = drawable!!

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            // A matching exception skips the child before any condition is tested.
            val exception = exceptions.firstOrNull {
                it(child, parent)
            }
            if (exception != null) continue

            // Every condition must hold; the first one that fails skips the child.
            val failureCondition = conditions.firstOrNull {
                !it(child, parent)
            }

            if (failureCondition != null) continue

            // These bounds include decoration offsets, so they cover the space reserved by
            // getItemOffsets.
            parent.getDecoratedBoundsWithMargins(child, tmpRect)

            val translationY = child.translationY
            // Adding the rounded translation keeps dividers moving with translated children.
            val y = round(translationY).toInt()

            // Each is 0 or 1: flags 7 give before 1 and after 1, flags 5 give before 0 and after
            // 1.
            val beforePosition = (mFlags and FLAG_POSITION_BEFORE) shr 1
            val afterPosition = (mFlags and FLAG_POSITION_AFTER) shr 2
            if ((beforePosition) != 0) {
                // The before divider fills the top of the bounds, one intrinsic height deep; the
                // after divider below ends at the bottom edge.
                val top = tmpRect.top + y
                drawable.setBounds(
                    left,
                    top,
                    right,
                    top + drawable.intrinsicHeight
                )
                drawable.draw(canvas)
            }
            if ((afterPosition) != 0) {
                val bottom = tmpRect.bottom + y
                drawable.setBounds(
                    left,
                    bottom - drawable.intrinsicHeight,
                    right,
                    bottom
                )
                drawable.draw(canvas)
            }
        }
        // Undoes the clip so later drawing on the canvas is unaffected.
        canvas.restore()
    }

    /**
     * Mirrors drawVertical along the x axis, using the drawable's intrinsic width and the padded
     * or full height.
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int

        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft,
                top,
                parent.width - parent.paddingRight,
                bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        val drawable = drawable!!

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val exception = exceptions.firstOrNull {
                it(child, parent)
            }
            if (exception != null) continue

            val failureCondition = conditions.firstOrNull {
                !it(child, parent)
            }

            if (failureCondition != null) continue

            // Non-null here because onDraw returned early without a layout manager.
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, tmpRect)

            val translationX = child.translationX
            val x = round(translationX).toInt()

            val beforePosition = (mFlags and FLAG_POSITION_BEFORE) shr 1
            val afterPosition = (mFlags and FLAG_POSITION_AFTER) shr 2
            if ((beforePosition) != 0) {
                val left = tmpRect.left + x
                drawable.setBounds(
                    left,
                    top,
                    left + drawable.intrinsicWidth,
                    bottom
                )
                drawable.draw(canvas)
            }
            if ((afterPosition) != 0) {
                val right = tmpRect.right + x
                drawable.setBounds(
                    right - drawable.intrinsicWidth,
                    top,
                    right,
                    bottom
                )
                drawable.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val drawable = drawable
        val beforePosition = (mFlags and FLAG_POSITION_BEFORE) shr 1
        val afterPosition = (mFlags and FLAG_POSITION_AFTER) shr 2
        // No drawable or no enabled side reserves no space.
        if (drawable == null || (beforePosition or afterPosition) == 0) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // Each enabled side gets one drawable thickness: a 2-pixel-high drawable with flags 7
        // yields top 2 and bottom 2, and with flags 5 yields top 0 and bottom 2.
        if ((mFlags and FLAG_ORIENTATION_VERTICAL) == FLAG_ORIENTATION_VERTICAL) {
            val height = drawable.intrinsicHeight
            outRect.set(
                0, height * beforePosition, 0,
                height * afterPosition
            )
        } else {
            val width = drawable.intrinsicWidth
            outRect.set(
                width * beforePosition, 0,
                width * afterPosition, 0
            )
        }
    }

    fun addException(exception: ((View, RecyclerView) -> Boolean)) {
        this.exceptions.add(exception)
    }

    fun removeException(exception: ((View, RecyclerView) -> Boolean)) {
        this.exceptions.remove(exception)
    }

    /**
     * A child is decorated only when every condition returns true for it.
     */
    fun addCondition(condition: ((View, RecyclerView) -> Boolean)) {
        conditions.add(condition)
    }

    fun removeCondition(condition: ((View, RecyclerView) -> Boolean)) {
        conditions.remove(condition)
    }

    companion object {
        const val FLAG_ORIENTATION_HORIZONTAL = 0
        const val FLAG_ORIENTATION_VERTICAL = 1
        const val FLAG_POSITION_BEFORE = 2
        const val FLAG_POSITION_AFTER = 4

        /**
         * flag = true lets lint accept values combined with or, such as FLAG_ORIENTATION_VERTICAL
         * or FLAG_POSITION_AFTER.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(

            value = [
                FLAG_ORIENTATION_VERTICAL,
                FLAG_ORIENTATION_HORIZONTAL,
                FLAG_POSITION_BEFORE,
                FLAG_POSITION_AFTER
            ],
            flag = true
        )
        annotation class DecoratorFlags
    }
}
