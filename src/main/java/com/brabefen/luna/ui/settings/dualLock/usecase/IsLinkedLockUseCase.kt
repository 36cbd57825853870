/*
 * Reduces the linked-lock state to a yes/no answer. Primary or secondary gives true, unlinked
 * gives false, and a failure is passed on with its error.
 */
package com.brabefen.luna.ui.settings.dualLock.usecase

import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class IsLinkedLockUseCase @Inject constructor(
    private val getLinkedLockStateUseCase: GetLinkedLockStateUseCase
) {

    suspend operator fun invoke(lockId: String): AuResult<Boolean> = when (val result = getLinkedLockStateUseCase(lockId)) {
        is AuResult.Failure -> AuResult.Failure(result.error)
        is AuResult.Success -> AuResult.Success(result.value !is DualLock.UnlinkedLock)
    }
}
