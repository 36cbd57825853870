/*
 * Builds the app's Compose buttons: primary, secondary, tertiary, destructive and round icon
 * variants. Each variant chooses colors, a border and a shape, then hands everything to
 * BaseButton, which wraps the Material Button. The text variants remember a
 * MutableInteractionSource, collect its pressed state and pick the pressed or normal theme color
 * set from it. They pass that same source to BaseButton, so touches on the Button feed back into
 * the state that recolors it. BaseButton takes its size metrics from ButtonProperty for the given
 * ButtonType and draws either a lone icon or a row of icon and text. The round-button helpers turn
 * the filled, dark, enabled and pressed flags into a border, an icon tint and a background color.
 */
package com.pelnetro.design.composables.button

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer4
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Filled main-action button, full width by default. The lint suppression covers the modifier
 * parameter, whose default is fillMaxWidth rather than a bare Modifier. Its colors switch between
 * the theme's pressed and normal primary sets on each recomposition caused by the pressed state.
 */
@SuppressLint("ModifierParameter")
@Composable
fun PelneTroPrimaryButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: String?,
    icons: Icons? = null,
    buttonType: ButtonType = ButtonType.MEDIUM,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Remembered so the same instance survives recomposition. A new source on every pass would
    // start with no press in progress, so the pressed colors would never stick.
    val interactionSource = remember { MutableInteractionSource() }
    // The State becomes true while a press is in progress. Reading it below during composition
    // makes this function recompose when it flips, which swaps the color set.
    val isPrimaryPressed = interactionSource.collectIsPressedAsState()
    BaseButton(
        modifier = modifier,
        type = buttonType,
        text = text,
        colors = getPrimaryColors(isPrimaryPressed.isPrimaryPressed()),
        source = interactionSource,
        enabled = enabled,
        icons = icons,
        tint = null,
        onClick = onClick
    )
}

/**
 * Icon-only primary button, 48 spacing units wide by default. It keeps no interaction source of
 * its own, so it uses the fixed no-argument getPrimaryColors() and has no pressed color set.
 */
@SuppressLint("ModifierParameter")
@Composable
fun PelneTroPrimaryIconButton(
    modifier: Modifier = Modifier.width(MainTheme.dimens.spacing48),
    enabled: Boolean,
    icon: Icons,
    onClick: () -> Unit
) {
    // No source is passed here, so BaseButton's default MutableInteractionSource() is used.
    BaseButton(
        modifier = modifier,
        type = ButtonType.ICON,
        text = null,
        colors = getPrimaryColors(),
        enabled = enabled,
        icons = icon,
        tint = null,
        onClick = onClick
    )
}

/**
 * Outlined variant. Both the fill and the 1dp border color follow the pressed state read from the
 * same remembered source.
 */
@SuppressLint("ModifierParameter")
@Composable
fun PelneTroSecondaryButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: String?,
    icons: Icons? = null,
    buttonType: ButtonType = ButtonType.MEDIUM,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isSecondaryPressed = interactionSource.collectIsPressedAsState()
    // The BorderStroke is rebuilt on every recomposition, so its color flips to
    // buttonStrokePressed together with the fill while the button is pressed.
    BaseButton(
        modifier = modifier,
        type = buttonType,
        text = text,
        colors = getSecondaryColors(isSecondaryPressed.isSecondaryPressed()),
        stroke = BorderStroke(
            1.dp,
            getSecondaryBorderStrokeColor(isSecondaryPressed.isSecondaryPressed())
        ),
        source = interactionSource,
        enabled = enabled,
        icons = icons,
        tint = null,
        onClick = onClick
    )
}

/**
 * Icon-only outlined button with a transparent background and a fixed borderDivider border. It
 * does not track presses.
 */
@SuppressLint("ModifierParameter")
@Composable
fun PelneTroSecondaryIconButton(
    modifier: Modifier = Modifier.width(MainTheme.dimens.spacing48),
    enabled: Boolean,
    icon: Icons,
    onClick: () -> Unit
) {
    BaseButton(
        modifier = modifier,
        type = ButtonType.ICON,
        text = null,
        colors = getSecondaryColors(),
        stroke = BorderStroke(1.dp, MainTheme.colors.borderDivider),
        enabled = enabled,
        icons = icon,
        tint = null,
        onClick = onClick
    )
}

/**
 * Text-only variant. It takes no icon parameter and passes icons = null, so BaseButton's row holds
 * at most the text.
 */
@SuppressLint("ModifierParameter")
@Composable
fun PelneTroTertiaryButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: String?,
    buttonType: ButtonType = ButtonType.MEDIUM,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isTertiaryPressed = interactionSource.collectIsPressedAsState()
    BaseButton(
        modifier = modifier,
        type = buttonType,
        text = text,
        colors = getTertiaryColors(isTertiaryPressed.isTertiaryPressed()),
        source = interactionSource,
        enabled = enabled,
        icons = null,
        tint = null,
        onClick = onClick
    )
}

/**
 * Icon-only counterpart of the tertiary button. Its colors come from the no-argument
 * getTertiaryColors().
 */
@SuppressLint("ModifierParameter")
@Composable
fun PelneTroTertiaryIconButton(
    modifier: Modifier = Modifier.width(MainTheme.dimens.spacing48),
    enabled: Boolean,
    icon: Icons,
    onClick: () -> Unit
) {
    BaseButton(
        modifier = modifier,
        type = ButtonType.ICON,
        text = null,
        colors = getTertiaryColors(),
        enabled = enabled,
        icons = icon,
        tint = null,
        onClick = onClick
    )
}

/**
 * @param text null if text is not needed
 * @param enabled whether the button can be clicked
 * @param onClick lambda for onClick
 * @param shape button shape. [RoundedCornerShape] by default
 * @param type see [ButtonType] for available types and properties. [ButtonType.ICON] and [ButtonType.ROUND_BUTTON] show only the [painter]
 */
@Composable
fun BaseButton(
    modifier: Modifier,
    type: ButtonType,
    text: String?,
    colors:ButtonColors,
    stroke: BorderStroke? = null,
    source: MutableInteractionSource? = MutableInteractionSource(),
    shape: Shape = RoundedCornerShape(MainTheme.dimens.buttonRoundedCornerSize),
    enabled: Boolean,
    icons: Icons? = null,
    tint: Color? = null,
    painter: Painter? = icons?.let { painterResource(id = it.resId) },
    onClick: () -> Unit,
) {
    // ButtonProperty supplies minHeight, contentPadding, iconSize, isTrailing and textStyle for
    // this type. The painter parameter defaults to a painter loaded from icons.resId, so callers
    // that pass only icons still get an image in the icon-only branch.
    val buttonProperty = ButtonProperty(type)
    // requiredHeightIn enforces the minimum height even when the parent offers less space. A null
    // elevation draws the button without shadow elevation.
    Button(
        onClick = onClick,
        modifier = modifier.requiredHeightIn(min = buttonProperty.minHeight),
        enabled = enabled,
        interactionSource = source,
        elevation = null,
        shape = shape,
        border = stroke,
        colors = colors,
        contentPadding = buttonProperty.contentPadding
    ) {
        // ICON and ROUND_BUTTON draw only the painter, and text is ignored. If painter is null,
        // for example when both icons and painter are null, the button is empty.
        if (type == ButtonType.ICON || type == ButtonType.ROUND_BUTTON) {
            painter?.let {
                // A null tint uses the PelneTroIcon overload without a tint argument.
                if (tint != null) {
                    PelneTroIcon(
                        modifier = Modifier.size(buttonProperty.iconSize),
                        painter = it,
                        tint = tint
                    )
                } else {
                    PelneTroIcon(
                        modifier = Modifier.size(buttonProperty.iconSize),
                        painter = it
                    )
                }
            }
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Leading icon. When isTrailing is false and an icon is given, the row is icon, a
                // 13dp gap, then the text.
                if (buttonProperty.isTrailing.not() && icons != null) {
                    PelneTroIcon(
                        modifier = Modifier
                            .padding(end = IconPadding)
                            .size(buttonProperty.iconSize),
                        icon = icons
                    )
                }

                // The text wraps to at most two lines, then ends in an ellipsis. The explicit
                // SemiBold weight takes precedence over any weight set in textStyle.
                text?.let {
                    Text(
                        text = it,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = buttonProperty.textStyle
                    )
                }

                // Trailing placement mirrors the leading case, with the gap on the start side. For
                // any one type, only one of the two icon branches can run.
                if (buttonProperty.isTrailing && icons != null) {
                    PelneTroIcon(
                        modifier = Modifier
                            .padding(start = IconPadding)
                            .size(buttonProperty.iconSize),
                        icon = icons
                    )
                }
            }
        }
    }
}

/**
 * Circular icon button with an optional centered caption below it. It passes icons = null and an
 * explicit painter to BaseButton, so the painter loaded from icon.resId is the only image source
 * and iconTint always applies.
 */
@Composable
fun PelneTroRoundIconButton(
    modifier: Modifier = Modifier,
    filled: Boolean = false,
    enabled: Boolean = true,
    icon: Icons,
    dark: Boolean = false,
    text: String? = null,
    painter: Painter? = painterResource(icon.resId),
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isRoundPressed = interactionSource.collectIsPressedAsState()

    // getRoundedButtonBorder applies its rules in order, and a null result draws no outline.
    val border = getRoundedButtonBorder(filled, dark, enabled)
    // The icon is tinted explicitly, so the contentColor below does not decide the icon's color.
    val iconTint = getRoundedButtonIconTint(enabled, dark)
    // While pressed, the background switches to its "active" shade. The disabled background reuses
    // the idle shade for the same dark flag. A dark disabled button gets contentInversePrimary at
    // 32% alpha as its content color, the same value getRoundedButtonIconTint returns for that
    // case.
    val colors = with(MainTheme.colors) {
        ButtonDefaults.buttonColors(
            backgroundColor = getRoundedButtonBackground(
                isRoundPressed.isRoundPressed(),
                dark
            ),
            contentColor = contentPrimary,
            disabledBackgroundColor = getRoundedButtonBackground(
                false,
                dark
            ),
            disabledContentColor = if (dark) contentInversePrimary.copy(alpha = 0.32f) else contentInversePrimary
        )
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        BaseButton(
            modifier = modifier,
            type = ButtonType.ROUND_BUTTON,
            text = null,
            colors = colors,
            stroke = border,
            source = interactionSource,
            shape = CircleShape,
            enabled = enabled,
            icons = null,
            tint = iconTint,
            painter = painter,
            onClick = onClick
        )
        // The dark check comes before the enabled check. So a dark disabled caption stays
        // full-alpha contentInversePrimary while its icon dims to 32%, and a light disabled
        // caption uses contentDisabled.
        text?.let {
            PelneTroVerticalSpacer4()
            PelneTroLabelMediumText(
                text = it,
                color = when {
                    dark -> MainTheme.colors.contentInversePrimary
                    enabled -> MainTheme.colors.contentPrimary
                    else -> MainTheme.colors.contentDisabled
                },
                textAlign = TextAlign.Center,
                maxLines = 2
            )
        }
    }
}

/**
 * Reads the value inside composition, so the caller recomposes when the press state changes.
 */
private fun State<Boolean>.isPrimaryPressed(): Boolean = this.value

/**
 * The pressed-aware overload picks from the theme's predefined primary color sets. The no-argument
 * overload further down builds its colors from individual theme tokens.
 */
@Composable
private fun getPrimaryColors(isPrimaryPressed:Boolean) = when (isPrimaryPressed) {
    true -> MainTheme.colors.buttonColors.primaryButtonPressedColors
    false -> MainTheme.colors.buttonColors.primaryButtonColors
}


/**
 * Like isPrimaryPressed, this reads the pressed state during composition so the secondary button
 * recomposes on press.
 */
private fun State<Boolean>.isSecondaryPressed(): Boolean = this.value

/**
 * Supplies only the border color. The width stays at the 1dp set in PelneTroSecondaryButton.
 */
@Composable
private fun getSecondaryBorderStrokeColor(isPressed : Boolean) = when {
    isPressed -> MainTheme.colors.buttonColors.buttonStrokePressed
    else -> MainTheme.colors.buttonColors.buttonStroke
}

/**
 * Returns the theme's pressed or normal secondary color set, matching the border color chosen by
 * getSecondaryBorderStrokeColor.
 */
@Composable
private fun getSecondaryColors(isPressed : Boolean) = when (isPressed) {
    true -> MainTheme.colors.buttonColors.secondaryButtonPressedColors
    false -> MainTheme.colors.buttonColors.secondaryButtonColors
}

/**
 * Reads the pressed state for the tertiary button in the same way as the primary and secondary
 * helpers.
 */
private fun State<Boolean>.isTertiaryPressed(): Boolean = this.value

/**
 * Returns the theme's pressed or normal tertiary color set for PelneTroTertiaryButton.
 */
@Composable
private fun getTertiaryColors(isTertiaryPressed : Boolean) = when(isTertiaryPressed){
    true ->  MainTheme.colors.buttonColors.tertiaryButtonPressedColors
    false ->  MainTheme.colors.buttonColors.tertiaryButtonColors
}


/**
 * Enabled buttons use the inverse primary background and content. Disabled buttons fall back to
 * the disabled background and content tokens.
 */
@Composable
fun getPrimaryColors() = with(MainTheme.colors) {
    ButtonDefaults.buttonColors(
        backgroundColor = backgroundInversePrimary,
        contentColor = contentInversePrimary,
        disabledBackgroundColor = backgroundDisabled,
        disabledContentColor = contentDisabled
    )
}

/**
 * A transparent enabled background lets whatever lies behind the button show through inside its
 * border. When disabled, it fills with backgroundPrimary instead.
 */
@Composable
fun getSecondaryColors() = with(MainTheme.colors) {
    ButtonDefaults.buttonColors(
        backgroundColor = Color.Transparent,
        contentColor = contentPrimary,
        disabledBackgroundColor = backgroundPrimary,
        disabledContentColor = contentDisabled
    )
}

/**
 * The background stays backgroundPrimary whether enabled or disabled. Only the content color
 * changes, to contentDisabled.
 */
@Composable
fun getTertiaryColors() = with(MainTheme.colors) {
    ButtonDefaults.buttonColors(
        backgroundColor = backgroundPrimary,
        contentColor = contentPrimary,
        disabledBackgroundColor = backgroundPrimary,
        disabledContentColor = contentDisabled
    )
}

/**
 * Negative-colored content on the primary background, dimmed to contentDisabled when disabled.
 */
@Composable
fun getDestructiveColors() = with(MainTheme.colors) {
    ButtonDefaults.buttonColors(
        backgroundColor = backgroundPrimary,
        contentColor = contentNegative,
        disabledBackgroundColor = backgroundPrimary,
        disabledContentColor = contentDisabled
    )
}

/**
 * Callers may override colors and stroke. Null colors fall back to getDestructiveColors(), and a
 * null stroke draws no border.
 */
@SuppressLint("ModifierParameter")
@Composable
fun PelneTroDestructiveButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: String?,
    icons: Icons? = null,
    colors: ButtonColors? = null,
    stroke: BorderStroke? = null,
    buttonType: ButtonType = ButtonType.MEDIUM,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    BaseButton(
        modifier = modifier,
        type = buttonType,
        text = text,
        colors = colors ?: getDestructiveColors(),
        stroke = stroke,
        enabled = enabled,
        icons = icons,
        tint = null,
        onClick = onClick
    )
}


/**
 * Shows all four light/dark and enabled/disabled combinations of the outlined (filled = false)
 * round button, each with a caption.
 */
@Preview(backgroundColor = 0xCCCCCCCC, showBackground = true)
@Composable
fun RoundButtonPreview() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        PelneTroRoundIconButton(
            onClick = {},
            icon = Icons.STOP,
            dark = false,
            filled = false,
            text = "Light",
        )

        PelneTroRoundIconButton(
            onClick = {},
            icon = Icons.STOP,
            enabled = false,
            dark = false,
            filled = false,
            text = "Disabled",
        )

        PelneTroRoundIconButton(
            onClick = {},
            icon = Icons.STOP,
            enabled = true,
            dark = true,
            filled = false,
            text = "Dark",
        )

        PelneTroRoundIconButton(
            onClick = {},
            icon = Icons.STOP,
            enabled = false,
            dark = true,
            filled = false,
            text = "Dark disabled",
        )
    }
}

/**
 * Feeds the pressed flag into getRoundedButtonBackground as its active argument.
 */
private fun State<Boolean>.isRoundPressed(): Boolean = this.value

/**
 * The first matching rule wins. Disabled and light gives borderDivider whatever filled is. Filled
 * and dark gives contentInversePrimary at 80%. Unfilled and dark gives no border, even when
 * disabled, because the first rule needs dark to be false. Unfilled, light and enabled gives
 * borderDivider. Filled, light and enabled gives contentPrimary. Every border is 2dp wide.
 */
@Composable
fun getRoundedButtonBorder(filled: Boolean, dark: Boolean, enabled: Boolean): BorderStroke? = when {
    enabled.not() && dark.not() -> BorderStroke(BorderWidth, MainTheme.colors.borderDivider)
    filled && dark -> BorderStroke(
        BorderWidth,
        MainTheme.colors.contentInversePrimary.copy(alpha = .8f)
    )
    filled.not() && dark -> null
    filled.not() -> BorderStroke(BorderWidth, MainTheme.colors.borderDivider)
    else -> BorderStroke(BorderWidth, MainTheme.colors.contentPrimary)
}

@Composable
fun getRoundedButtonIconTint(enabled: Boolean, dark: Boolean): Color {
    return when {
        dark -> if (enabled) MainTheme.colors.contentInversePrimary else MainTheme.colors.contentInversePrimary.copy(
            alpha = 0.32f
        )
        else -> if (enabled) MainTheme.colors.contentPrimary else MainTheme.colors.contentDisabled
    }
}

@Composable
fun getRoundedButtonBackground(active: Boolean, dark: Boolean): Color = when {
    dark && active -> MainTheme.colors.contentPrimary.copy(alpha = .6f)
    dark.not() && active -> MainTheme.colors.contentPrimary.copy(alpha = .06f)
    dark -> MainTheme.colors.contentPrimary.copy(alpha = .4f)
    else -> MainTheme.colors.contentInversePrimary
}

/**
 * Used only for the round-button borders. The secondary buttons use their own 1dp width.
 */
private val BorderWidth = 2.dp
/**
 * The gap between the icon and the text in BaseButton's row, on whichever side faces the text.
 */
private val IconPadding = 13.dp
