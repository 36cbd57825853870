/*
 * Draws the device location tip as a lazy list item: a full-width medium paragraph with the
 * theme's spacing16 horizontal padding, then a fixed vertical spacer.
 */
package com.brabefen.luna.ui.common.universal.location

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.theme.MainTheme

internal object DeviceLocationTipLambda {

    @Composable
    fun LazyItemScope.composeTip() {
        PelneTroParagraphMediumText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.universal_setup_device_location_tip)
        )
        // Leaves space below the tip before the next item.
        PelneTroVerticalSpacer28()
    }
}
