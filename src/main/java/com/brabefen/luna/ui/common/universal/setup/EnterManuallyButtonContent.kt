package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroSecondaryButton

/**
 * Secondary dock button that passes its clicks straight to onEnterManually. Always enabled,
 * unlike Continue, so manual entry remains possible even when no networks are listed.
 */
@Composable
@Suppress("FunctionName")
internal fun EnterManuallyButtonContent(
    onEnterManually: () -> Unit,
): @Composable () -> Unit =
    {
        PelneTroSecondaryButton(
            text = stringResource(R.string.all_enter_manually),
            onClick = onEnterManually,
        )
    }
