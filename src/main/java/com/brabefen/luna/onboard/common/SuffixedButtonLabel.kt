/*
 * Renders a centered small label made of the given text with a literal "S" appended, e.g. "30"
 * becomes "30S".
 */
package com.brabefen.luna.onboard.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.pelnetro.design.composables.PelneTroLabelSmallText

internal class SuffixedButtonLabel(private val label: String) {

    @Composable
    fun Content(scope: RowScope) {
        PelneTroLabelSmallText(text = "${label}S", textAlign = TextAlign.Center)
    }
}
