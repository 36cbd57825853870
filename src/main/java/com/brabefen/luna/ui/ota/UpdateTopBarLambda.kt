/*
 * Draws a top bar titled with the updating string, the same title as UpdateProgressTopBarLambda.
 * LockFirmwareUpdateScreenComposables.lambda2 invokes its shared companion instance.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

internal class UpdateTopBarLambda {
    @Composable
    fun invoke() {
        PelneTroTopBar(title = stringResource(R.string.all_updating))
    }

    companion object {
        val instance = UpdateTopBarLambda()
    }
}
