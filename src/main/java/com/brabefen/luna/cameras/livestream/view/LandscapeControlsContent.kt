/*
 * Draws one full-width landscape row of livestream controls and is called as a composable with an
 * AnimatedVisibilityScope. The constructor flags decide which buttons appear and whether they
 * respond to taps. Button states are read from LiveStreamScreenModel each time the row recomposes.
 * Every tap is passed to the matching callback, and the row ends with a minimize icon.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.ToggleButtonState
import com.pelnetro.design.composables.PelneTroHorizontalSpacer24
import com.pelnetro.design.composables.PelneTroHorizontalSpacer40
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Landscape control row shown inside an AnimatedVisibility: sound, recording, snapshot,
 * spotlight and siren buttons, followed by a minimize icon.
 */

internal class LandscapeControlsContent(
    private val showLeadingSpacer: Boolean,
    private val model: LiveStreamScreenModel,
    private val onSpeakerClick: () -> Unit,
    private val restricted: Boolean,
    private val enabled: Boolean,
    private val onMicrophoneClick: () -> Unit,
    private val onRecordClick: () -> Unit,
    private val onSnapshotClick: () -> Unit,
    private val showSpotlight: Boolean,
    private val onSpotlightClick: () -> Unit,
    private val onSirenClick: () -> Unit,
    private val horizontalPadding: Dp,
    private val onMinimizeClick: () -> Unit
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // SpaceBetween also counts the spacers as children, so the free width is shared out around
        // them as well as between the buttons.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // When showLeadingSpacer is set, the 24 spacer comes before the 40 one and moves the
            // first button further right.
            if (showLeadingSpacer) PelneTroHorizontalSpacer24()
            PelneTroHorizontalSpacer40()
            // The icon state is the inverse of enableIncomingSound. Taps work only when enabled is
            // true and restricted is false.
            SpeakerButton(
                enabled = false,
                isAudioOn = !model.enableIncomingSound,
                theme = true,
                onClick = onSpeakerClick,
                enableSoundControl = enabled && !restricted
            )
            // This uses the same inverted flag and the same enabled-and-not-restricted rule as the
            // speaker, here applied to enableOutgoingSound.
            MicrophoneButton(
                enabled = false,
                isAudioOn = !model.enableOutgoingSound,
                theme = true,
                isClickable = enabled && !restricted,
                onClick = onMicrophoneClick
            )
            // Recording, snapshot and spotlight ignore restricted; enabled alone makes them
            // clickable.
            RecordButton(
                enabled = false,
                isRecording = model.isRecording,
                theme = true,
                onClick = onRecordClick,
                isClickable = enabled
            )
            SnapshotButton(
                enabled = false,
                onClick = onSnapshotClick,
                theme = true,
                isClickable = enabled
            )

            // The spotlight button is left out of the row entirely unless showSpotlight is set.
            if(showSpotlight) {
                SpotlightButton(
                    enabled = false,
                    isSpotlightOn = model.isSpotlightOn,
                    theme = true,
                    onClick = onSpotlightClick,
                    isClickable = enabled
                )
            }
            // An UNAVAILABLE siren is not shown at all. Every other state gets a button.
            if (model.sirenButtonState != ToggleButtonState.UNAVAILABLE) {
                val buttonState = model.sirenButtonState
                val sirenButtonProgress = model.sirenProgress
                // The button is enabled only when enabled is true and the state is not DISABLED,
                // and it shows as on only for ON. For example, enabled true with DISABLED draws
                // the siren as disabled and off.
                SirenButton(
                    enabled = enabled && buttonState != ToggleButtonState.DISABLED,
                    isSirenOn = buttonState == ToggleButtonState.ON ,
                    onClick = onSirenClick,
                    theme = true,
                    isClickable = false,
                    sirenProgress = sirenButtonProgress,
                )
            }

            // Padding is applied before size, so the 32 spacing is the icon's own size and the
            // padding is added around it.
            val modifier =
                Modifier
                    .padding(horizontalPadding)
                    .size(MainTheme.dimens.spacing32)

            // The remembered interaction source lasts across recompositions, and a null indication
            // means the tap shows no press feedback.
            PelneTroIcon(
                modifier = modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onMinimizeClick
                ),
                icon = Icons.MINIMIZE,
                tint = Color.White
            )
        }
    }
}
