/*
 * Renders one lazy-list item showing the ringtone selection sub-message as a paragraph between two
 * vertical spacers, laid out like the ringtone item. As a LazyItemScope extension, item is
 * callable only inside a lazy list's item block.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.theme.MainTheme

object RingtoneSelectScreenItemLambda {
    // Item Content
    @Composable
    fun LazyItemScope.item() {
        PelneTroVerticalSpacer28()
        // Only this text gets horizontal padding; the spacers above and below receive no modifier
        // here.
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(R.string.ringtone_select_sub_message)
        )
        PelneTroVerticalSpacer20()
    }
}
