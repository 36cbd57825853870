/*
 * For each incoming string, emits downstream the lock the view model's repository loads, waiting
 * for each load so the order is kept.
 */
package com.brabefen.luna.ui.ota

import com.brabefen.luna.model.Lock

import kotlinx.coroutines.flow.FlowCollector

class LockFromDbMapCollector(
    private val collector: FlowCollector<Lock?>,
    private val model: LockFirmwareUpdateViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(model.lockRepository.coLockFromDB(value))
    }
}
