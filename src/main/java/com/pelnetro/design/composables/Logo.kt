/*
 * Draws a theme logo image, stretched with FillBounds to whatever size the modifier gives,
 * ignoring its aspect ratio.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.pelnetro.design.theme.Logos

@Composable
fun PelneTroLogo(
    modifier: Modifier = Modifier,
    logo: Logos,
    enabled: Boolean = true,
) {

    // A disabled logo is drawn at half opacity.
    val alpha = if (enabled) 1f else 0.5f

    Image(
        painter = painterResource(id = logo.resId),
        contentDescription = null,
        modifier = modifier,
        alpha = alpha,
        contentScale = ContentScale.FillBounds
    )
}
