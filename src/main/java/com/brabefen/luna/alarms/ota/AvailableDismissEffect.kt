/*
 * Suspending callable that calls onDismiss(true) each time it is invoked.
 */
package com.brabefen.luna.alarms.ota

class AvailableDismissEffect(
    private val onDismiss: (Boolean) -> Unit,
) {

    suspend operator fun invoke() {
        onDismiss(true)
    }
}
