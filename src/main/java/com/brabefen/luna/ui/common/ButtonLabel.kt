package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * One full-width button of an error screen's dock, showing label and running onClick when tapped.
 */
@Composable
internal fun ButtonLabel(label: String, onClick: () -> Unit) {
    PelneTroPrimaryButton(text = label, onClick = onClick)
}
