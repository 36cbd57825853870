/*
 * Adapter that RefreshCameraSuccessFlow wraps around its downstream collector.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.flow.FlowCollector

// Forwards only successful results to the downstream collector.
class RefreshCameraSuccessCollector<T>(private val collector: FlowCollector<T>): FlowCollector<ViewModelResult<*>> {
    override suspend fun emit(value: ViewModelResult<*>) {
        // Emits the Success object itself, cast unchecked to T, and drops every other result.
        if (value is ViewModelResult.Success<*>) collector.emit(value as T)
    }
}
