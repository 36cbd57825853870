package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

/**
 * No-op handler for UniversalDeviceLocation parameters
 */
object NoOpLocationHandler5 : (UniversalDeviceLocation?) -> Unit {
    /**
     * The location argument, null or not, is ignored on every call.
     */
    override fun invoke(location: UniversalDeviceLocation?) {
        // No operation
    }
}
