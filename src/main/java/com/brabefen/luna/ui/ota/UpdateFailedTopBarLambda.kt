/*
 * Draws a top bar titled with the update-failed string.
 * LockFirmwareUpdateScreenComposables.lambda5 reaches it through the single shared instance held
 * in the companion.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

internal class UpdateFailedTopBarLambda {
    @Composable
    fun invoke() {
        PelneTroTopBar(title = stringResource(R.string.all_update_failed))
    }

    companion object {
        val instance = UpdateFailedTopBarLambda()
    }
}
