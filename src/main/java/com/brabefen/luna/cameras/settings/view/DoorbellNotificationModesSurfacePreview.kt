/*
 * Hosts the doorbell mode preview in a Material Surface, which gives it themed background and
 * content colours.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun DoorbellModeSurfacePreview() {
    Surface {
        DoorbellModePreview()
    }
}
