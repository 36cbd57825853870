/*
 * Wraps a flow of results so that each collection of it emits only the Success values, cast
 * unchecked to T.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshCameraSuccessFlow<T>(private val flow: Flow<ViewModelResult<*>>): Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(RefreshCameraSuccessCollector(collector))
    }
}
