package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * Continue stays disabled until a system is selected, because a null selection means nothing was
 * picked yet.
 */
@Composable
fun ContinueButtonContent(data: WASystemData?, onClick: () -> Unit) {
    PelneTroPrimaryButton(
        text = stringResource(id = R.string.all_continue),
        enabled = data != null,
        onClick = onClick
    )
}
