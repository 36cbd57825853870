/*
 * Draws the try-voice-call text for a row, with its color tied to the entered OTP code.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme

internal class TryVoiceCallLabel(private val enteredCode: String) {

    @Composable
    fun Content(scope: RowScope) {
        PelneTroLabelSmallText(
            text = stringResource(R.string.setup_phone_verify_try_voice_call),
            color = if (enteredCode.isEmpty()) {
                MainTheme.colors.contentPrimary
            } else {
                MainTheme.colors.backgroundTertiary
            }
        )
    }
}
