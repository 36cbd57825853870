/*
 * Acts as a suspend function over a coroutine scope that ignores the scope and calls onDismiss
 * with false.
 */
package com.brabefen.luna.alarms.ota

import kotlinx.coroutines.CoroutineScope

class CheckingUpdatesDismissEffect(
    private val onDismiss: (shouldDismiss: Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onDismiss(false)
    }
}
