/*
 * Holds a stored composable lambda that draws the spiral-arrow icon from the design system as a
 * fixed 64 dp square.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons

internal object DoubleButtonInformationIconLambda {
    val instance: @Composable () -> Unit = {
        PelneTroIcon(
            modifier = Modifier.size(64.dp),
            icon = Icons.SPIRAL_ARROW,
        )
    }
}
