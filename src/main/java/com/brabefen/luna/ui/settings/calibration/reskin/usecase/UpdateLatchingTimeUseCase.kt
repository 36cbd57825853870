/*
 * Sends a lock policy update that sets only the relatch timer, then turns the repository result
 * into a Boolean and logs failures.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.usecase

import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import org.slf4j.LoggerFactory

class UpdateLatchingTimeUseCase @Inject constructor(val lockPolicyRepository: LockPolicyRepository) {
    suspend operator fun invoke(
        lockId: String,
        latchTime: Int
    ): Boolean {

        // latchTime is passed as given into relatchTimerSec, so it is read as seconds; for
        // example, 30 asks for a 30-second relatch.
        val updateLockPolicyResult =
            lockPolicyRepository.updateLockPolicy(lockId = lockId, updateLockPolicyRequest = UpdateLockPolicyRequest(relatchTimerSec = latchTime))

        return when (updateLockPolicyResult) {
            is AuResult.Failure -> {
                // The failure's error is logged here and then dropped, so callers only see false.
                logger.error("Update lock policy failure", updateLockPolicyResult.error)
                false
            }
            is AuResult.Success -> true
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(UpdateLatchingTimeUseCase::class.java)
    }
}
