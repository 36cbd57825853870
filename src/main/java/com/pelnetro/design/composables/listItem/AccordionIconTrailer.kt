package com.pelnetro.design.composables.listItem

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.AccordionIcon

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
