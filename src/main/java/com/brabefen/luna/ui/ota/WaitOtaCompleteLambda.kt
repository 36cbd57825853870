/*
 * Suspends until the repository's OTA-completion flow for the lock emits, and returns that first
 * event; the scope argument is not used.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.ota.modal.LockFirmwareUpdateCompleteEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class WaitOtaCompleteLambda(private val viewModel: LockFirmwareUpdateViewModel, private val lock: Lock) : suspend (CoroutineScope) -> LockFirmwareUpdateCompleteEvent {
    override suspend fun invoke(scope: CoroutineScope): LockFirmwareUpdateCompleteEvent {
        // first() stops collecting after one element, so later completion events are not seen
        // here.
        return viewModel.remoteDeviceRepository.waitOtaComplete(lock).first()
    }
}
