/*
 * Draws a tertiary enter-manually button that reports a manual-entry reason to onEnterManually.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

internal class EnterManuallyButton(
    private val onEnterManually: (XmManuallyInputEntranceType) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PelneTroTertiaryButton(
            text = stringResource(R.string.all_enter_manually),
            onClick = remember(onEnterManually) {
                ScanWifiClick(onEnterManually)
            }
        )
    }
}
