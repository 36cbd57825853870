/*
 * Marks each given firmware update as ignored for one lock through the view model's data store,
 * working in list order.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo

class AddToIgnoreListLambda(
    private val items : List<FirmwareUpdateInfo>,
    private val owner : LockFirmwareUpdateViewModel,
    private val currentLockId : String
) {
    suspend operator fun invoke() {
        // A missing chip or next version is passed on as an empty string.
        items.forEach { firmwareUpdateInfo ->
            owner.otaUpgradeDataStoreManager.addToIgnoreList(
                currentLockId,
                firmwareUpdateInfo.chip?.name ?: "",
                firmwareUpdateInfo.nextVersion.orEmpty()
            )
        }
    }
}
