/*
 * Holds a ready-made composable for a lazy list item that shows the empty-house selection title as
 * medium paragraph text.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

object EmptyHouseTitleLambda {
    /**
     * Typed as a LazyItemScope extension so it fits a lazy list item's content slot within this
     * module.
     */
    internal val EmptyHouseTitleFn: @Composable LazyItemScope.() -> Unit = {
        PelneTroParagraphMediumText(
            text = stringResource(id = R.string.keychain_select_empty_house_title),
            modifier = Modifier.padding(MainTheme.dimens.spacing16)
        )
    }
}
