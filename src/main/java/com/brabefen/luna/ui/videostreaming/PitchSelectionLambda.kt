/*
 * Calls onPitchChange with pitch.pitch unless it equals index, and ignores the Boolean: with pitch
 * 2 and index 0 it sends 2, and with pitch 2 and index 2 it sends nothing.
 */
package com.brabefen.luna.ui.videostreaming

import com.brabefen.luna.model.capability.VoicePitch

class PitchSelectionLambda(
  private val pitch: VoicePitch,
  private val index: Int,
  private val onPitchChange: (Int) -> Unit,
) : Function1<Boolean, Unit> {
  fun onPitchSelected(it: Boolean) {
    if (pitch.pitch == index) {
      // already selected
    } else {
      onPitchChange.invoke(pitch.pitch)
    }
  }

  override fun invoke(selected: Boolean) {
    onPitchSelected(selected)
  }
}
