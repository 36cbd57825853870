package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

/**
 * No-op handler for UniversalDeviceLocation parameters
 */
object NoOpLocationHandler3 : (UniversalDeviceLocation?) -> Unit {
    /**
     * The parameter is nullable, so callers may pass null without checks.
     */
    override fun invoke(location: UniversalDeviceLocation?) {
        // No operation
    }
}
