/*
 * Callback taking a nullable UniversalDeviceLocation that ignores its argument, null included, and
 * does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

object EmptyLocationSelectHandler : (UniversalDeviceLocation?) -> Unit {
    override fun invoke(location: UniversalDeviceLocation?) {
    }
}
