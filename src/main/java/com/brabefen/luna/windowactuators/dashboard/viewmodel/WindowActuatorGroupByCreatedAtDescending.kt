/*
 * Orders WindowActuatorGroup items newest first by passing createdAt to compareValues in swapped
 * order, so createdAt 5 sorts before 3.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import kotlin.comparisons.compareValues

internal class WindowActuatorGroupByCreatedAtDescending: Comparator<WindowActuatorGroup> {
    override fun compare(o1: WindowActuatorGroup, o2: WindowActuatorGroup): Int {
        return compareValues(o2.createdAt, o1.createdAt)
    }
}
