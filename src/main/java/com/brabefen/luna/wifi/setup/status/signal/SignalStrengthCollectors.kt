package com.brabefen.luna.wifi.setup.status.signal

import kotlin.math.roundToInt

/**
 * An empty list averages to NaN, which maps to 0. Ties round up, so [-60, -61] averages -60.5 and
 * gives -60.
 */
fun ArrayList<Int>.roundAverageToInt() = average().takeIf { !it.isNaN() }?.roundToInt() ?: 0
