/*
 * Draws round avatars in two sizes, set from the theme's spacing48 and spacing96 dimensions, from
 * an image, an icon or placeholder text. The public overloads choose the path: a non-null painter
 * goes through SmallImage or LargeImage to CircleImage, a null painter falls back to
 * InitialAvatar, and the icon overloads wrap IconAvatar in CircleBackground. Each path passes the
 * enabled flag down, so a disabled avatar uses the theme's disabled colours, and a disabled image
 * is faded and turned grey. The size is added to the caller's modifier before the circle clip is
 * applied.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun PelneTroSmallAvatar(
    modifier: Modifier = Modifier,
    painter: Painter?,
    placeholderText: String,
    enabled: Boolean = true
) {
    // A null painter shows placeholder text instead, at the same size as the image, so the layout
    // keeps its size either way.
    if (painter != null) {
        SmallImage(modifier, painter, enabled)
    } else {
        InitialAvatar(
            modifier.size(MainTheme.dimens.spacing48),
            text = placeholderText,
            enabled = enabled,
        )
    }
}

@Composable
fun PelneTroSmallAvatar(
    modifier: Modifier = Modifier,
    icon: Icons,
    enabled: Boolean = true
) {
    // IconAvatar draws its own CircleBackground with no size, so that inner circle wraps the icon
    // inside this sized outer circle.
    CircleBackground(
        modifier = modifier.size(MainTheme.dimens.spacing48),
        enabled = enabled,
    ) {
        IconAvatar(
            icon = icon,
            enabled = enabled,
        )
    }
}

@Composable
fun PelneTroLargeAvatar(
    modifier: Modifier = Modifier,
    painter: Painter?,
    placeholderText: String,
    enabled: Boolean = true
) {
    if (painter != null) {
        LargeImage(modifier = modifier, painter = painter, enabled = enabled)
    } else {
        InitialAvatar(
            modifier = modifier.size(MainTheme.dimens.spacing96),
            style = MainTheme.typography.headerLarge,
            text = placeholderText,
            enabled = enabled,
        )
    }
}

@Composable
fun PelneTroLargeAvatar(
    modifier: Modifier = Modifier,
    icon: Icons,
    enabled: Boolean = true
) {
    CircleBackground(
        modifier = modifier.size(MainTheme.dimens.spacing96),
        enabled = enabled,
    ) {
        // The icon size is given here, while the small overload keeps IconAvatar's default of
        // spacing24.
        IconAvatar(
            icon = icon,
            size = MainTheme.dimens.spacing48,
            enabled = enabled
        )
    }
}

@Composable
private fun SmallImage(
    modifier: Modifier = Modifier,
    painter: Painter,
    enabled: Boolean,
) {
    CircleImage(
        modifier = modifier.size(MainTheme.dimens.spacing48),
        painter = painter,
        enabled = enabled,
    )
}

@Composable
private fun LargeImage(
    modifier: Modifier = Modifier,
    painter: Painter,
    enabled: Boolean,
) {
    CircleImage(
        modifier = modifier.size(MainTheme.dimens.spacing96),
        painter = painter,
        enabled = enabled,
    )
}

@Composable
fun CircleImage(
    modifier: Modifier = Modifier,
    painter: Painter,
    enabled: Boolean,
) {
    // When disabled, alpha 0.5 and saturation 0 together draw a half-transparent grey image. When
    // enabled, the filter is null and the image is drawn unchanged.
    val alpha = if (enabled) 1.0f else 0.5f
    val colorFilter = if (!enabled) {
        ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
    } else {
        null
    }

    // FillBounds stretches the painter to the modifier's size, so an image that is not square is
    // distorted, not cropped, before it is clipped to a circle.
    Image(
        modifier = modifier
            .clip(CircleShape),
        painter = painter,
        contentDescription = null,
        contentScale = ContentScale.FillBounds,
        alpha = alpha,
        colorFilter = colorFilter,
    )
}

@Composable
fun IconAvatar(
    modifier: Modifier = Modifier,
    icon: Icons,
    size: Dp = MainTheme.dimens.spacing24,
    enabled: Boolean = true
) {
    // Enabled icons use the primary content colour, and disabled ones use the disabled content
    // colour.
    val tint = if (enabled) {
        MainTheme.colors.contentPrimary
    } else {
        MainTheme.colors.contentDisabled
    }

    // The caller's modifier goes to the background circle, while size applies only to the icon
    // inside it.
    CircleBackground(modifier, enabled) {
        PelneTroIcon(
            modifier = Modifier.size(size),
            icon = icon,
            tint = tint
        )
    }
}

@Composable
private fun InitialAvatar(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = MainTheme.typography.labelLarge,
    enabled: Boolean
) {
    // Text uses the secondary content colour, a different colour from the icon tint, and switches
    // to the disabled colour when disabled.
    val color = if (enabled) {
        MainTheme.colors.contentSecondary
    }  else {
        MainTheme.colors.contentDisabled
    }

    CircleBackground(modifier, enabled) {
        Title(
            text = text,
            color = color,
            fontStyle = style
        )
    }
}

@Composable
private fun CircleBackground(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    val background = if (enabled) {
        MainTheme.colors.backgroundSecondary
    }  else {
        MainTheme.colors.backgroundDisabled
    }

    // The clip must come before background, so that the fill is drawn inside the circle, not as a
    // square. Content is centred in the circle.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center,
        content = content,
    )
}
