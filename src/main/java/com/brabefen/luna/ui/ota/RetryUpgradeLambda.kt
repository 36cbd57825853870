/*
 * Polls the lock's firmware info through the view model until it no longer reports an upgrade in
 * progress, then returns that update list. A failed fetch and a still-upgrading result each count
 * as an attempt and are followed by a wait of recheckTimeout. Fetch failures are logged and
 * remembered, while cancellation and interruption propagate at once.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.lock.firmware.FirmwareUpdateInfo
import com.brabefen.luna.ui.ota.modal.isUpgrading
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.quabevan.util.orDefault
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RetryUpgradeLambda(private val viewModel: LockFirmwareUpdateViewModel, private val lock: Lock) : suspend (CoroutineScope) -> List<FirmwareUpdateInfo> {
    override suspend fun invoke(scope: CoroutineScope): List<FirmwareUpdateInfo> {
        var taskError: Throwable? = null
        var checkResult: List<FirmwareUpdateInfo>? = null
        // A zero timeout makes the loop re-fetch immediately with no wait between attempts.
        val timeoutMs: Long = LockFirmwareUpdateViewModel.recheckTimeout.inWholeMilliseconds
        val maxAttempts = Int.MAX_VALUE
        var attempt = 0

        // Re-check the firmware info until the lock is no longer upgrading
        while (attempt < maxAttempts) {
            try {
                when (val result = viewModel.fetchFirmwareInfo(lock)) {
                    is AuResult.Failure -> {
                        throw result.error
                    }

                    is AuResult.Success -> {
                        checkResult = result.value.updateInfo
                        // A later success clears any earlier failure, so only failures after the
                        // last success can be rethrown.
                        taskError = null
                        // Leaving here is the only exit besides running out of attempts, and it
                        // always leaves checkResult non-null.
                        if (!checkResult.isUpgrading()) break // No need to retry
                        attempt++
                        // 0 for no delay
                        if (attempt < maxAttempts && timeoutMs > 0L) {
                            delay(timeoutMs)
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                taskError = e
                KTLOG.warn("Execution Failed", e)
                attempt++
                if (attempt < maxAttempts && timeoutMs > 0L) {
                    delay(timeoutMs)
                }
            }
        }

        // checkResult stays set once any fetch has succeeded, so the throw is reached only when no
        // fetch ever succeeded.
        return checkResult ?: throw taskError.orDefault("Execution failed after $maxAttempts attempts")
    }
}
