/*
 * Supplies a lazy-list item, written as a composable lambda with a LazyItemScope receiver, that
 * shows the compatible-lock explanatory paragraph with themed padding.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

val ModuleCompatibleSelectLockScreenItemLambda: @Composable LazyItemScope.() -> Unit = {
    PelneTroParagraphMediumText(
        modifier = Modifier
            .padding(
                start = MainTheme.dimens.spacing16,
                top = MainTheme.dimens.spacing28,
                end = MainTheme.dimens.spacing16,
                bottom = MainTheme.dimens.spacing20
            ),
        text = stringResource(R.string.module_compatible_lock_paragraph_text)
    )
}
