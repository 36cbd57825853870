/*
 * Adapts a lock callback into a no-argument click handler that passes whichever lock the shared
 * state holds at click time.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.Lock

class ContinueLockSelectAction(
    private val onSelect: (Lock) -> Unit,
    private val selectedLocks: MutableState<Lock>
) : () -> Unit {
    override fun invoke() {
        onSelect(selectedLocks.value)
    }
}
