/*
 * Renders the theme's XMARK icon through PelneTroIcon, called like a function because the object
 * defines invoke.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons

object XmarkIconComposable1 {

    @Composable
    operator fun invoke() {
        // fillMaxSize makes the icon take all the room its parent allows, so the caller sets its
        // size.
        PelneTroIcon(
            modifier = Modifier.fillMaxSize(),
            icon = Icons.XMARK,
        )
    }
}
