/*
 * Handler bound to one lock: called with false, it makes that lock the shared selection, and
 * called with true, it leaves the selection unchanged.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.Lock

class SelectLockAction(
    private val lock: Lock,
    private val selectedLocks: MutableState<Lock>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (!checked) {
            selectedLocks.value = lock
        }
    }
}
