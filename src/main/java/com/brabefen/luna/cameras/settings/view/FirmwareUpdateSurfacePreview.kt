/*
 * Hosts the update-available firmware preview in a Material Surface for themed background and
 * content colours.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun FirmwareUpdatePreview() {
    Surface {
        OTAScreenControl()
    }
}
