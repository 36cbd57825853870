/*
 * Draws a top bar titled with the update-available string.
 * LockFirmwareCheckScreenComposables.lambda1 calls the single shared instance held in the
 * companion.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

internal class LockFirmwareCheckTopBarLambda {
    @Composable
    fun invoke() {
        PelneTroTopBar(title = stringResource(R.string.all_update_available))
    }

    companion object {
        val instance = LockFirmwareCheckTopBarLambda()
    }
}
