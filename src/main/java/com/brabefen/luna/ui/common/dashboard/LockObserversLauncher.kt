/*
 * Each eligible lock gets its own coroutine in viewModelScope on dispatcher, so one lock's stream
 * never blocks another's. Every observer writes into the shared mutableFavoriteLocksState map and
 * stops when its stream completes or the scope is cancelled.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.Lock
import com.brabefen.luna.system.remote.RemoteOperationManager
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

// Starts one remote lock state observer per eligible lock, keeping the latest status per lock id.
internal fun StatusDashboardViewModel.launchLockObservers(locks: List<Lock>) {
    for (lock in locks) {
        if (!isRemoteControllable(lock)) continue

        viewModelScope.launch(dispatcher) {
            StatusDashboardViewModel.logger.info("[Dashboard Lock States] observer lock state for ${lock.name}")

            // asFlow adapts the reactive stream to a Flow, and collect suspends this coroutine
            // until that stream ends.
            RemoteOperationManager.observeRemoteLockState(lock)
                .asFlow()
                .onCompletion {
                    StatusDashboardViewModel.logger.info("[Dashboard Lock States] remote lock observer completed for ${lock.name}")
                }
                .collect { lockStatus ->
                    StatusDashboardViewModel.logger.info("[Dashboard Lock States] lock status update ${lockStatus.lockState}|${lockStatus.doorState} for ${lock.name}")
                    // update retries the copy-and-put if another observer changed the map
                    // meanwhile, so concurrent statuses aren't lost; a newer status replaces the
                    // older entry for that id.
                    mutableFavoriteLocksState.update { lockStates ->
                        lockStates.toMutableMap().apply { put(lock.id, lockStatus) }
                    }
                }
        }
    }
}
