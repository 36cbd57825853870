/*
 * Primary button labeled with the shared continue string, passing clicks unchanged to the caller's
 * onClick.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

@Composable
internal fun ContinueButtonContent(onClick: () -> Unit) {
    PelneTroPrimaryButton(
        text = stringResource(R.string.all_continue),
        onClick = onClick
    )
}
