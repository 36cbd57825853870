package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

/**
 * No-op handler for UniversalDeviceLocation parameters
 */
object NoOpLocationHandler4 : (UniversalDeviceLocation?) -> Unit {
    /**
     * Receives a nullable location and drops it; nothing reaches other code.
     */
    override fun invoke(location: UniversalDeviceLocation?) {
        // No operation
    }
}
