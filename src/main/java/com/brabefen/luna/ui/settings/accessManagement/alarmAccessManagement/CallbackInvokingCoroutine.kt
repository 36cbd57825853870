package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that invokes the given callback once.
 */
class CallbackInvokingCoroutine(private val callback: () -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the callback runs once per invocation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        callback()
    }
}
