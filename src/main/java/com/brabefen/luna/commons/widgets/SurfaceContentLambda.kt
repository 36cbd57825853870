/*
 * Wraps the two toggle buttons from ToggleButtonsRowLambda in a material Surface.
 */
package com.brabefen.luna.commons.widgets

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object SurfaceContentLambda {

    @Composable
    fun Content() {
        Surface {
            ToggleButtonsRowLambda.Content()
        }
    }

}
