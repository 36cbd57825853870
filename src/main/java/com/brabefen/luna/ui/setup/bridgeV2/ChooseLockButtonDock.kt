/*
 * Renders a dock of two buttons: a primary one labelled with the continue string and a tertiary
 * one labelled with the cannot-find-my-device string. Each click first reports a ButtonClick
 * tracking event that carries the same resolved label the user sees, and only then runs the
 * matching callback, so the event always comes before navigation. The callbacks are fixed at
 * construction, and the composable invoke operator lets an instance be called like a composable
 * function.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonTertiary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

/**
 * onTrigger may be null; then clicks skip tracking but still run onContinue or onCannotFindDevice.
 */
internal class ChooseLockButtonDock(
    private val onTrigger: ((TrackingEventTrigger) -> Unit)?,
    private val onContinue: () -> Unit,
    private val onCannotFindDevice: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        PelneTroDoubleButtonDock(
            topButton = {
                val label: String = stringResource(id = R.string.all_continue)
                PelneTroPrimaryButton(text = label, onClick = {
                    onTrigger?.invoke(
                        TrackingEventTrigger.ButtonClick(
                            TrackingEventButtonContinue(label)
                        )
                    )
                    onContinue()
                })
            },
            botButton = {
                val label = stringResource(
                    id = R.string.all_cannot_find_my_device
                )
                PelneTroTertiaryButton(text = label, onClick = {
                    onTrigger?.invoke(
                        TrackingEventTrigger.ButtonClick(
                            TrackingEventButtonTertiary(label)
                        )
                    )
                    onCannotFindDevice()
                })
            },
        )
    }

}
