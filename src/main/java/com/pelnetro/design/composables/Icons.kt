/*
 * Wraps the Material Icon composable so callers can draw an icon from a drawable id, a theme Icons
 * entry or a Painter. PelneTroIcon picks one BaseIcon overload by which source is set, and the
 * device-item icons put a BaseIcon in a rounded, themed box sized from its height.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Loads the drawable through painterResource; contentDescription defaults to null, which leaves
 * the icon without an accessibility label.
 */
@Composable
fun BaseIcon(
    modifier: Modifier = Modifier,
    resId: Int,
    contentDescription: String? = null,
    tint: Color
) = Icon(painterResource(resId), contentDescription, modifier, tint)

/**
 * Same as the resource form, reading the id from the Icons entry.
 */
@Composable
fun BaseIcon(
    modifier: Modifier = Modifier,
    icon: com.pelnetro.design.theme.Icons,
    contentDescription: String? = null,
    tint: Color
) = Icon(painterResource(icon.resId), contentDescription, modifier, tint)

@Composable
fun BaseIcon(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    tint: Color
) = Icon(painter, contentDescription, modifier, tint)

// Draws the first source that is set: icon, then resId, then painter.
@Composable
fun PelneTroIcon(
    modifier: Modifier = Modifier,
    icon: com.pelnetro.design.theme.Icons? = null,
    resId: Int? = null,
    painter: Painter? = null,
    tint: Color = LocalContentColor.current.copy(LocalContentAlpha.current)
) {
    // If all three sources are null, no branch matches and nothing is drawn; no description is
    // passed, so every branch draws with null.
    when {
        icon != null -> BaseIcon(modifier, icon, tint = tint)
        resId != null -> BaseIcon(modifier, resId, tint = tint)
        painter != null -> BaseIcon(modifier, painter, tint = tint)
    }
}

/**
 * Gap between the rounded background and the icon in both device-item icons.
 */
val IconPadding = 5.dp

@Composable
fun PelneTroDeviceItemIcon(
    modifier: Modifier = Modifier,
    resId: Int,
    tint: Color = LocalContentColor.current.copy(LocalContentAlpha.current)
) {
    // Clip comes before background so the fill follows the rounded corners, and padding comes
    // after so the inset is filled too.
    BoxWithConstraints(
        modifier = modifier
            .clip(RoundedCornerShape(MainTheme.dimens.spacing8))
            .background(MainTheme.colors.backgroundSecondary)
            .padding(IconPadding),
        contentAlignment = Alignment.Center
    ) {
        // maxHeight is measured inside the padding, so a 40 dp tall box gives a 30 dp square icon.
        BaseIcon(
            resId = resId,
            modifier = Modifier
                .size(maxHeight),
            tint = tint
        )
    }
}

/**
 * Same layout as the resource-id form, taking an Icons entry instead.
 */
@Composable
fun PelneTroDeviceItemIcon(
    modifier: Modifier = Modifier,
    icon: com.pelnetro.design.theme.Icons,
    tint: Color = LocalContentColor.current.copy(LocalContentAlpha.current),
) {
    BoxWithConstraints(
        modifier = modifier
            .clip(RoundedCornerShape(MainTheme.dimens.spacing8))
            .background(MainTheme.colors.backgroundSecondary)
            .padding(IconPadding),
        contentAlignment = Alignment.Center
    ) {
        BaseIcon(
            icon = icon,
            modifier = Modifier
                .size(maxHeight),
            tint = tint
        )
    }
}
