/*
 * Primary continue button for the alarm code screen, enabled only while the view state marks the
 * code valid.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * A click hands the code held in the passed state to onContinue.
 */
@Composable
internal fun ContinueButton(
    state: AlarmCodeAccessViewModel.AlarmCredentialsViewState,
    onContinue: (String) -> Unit
) =
    PelneTroPrimaryButton(
        text = stringResource(R.string.all_continue),
        enabled = state.isCodeValid,
        onClick = {
            onContinue(state.code)
        }
    )
