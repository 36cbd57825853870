/*
 * Renders the continue button for lock selection; clicking it passes the lock currently held in
 * selectedLocks to onSelect.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.Lock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class LockSelectContinueButton(
    private val onSelect: (Lock) -> Unit,
    private val selectedLocks: MutableState<Lock>
) {

    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            onClick = remember(onSelect, selectedLocks) {
                ContinueLockSelectAction(onSelect, selectedLocks)
            }
        )
    }
}
