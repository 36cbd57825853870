/*
 * Returns the fixed label "1 Low" for every value, because the argument is ignored.
 */
package com.brabefen.luna.alarms.deviceSettings

object LowLabelFormatter {
    fun formatLabel(value: Int): String = "1 Low"
}
