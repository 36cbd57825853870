/*
 * Counts consecutive clicks from pointer events, comparing each new click with the previous one
 * for time and distance. Each event either extends the run or restarts it at one.
 */
package selection

import androidx.compose.foundation.text.selection.b
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.ViewConfiguration

/**
 * Counts consecutive clicks that fall within the double-tap timeout and distance.
 */
internal class ClickTracker(private val viewConfiguration: ViewConfiguration) {
    /**
     * Kept across events as the reference point for the next comparison.
     */
    private var prevClick: PointerInputChange? = null
    var clickCount = 0
        private set

    fun isWithinDoubleTapDistance(
        prevClick: PointerInputChange,
        newClick: PointerInputChange
    ): Boolean {
        return b(viewConfiguration, prevClick, newClick)
    }

    fun isWithinDoubleTapTimeout(
        prevClick: PointerInputChange,
        newClick: PointerInputChange
    ): Boolean {
        // Strict less-than: with a 300 ms timeout, clicks at 1000 and 1300 do not count as
        // consecutive.
        return (newClick.uptimeMillis - prevClick.uptimeMillis < viewConfiguration
            .doubleTapTimeoutMillis)
    }

    fun onPointerEvent(event: PointerEvent) {
        val prevClick = this.prevClick
        // Only the first change is used, and an empty changes list would throw here.
        val newClick = event.changes[0]
        clickCount = if (prevClick != null &&
            isWithinDoubleTapTimeout(prevClick, newClick) &&
            isWithinDoubleTapDistance(prevClick, newClick)
        ) {
            clickCount + 1
        } else {
            1
        }
        // Stored even when the count resets, so the next click is compared with this one.
        this.prevClick = newClick
    }
}
