/*
 * Gives Compose previews one sample per screen state: Loading, LoadFailed, and Normal with its
 * default save state and with Saving, Success and Failed.
 */
package com.brabefen.luna.ui.settings.motion

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * values is a constructor parameter with a default, so the preview tooling can create this class
 * with no arguments.
 */
class EventTriggerTimePreviewProvider(
        override val values : Sequence<EventTriggerTimeUiState> =
            sequenceOf(
                EventTriggerTimeUiState.Loading,
                EventTriggerTimeUiState.LoadFailed,
                EventTriggerTimeUiState.Normal(),
                EventTriggerTimeUiState.Normal(saveState = EventTriggerTimeUiState.Normal.SaveState.Saving),
                EventTriggerTimeUiState.Normal(saveState = EventTriggerTimeUiState.Normal.SaveState.Success),
                EventTriggerTimeUiState.Normal(saveState = EventTriggerTimeUiState.Normal.SaveState.Failed),
            ),
    ) : PreviewParameterProvider<EventTriggerTimeUiState>
