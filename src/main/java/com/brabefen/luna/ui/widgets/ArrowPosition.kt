/*
 * Enumerates arrow placements for a tooltip, NO_ARROW among them.
 */
package com.brabefen.luna.ui.widgets

enum class ArrowPosition {
    END,
    FAR_END,
    MIDDLE,
    START,
    NO_ARROW
}
