package com.pelnetro.design.composables.listItem

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.AccordionIcon

/** The width of the trailing accordion icon slot, as wide as the other trailing controls. */
internal val AccordionIconWidth = 56.dp

/**
 * Accordion aka Expanded/collapsed icon
 */
class AccordionIconTrailer {
    /**
     * The caller's modifier comes first and AccordionIconWidth is appended after it, so a width
     * the caller already set limits this one.
     */
    @Composable
    fun content(trailerModifier: Modifier) {
        /**
         * Accordion aka Expanded/collapsed icon
         */
        AccordionIcon(
            modifier = trailerModifier
                .width(width = AccordionIconWidth)
        )
    }

    companion object {
        val instance = AccordionIconTrailer()
    }

}
