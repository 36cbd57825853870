/*
 * Holds the display data for an install-instructions screen: an optional background drawable,
 * optional texts for message, description, action bar title and two buttons, and two visibility
 * flags.
 */
package com.brabefen.luna.ui.setup

import android.graphics.drawable.Drawable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class InstallInstructionsViewProvider(
    val backgroundImage: Drawable?,
    val installInstructionMessage: String?,
    val installInstructionDescription: String?,
    val actionBarTitle: String?,
    val installInstructionDescriptionVisibility: Boolean,
    val installInstrBtnVisibility: Boolean,
    val continueBtnText: String?,
    val installInstructionsBtnText: String?)  {
}
