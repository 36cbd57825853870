/*
 * Draws an empty spacer whose height equals the minimum height of a medium button, so it can stand
 * in a button slot. UpdateScreenContentLambda and LockFirmwareUpdateScreenComposables.lambda3 both
 * use its shared companion instance.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.button.ButtonProperty
import com.pelnetro.design.composables.button.ButtonType

internal class UpdateSpacerLambda {
    @Composable
    fun invoke() {
        Spacer(
            modifier = Modifier.height(
                ButtonProperty(ButtonType.MEDIUM).minHeight
            )
        )
    }

    companion object {
        val instance = UpdateSpacerLambda()
    }
}
