/*
 * Suspend function object that emits exactly one Unit into the collector it is given.
 */
package com.brabefen.luna.ui.ota

import kotlinx.coroutines.flow.FlowCollector

class EmitUnitLambda : suspend (FlowCollector<Unit>) -> Unit {
    override suspend fun invoke(it: FlowCollector<Unit>) {
        it.emit(Unit)
    }
}
