/*
 * Shared singleton callback that takes a DeviceDisplayInfo and ignores it.
 */
package com.brabefen.luna.windowactuators.setup.view

import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo

object DeviceInfoHandler : (DeviceDisplayInfo) -> Unit {
	override fun invoke(it: DeviceDisplayInfo) {}
}
