/*
 * Draws shaded placeholder boxes for a missing GIF or photo. Both public composables put an icon
 * tinted with the tertiary content colour inside one shared container. That container paints the
 * disabled background colour and centres its content on both axes. The GIF variant sets full width
 * and a fixed height, while the photo variant gets its size only from the caller's modifier.
 * Neither icon has a content description, so screen readers skip it.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelnetro.design.R
import com.pelnetro.design.theme.MainTheme

@Composable
fun PelneTroGifPlaceholder(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain, and full width and the fixed 325 dp height
    // are added after it.
    PlaceholderContainer(
        modifier = modifier
            .fillMaxWidth()
            .height(GifPlaceholderHeight)
    ) {
        Icon(
            painter = rememberVectorPainter(PelneTroIcons.Gif),
            contentDescription = null,
            tint = MainTheme.colors.contentTertiary,
        )
    }
}

@Composable
fun PelneTroImagePlaceholder(
    modifier: Modifier = Modifier,
) {
    // No size is added here, so with a bare Modifier the box shrinks to the size of the icon.
    PlaceholderContainer(
        modifier = modifier,
    ) {
        Icon(
            painter = painterResource(R.drawable.smt_photo_placeholder),
            contentDescription = null,
            tint = MainTheme.colors.contentTertiary,
        )
    }
}

@Composable
private fun PlaceholderContainer(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background is added after the caller's modifier, so any padding the caller set stays
    // outside the painted area.
    Column(
        modifier = modifier.background(MainTheme.colors.backgroundDisabled),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

internal val PlaceholderPadding = 56.dp

private val GifPlaceholderHeight = 325.dp
