/*
 * Draws the primary continue button and disables it while the shared isWaiting state is true.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ContinueButton(private val onClick: () -> Unit, private val isWaiting: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = !isWaiting.value,
            onClick = onClick
        )
    }
}
