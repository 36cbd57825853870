/*
 * Renders the XMARK icon through PelneTroIcon exactly as XmarkIconComposable1 does, and callers
 * use the object directly as a composable.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons

object XmarkIconComposable2 {

    @Composable
    operator fun invoke() {
        // The icon's size comes entirely from its parent's maximum constraints.
        PelneTroIcon(
            modifier = Modifier.fillMaxSize(),
            icon = Icons.XMARK,
        )
    }
}
