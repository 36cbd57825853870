/*
 * Draws a full-width, fixed-height field that can be clicked, with rounded corners. It shows the
 * given region text at its start and an icon button at its end. A tap anywhere on the field and a
 * tap on the icon both call the same onClick, so the caller gets one callback for both.
 */
@file:JvmName("SelectRegionTextKt")

package com.brabefen.luna.onboard.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

private val CornerRadius = 6.dp

private val BorderWidth = 2.dp

private val SelectRegionHeight = 48.dp

@Composable
fun SelectRegionText(
    modifier: Modifier = Modifier,
    value: String,
    icons: Icons = Icons.CHEVRON_DOWN,
    onClick: () -> Unit
) {

    // The transparent colour means the 2 dp rounded border is still drawn but never visible.
    val focusedColor = Color.Transparent
    // The contentSecondary colour set in this style is replaced on the Text below by its explicit
    // contentPrimary color argument.
    val textStyle = MainTheme.typography
        .paragraphMedium
        .copy(color = MainTheme.colors.contentSecondary)

    // The clickable is chained after the size and background, so the whole 48 dp rounded area
    // triggers onClick and not just the text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(SelectRegionHeight)
            .background(
                color = MainTheme.colors.backgroundSecondary,
                shape = RoundedCornerShape(CornerRadius)
            )
            .border(BorderWidth, focusedColor, RoundedCornerShape(CornerRadius))
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {

        Text(
            modifier = modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = MainTheme.dimens.spacing16),
            text = value,
            color = MainTheme.colors.contentPrimary,
            style = textStyle
        )

        // This button reuses the box's onClick, so a tap on the chevron acts the same as a tap on
        // the field; its width is set to the 24 dp spacing value.
        IconButton(
            modifier = modifier
                .align(Alignment.CenterEnd)
                .padding(end = MainTheme.dimens.spacing16)
                .width(MainTheme.dimens.spacing24),
            onClick = onClick,
        ) {
            PelneTroIcon(icon = icons)
        }
    }
}
