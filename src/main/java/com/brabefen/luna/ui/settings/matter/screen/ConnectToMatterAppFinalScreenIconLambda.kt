/*
 * Draws the X-mark icon tinted with the theme's primary content colour. Its contentDescription is
 * null, so accessibility services skip it and any enclosing control must supply the label.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun ConnectToMatterAppFinalScreenIconLambda() {
    Icon(
        painter = painterResource(id = Icons.XMARK.resId),
        contentDescription = null,
        tint = MainTheme.colors.contentPrimary,
    )
}
