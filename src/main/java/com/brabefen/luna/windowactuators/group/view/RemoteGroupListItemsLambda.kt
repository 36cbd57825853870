/*
 * Holds one stored composable lambda that draws the remote group list's header content: a tip
 * paragraph followed by a fixed default group row.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal object RemoteGroupListItemsLambda {
    // List item showing the tip text followed by the default remote group entry.
    val instance: @Composable LazyItemScope.() -> Unit = {
        PelneTroParagraphMediumText(
            text = stringResource(R.string.remote_group_list_screen_tip),
            modifier = Modifier
                .padding(
                    all = MainTheme.dimens.spacing16,
                )
        )

        PelneTroLargeIconListItem(
            title = stringResource(R.string.remote_group_list_screen_default_name),
            icon = Icons.DEVICE_WA_REMOTE_GROUP_1
        )
    }
}
