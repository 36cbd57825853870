/*
 * Draws flat circular buttons for the livestream view, each with an icon inside the circle and an
 * optional text label below it. The two RoundColorButton overloads differ only in how the icon is
 * given, as a drawable resource id or as a design-system Icons value. Both pass their icon as a
 * slot lambda to RoundColorButtonInternal, which handles layout, colors and clicks. The three
 * previews all use the Icons overload.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Round button with a drawable resource icon and an optional label below it.
 */
@Composable
internal fun RoundColorButton(
    modifier: Modifier = Modifier,
    size: Dp = MainTheme.dimens.spacing64,
    label: String? = null,
    @DrawableRes iconRes: Int,
    backgroundColor: Color,
    labelColor: Color? = null,
    iconTint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    onClick: () -> Unit
) {
    RoundColorButtonInternal(
        modifier = modifier,
        size = size,
        label = label,
        backgroundColor = backgroundColor,
        labelColor = labelColor,
        onClick = onClick
    ) {
        // The label doubles as the content description, so a button with a null label gives the
        // icon a null description.
        Icon(
            painterResource(id = iconRes),
            contentDescription = label,
            tint = iconTint
        )
    }
}

/**
 * Shared body of both overloads: only the caller's iconComposition decides what is drawn inside
 * the circle.
 */
@Composable
internal fun RoundColorButtonInternal(
    modifier: Modifier = Modifier,
    size: Dp = 64.dp,
    label: String? = null,
    backgroundColor: Color,
    labelColor: Color? = null,
    onClick: () -> Unit,
    iconComposition: @Composable RowScope.() -> Unit,
) {
    // The default iconTint is read from LocalContentColor in the caller's scope, before this
    // Button provides its own content color, so that default does not follow
    // contentInversePrimary.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = MainTheme.colors.contentInversePrimary
    )

    // The caller's modifier applies to the whole column, while size applies only to the button, so
    // a long label can make the column wider than size.
    Column(modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // remember keeps the same interaction source across recompositions, so the button's press
        // state carries over.
        val interactionSource = remember { MutableInteractionSource() }
        // The button has zero elevation, and a square size clipped to CircleShape makes it a
        // circle.
        Button(
            onClick = onClick,
            modifier = Modifier.size(size),
            interactionSource = interactionSource,
            elevation = ButtonDefaults.elevation(0.dp),
            shape = CircleShape,
            colors = buttonColors,
            content = iconComposition
        )
        // Only a null label skips the spacer and text. An empty string still adds the 8 spacing. A
        // missing labelColor falls back to the same inverse primary used for the button content.
        if (label != null) {
            PelneTroVerticalSpacer8()
            PelneTroLabelMediumText(
                text = label,
                color = labelColor ?: MainTheme.colors.contentInversePrimary
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0x77777777)
@Composable
fun RoundButtonPreviewLabeled() {
    // Labeled case with an explicit black label color and the default icon tint.
    RoundColorButton(
        size = 64.dp,
        label = "Expand",
        icon = Icons.MINIMIZE,
        backgroundColor = Color(127, 255, 127, 127),
        labelColor = Color.Black,
        onClick = {}
    )
}

@Preview(showBackground = true, backgroundColor = 0x77777777)
@Composable
fun RoundButtonPreviewNoLabel() {
    // Unlabeled case: only the circle is drawn, with no spacer below.
    RoundColorButton(
        size = 64.dp,
        icon = Icons.EXPAND,
        backgroundColor = Color(255, 127, 127, 127),
        iconTint = Color.White,
        onClick = {}
    )
}

@Preview(showBackground = true, backgroundColor = 0x77777777)
@Composable
fun RoundButtonPreviewWhiteLabel() {
    // Labeled case without labelColor, so the label takes the theme fallback color.
    RoundColorButton(
        size = 64.dp,
        label = "Hej",
        icon = Icons.MIC_SLASH,
        backgroundColor = Color(255, 127, 127, 127),
        iconTint = Color.White,
        onClick = {}
    )
}

/**
 * Overload that takes an Icons value. The icon is drawn at a fixed 36 dp whatever size is, and the
 * label is not passed to the icon.
 */
@Composable
internal fun RoundColorButton(
    modifier: Modifier = Modifier,
    size: Dp = 64.dp,
    label: String? = null,
    icon: Icons,
    backgroundColor: Color,
    labelColor: Color? = null,
    iconTint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    onClick: () -> Unit
) {
    RoundColorButtonInternal(
        modifier = modifier,
        size = size,
        label = label,
        backgroundColor = backgroundColor,
        labelColor = labelColor,
        onClick = onClick
    ) {
        PelneTroIcon(
            modifier = Modifier.size(36.dp),
            icon = icon,
            tint = iconTint
        )
    }
}
