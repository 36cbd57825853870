package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.valueOrNull

// Pairs the lock's id with its settings icon URL; a lock without a serial yields (null, null).
suspend fun StatusDashboardViewModel.loadSettingsIcon(lock: Lock): Pair<String?, String?> {
    // Without a serial no resources can be looked up, so even the lock's id is left out.
    val serial = lock.serial ?: return null to null
    // When no resources come back, the id is still returned, paired with a null icon.
    val resources = deviceResourceRepository.getDeviceResources(serial).valueOrNull()

    val id = lock.id
    val settingsIcon = resources?.mainImageUrls?.settingsIcon
    return id to settingsIcon
}
