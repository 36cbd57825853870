/*
 * Fetches the lock's dual-lock group from the repository and turns the response into a DualLock
 * role wrapped in AuResult. Only an error response gives a Failure. An empty response, no group, a
 * group of at most one device, or a group lacking the lock all mean unlinked. Otherwise the
 * group's primaryDeviceId decides primary or secondary.
 */
package com.brabefen.luna.ui.settings.dualLock.usecase

import com.brabefen.luna.ui.settings.dualLock.model.DualLockDeviceType
import com.brabefen.luna.ui.settings.dualLock.model.GroupType
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import javax.inject.Inject

class GetLinkedLockStateUseCase @Inject constructor(
    val dualLockRepository: DualLockRepository
) {

    suspend operator fun invoke(lockId: String): AuResult<DualLock> {
        val response = dualLockRepository.getDualLockGroup(
            lockId,
            DualLockDeviceType.LOCK,
            GroupType.DUALLOCKS
        )
        return when (response) {
            is ApiEmptyResponse -> AuResult.Success(DualLock.UnlinkedLock)
            is ApiErrorResponse -> AuResult.Failure(IllegalStateException("get dual lock group failed"))
            is ApiSuccessResponse -> {
                // Only the first group is used and any further groups are ignored.
                val lockGroup = response.body.groupList.firstOrNull()
                    ?: return AuResult.Success(DualLock.UnlinkedLock)
                // This also covers an empty device list, so both lookups below always see at least
                // two devices.
                if (lockGroup.devices.size <= 1) {
                    return AuResult.Success(DualLock.UnlinkedLock)
                }
                // The linked lock is the first other device in the group
                val inputDevice = lockGroup.devices.firstOrNull { it.deviceId == lockId }
                // Both lookups can still miss: devices [A, A] with lockId A find no linked device,
                // and [B, C] with lockId A find no input device.
                val linkedDevice = lockGroup.devices.firstOrNull { it.deviceId != lockId }
                // Either miss is reported as unlinked, not as a failure.
                if (inputDevice == null || linkedDevice == null) {
                    AuResult.Success(DualLock.UnlinkedLock)
                } else if (inputDevice.deviceId == lockGroup.primaryDeviceId) {
                    AuResult.Success(DualLock.PrimaryLock(inputDevice.deviceId, linkedDevice.deviceId))
                } else {
                    AuResult.Success(DualLock.SecondaryLock(inputDevice.deviceId, linkedDevice.deviceId))
                }
            }
        }
    }
}
