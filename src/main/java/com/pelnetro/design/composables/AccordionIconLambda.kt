/*
 * Holds one shared composable lambda that draws AccordionIcon with no arguments.
 */
package com.pelnetro.design.composables

import androidx.compose.runtime.Composable

internal object AccordionIconLambda {
    val instance: @Composable () -> Unit = {
        AccordionIcon()
    }
}
