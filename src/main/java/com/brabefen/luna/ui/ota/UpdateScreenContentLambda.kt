/*
 * Lays out the update body: a paragraph, a progress spinner centered horizontally, and a button
 * dock that holds only a spacer. It receives inner padding through
 * LockFirmwareUpdateScreenComposables.lambda4 and applies it to the column, so all of its children
 * sit inside that padding.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.utils.KeepScreenOn
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.MainTheme

internal class UpdateScreenContentLambda {
    @Composable
    fun content(innerPadding: PaddingValues) {
        // KeepScreenOn is called on every composition of this content, before the column is laid
        // out.
        KeepScreenOn()
        Column(
            modifier = Modifier.padding(paddingValues = innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroVerticalSpacer28()

            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.lock_firmware_update_ble_content)
            )

            // The two weight(1f) spacers split the column's leftover height equally, so the
            // spinner sits midway between the paragraph and the dock. For example, 200 units of
            // leftover height gives 100 units above the spinner and 100 below it.
            Spacer(modifier = Modifier.weight(1f))

            PelneTroProgressSpinner(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(top = MainTheme.dimens.spacing20)
                    .padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.updating),
            )

            Spacer(modifier = Modifier.weight(1f))

            // The dock holds a spacer of medium-button height instead of a button, so it keeps its
            // size but offers no action.
            PelneTroButtonDock(
                buttons = {
                    UpdateSpacerLambda.instance.invoke()
                }
            )
        }
    }

    companion object {
        val instance = UpdateScreenContentLambda()
    }
}
