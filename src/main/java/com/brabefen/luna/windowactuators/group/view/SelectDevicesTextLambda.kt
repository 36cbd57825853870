/*
 * Holds one stored composable lambda that renders the select-devices heading as a lazy list item;
 * its body matches ManageGroupDevicesTextLambda in string and padding, so a change to one does not
 * reach the other.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

internal object SelectDevicesTextLambda {
    // List item showing the "select devices" title above the device list.
    val instance: @Composable LazyItemScope.() -> Unit = {
        PelneTroParagraphMediumText(
            text = stringResource(R.string.select_devices_screen_select_devices),
            modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16,
                ),
        )
    }
}
