/*
 * Turns a successful alarm device result into a list of AAEDevice by casting the wrapped list,
 * with no copy and no per-element check.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.utils.AuResult

object AlarmDeviceListMapper : (AuResult.Success<List<AlarmDevice>>) -> List<AAEDevice> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: AuResult.Success<List<AlarmDevice>>) = it.value as List<AAEDevice>
}
