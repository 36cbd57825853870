package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

/**
 * No-op handler for UniversalDeviceLocation parameters
 */
object NoOpLocationHandler1 : (UniversalDeviceLocation?) -> Unit {
    /**
     * Accepts null as well as a location; the argument is never read.
     */
    override fun invoke(location: UniversalDeviceLocation?) {
        // No operation
    }
}
