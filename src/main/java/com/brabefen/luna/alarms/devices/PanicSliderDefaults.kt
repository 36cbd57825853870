package com.brabefen.luna.alarms.devices

import androidx.compose.ui.unit.dp

/** The round thumb of the panic alarm slider: a 48 dp touch target. */
internal object SliderThumbDefaults {
    val size = 48.dp
}

/**
 * How fast a fling must be to settle the panic slider at the anchor it heads for, whatever the
 * distance dragged: the swipeable default of 125 dp a second.
 */
internal object SliderSwipeDefaults {
    val velocityThreshold = 125.dp
}
