/*
 * Provides one shared row-scoped composable lambda that emits nothing when invoked.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object TopBarsRowLambda {
    val instance: @Composable (RowScope.() -> Unit) = {}
}
