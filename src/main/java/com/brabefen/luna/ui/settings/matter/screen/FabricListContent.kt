/*
 * Composes the fabric list screen body as a top-aligned column: a section header, a sub-header
 * paragraph in the secondary content color inset by spacing16, an 8-unit spacer, then a lazy
 * column of the given strings. FabricListItemsBuilder turns the list into one row per string, so
 * an empty list shows only the heading text.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

class FabricListContent(
    private val list: List<String>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(it: PaddingValues) {
        // The incoming padding goes on the outer column, so it offsets every child, the header
        // included.
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroSectionHeader(
                title = stringResource(id = R.string.matter_fabric_list_screen_header)
            )
            PelneTroParagraphMediumText(
                text = stringResource(R.string.matter_fabric_list_screen_sub_header),
                color = MainTheme.colors.contentSecondary,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens().spacing16)
            )
            PelneTroVerticalSpacer8()
            // A new row builder is made on each recomposition, reading the list held by this
            // instance.
            LazyColumn(
                content = FabricListItemsBuilder(list)
            )
        }
    }
}
