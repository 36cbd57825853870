/*
 * Renders one lazy-list item: a medium paragraph showing the multiple-hubs-found text, with a
 * PelneTroVerticalSpacer28 above it and a PelneTroVerticalSpacer20 below it. Because it is a
 * LazyItemScope extension, it can only be called from inside a lazy list item block.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28

object HubsFoundItemLambda {
    @Composable
    fun LazyItemScope.renderHubItem() {
        PelneTroVerticalSpacer28()
        PelneTroParagraphMediumText(
            text = stringResource(R.string.wa_hub_multiple_hubs_found_screen_content)
        )
        PelneTroVerticalSpacer20()
    }
}
