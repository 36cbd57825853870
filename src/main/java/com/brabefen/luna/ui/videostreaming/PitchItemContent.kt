/*
 * Renders the radio row at a list index, checked when its pitch value equals the selected value.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brabefen.luna.model.capability.VoicePitch
import com.pelnetro.design.composables.listItem.PelneTroRadioItem

class PitchItemContent(
    private val pitches: List<VoicePitch>,
    private val selectedPitch: Int,
    private val onPitchSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within pitches, or the list lookup throws.
        val pitch = pitches[index]
        // For pitch values 0, 1, 2 and selectedPitch 1, only the middle row is checked, and a
        // click passes the value, not the index.
        PelneTroRadioItem(
            title = pitch.text,
            checked = pitch.pitch == selectedPitch,
            onClick = { onPitchSelected(pitch.pitch) },
        )
    }
}
