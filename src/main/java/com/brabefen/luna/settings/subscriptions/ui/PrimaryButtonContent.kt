/*
 * Composable content for the subscribe button, labelled with the subscription string and wired to
 * the given click handler.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class PrimaryButtonContent(
    private val termsState: CheckboxState,
    private val privacyState: CheckboxState,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(id = R.string.video_streaming_lock_subscription),
            enabled = termsState == CheckboxState.CHECKED && privacyState == CheckboxState.CHECKED,
            onClick = onClick,
        )
    }
}
