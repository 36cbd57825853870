package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * Values are fixed at construction; a changed enabled or onClick needs a new instance.
 */
internal class SaveButtonContent(private val enabled: Boolean, private val onClick: () -> Unit) :
    @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        PelneTroPrimaryButton(text = stringResource(R.string.save), enabled = enabled, onClick = onClick)
    }
}
