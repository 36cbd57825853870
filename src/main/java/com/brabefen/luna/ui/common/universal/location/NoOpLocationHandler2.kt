package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

/**
 * No-op handler for UniversalDeviceLocation parameters
 */
object NoOpLocationHandler2 : (UniversalDeviceLocation?) -> Unit {
    /**
     * Null and non-null locations are both discarded without inspection.
     */
    override fun invoke(location: UniversalDeviceLocation?) {
        // No operation
    }
}
