/*
 * Builds a full-screen confirmation-style layout: a top bar, a large centered icon, a paragraph
 * message, and up to three stacked buttons pushed to the bottom of the screen. It is followed by
 * preview composables, one for each combination of buttons. Callers control what appears through
 * nullable button labels and the top-bar booleans. Each click and back event is forwarded to a
 * caller lambda, and all of those default to doing nothing. System back is intercepted only while
 * the back handler is enabled, which by default is only when neither top-bar icon is shown.
 */
package com.brabefen.luna.ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Shared default for the icon's width and height, used when callers don't pass iconSize.
 */
val DefaultIconSize = 72.dp
/**
 * Shared default for the gap between the top of the content area and the icon.
 */
val DefaultIconTopSpacing = 96.dp

/**
 * The default for backHandlerEnabled is derived from the two top-bar flags. For example,
 * showBackButton = true gives false, so system back is not captured here. With both flags false it
 * gives true, so system back calls onBackPressed. Nothing links onBackPressed to onBackClick, so
 * callers wanting the same behaviour must pass both.
 */
@Composable
fun HeroIconScreen(
    modifier: Modifier = Modifier,
    icons: Icons = Icons.CHECK,
    iconTint: Color = MainTheme.colors.contentPrimary,
    iconSize: Dp = DefaultIconSize,
    iconTopSpacing: Dp = DefaultIconTopSpacing,
    title: String,
    message: String,
    messageText: AnnotatedString? = null,
    textAlign: TextAlign = TextAlign.Center,
    showCloseButton: Boolean = false,
    showBackButton: Boolean = false,
    backHandlerEnabled: Boolean = !(showCloseButton || showBackButton),
    primaryText: String? = null,
    tertiaryText: String? = null,
    secondaryText: String? = null,
    onCloseClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onBackPressed: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onTertiaryClick: () -> Unit = {},
) {
    // When disabled, this handler does not consume the back event, and it falls through to other
    // registered handlers or the activity's default.
    BackHandler(
        enabled = backHandlerEnabled,
        onBack = {
            onBackPressed()
        },
    )
    // Each flag picks an icon resource id or null, and the nav and action clicks map to
    // onBackClick and onCloseClick respectively.
    Scaffold(
        modifier = modifier,
        topBar =
        {
            PelneTroTopBar(
                title = title,
                navIcon = if (showBackButton) Icons.ARROW_LEFT.resId else null,
                actionIcon = if (showCloseButton) Icons.XMARK.resId else null,
                onNavClick = onBackClick,
                onActionClick = onCloseClick,
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padding comes before size, so the top and bottom gaps sit outside the icon and the
            // drawn icon stays exactly iconSize.
            PelneTroIcon(
                icon = icons,
                tint = iconTint,
                modifier = Modifier
                    .padding(top = iconTopSpacing, bottom = MainTheme.dimens.spacing64)
                    .size(iconSize),
            )
            // A non-null messageText takes precedence for the visible text, and message is then
            // used only for accessibility.
            if (messageText == null) {
                PelneTroParagraphMediumText(
                    text = message,
                    textAlign = textAlign,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            // Setting contentDescription explicitly makes screen readers announce
                            // this string for the text node.
                            contentDescription = message
                        }
                        .padding(horizontal = MainTheme.dimens.spacing16),
                )
            } else {
                PelneTroParagraphMediumText(
                    text = messageText,
                    textAlign = textAlign,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            // Screen readers announce the plain message, not the annotated text,
                            // so callers must keep message consistent with messageText.
                            contentDescription = message
                        }
                        .padding(horizontal = MainTheme.dimens.spacing16),
                )
            }

            // The weighted spacer takes all remaining column height, which pushes the button dock
            // to the bottom however short the message is.
            Spacer(Modifier.weight(1f))
            PelneTroButtonDock {
                // A button appears only when its label is non-null; an empty string still renders
                // an empty button.
                primaryText?.let {
                    PelneTroPrimaryButton(
                        text = it,
                        onClick = onPrimaryClick,
                    )
                }
                // The 12 dp spacer is tied to the secondary button, not to the primary. So with
                // primaryText null, the gap still appears above the secondary button.
                secondaryText?.let {
                    PelneTroVerticalSpacer12()
                    PelneTroSecondaryButton(
                        text = it,
                        onClick = onSecondaryClick,
                    )
                }
                // Same pattern as the secondary button: the spacer is emitted with the tertiary
                // button, whichever buttons precede it.
                tertiaryText?.let {
                    PelneTroVerticalSpacer12()
                    PelneTroTertiaryButton(
                        text = it,
                        onClick = onTertiaryClick,
                    )
                }
            }
        }
    }
}

/**
 * Preview with all three labels set, showing both 12 dp gaps in the dock.
 */
@Composable
@Preview
fun HeroIconScreenAllButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
        primaryText = "Primary Button",
        tertiaryText = "Tertiary Button",
        secondaryText = "Secondary Button",
    )
}

@Composable
@Preview
fun HeroIconScreenPrimaryButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
        primaryText = "Primary Button",
    )
}

@Composable
@Preview
fun HeroIconScreenPrimarySecondaryButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
        primaryText = "Primary Button",
        secondaryText = "Secondary Button",
    )
}

@Composable
@Preview
fun HeroIconScreenPrimaryTertiaryButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
        primaryText = "Primary Button",
        tertiaryText = "Tertiary Button",
    )
}

/**
 * Preview with primaryText null, which shows the leading spacer above the secondary button.
 */
@Composable
@Preview
fun HeroIconScreenSecondaryButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
        secondaryText = "Secondary Button",
    )
}

@Composable
@Preview
fun HeroIconScreenSecondaryTertiaryButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
        tertiaryText = "Tertiary Button",
        secondaryText = "Secondary Button",
    )
}

@Composable
@Preview
fun HeroIconScreenTertiaryButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
        tertiaryText = "Tertiary Button",
    )
}

/**
 * Preview with no labels, so the dock renders with no buttons inside it.
 */
@Composable
@Preview
fun HeroIconScreenWithoutButton() {
    HeroIconScreen(
        title = "Title",
        message = "Ea quis fugiat aliqua nisi fugiat Lorem occaecat dolor eiusmod magna ea. Eu cupidatat est dolor incididunt enim.",
    )
}
