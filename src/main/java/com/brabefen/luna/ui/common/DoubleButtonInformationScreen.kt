package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview

/**
 * Thin wrapper over DynamicButtonInformationScreen. The secondary button stays hidden unless
 * showSecondaryButton is true, even though its text is always required. Click handlers default to
 * no-op lambdas, not null.
 */
@Composable
fun DoubleButtonInformationScreen(
    modifier: Modifier? = Modifier,
    title: String,
    icon: @Composable (() -> Unit)? = null,
    infoMessage: String,
    subtitle: String? = null,
    showIcon: Boolean = false,
    showSubtitle:  Boolean = false,
    primaryButtonText: String,
    secondaryButtonText: String,
    showSecondaryButton: Boolean = false,
    onPrimaryClick: (() -> Unit)? = {},
    onSecondaryClick: (() -> Unit)? = {},
    onTertiaryClick: (() -> Unit)? = {},
    onQuaternaryClick: (() -> Unit)? = {},
    footerText: String? = null,
    contentScale: ContentScale? = ContentScale.Fit,
    showFooter: Boolean = false,
) {
    // The primary button is always passed without an icon. Every other argument, including the
    // tertiary and quaternary handlers, is forwarded unchanged.
    DynamicButtonInformationScreen(
        modifier = modifier,
        title = title,
        icon = icon,
        infoMessage = infoMessage,
        subtitle = subtitle,
        showIcon = showIcon,
        showSubtitle = showSubtitle,
        primaryButtonText = primaryButtonText,
        primaryButtonIcon = null,
        secondaryButtonText = secondaryButtonText,
        showSecondaryButton = showSecondaryButton,
        showFooter = showFooter,
        footerText = footerText,
        contentScale = contentScale,
        onPrimaryClick = onPrimaryClick,
        onSecondaryClick = onSecondaryClick,
        onTertiaryClick = onTertiaryClick,
        onQuaternaryClick = onQuaternaryClick,
    )
}


/**
 * Preview only: icon and footer shown, secondary button hidden.
 */
@Preview
@Composable
fun DoubleButtonInformationScreenPreview() {
    DoubleButtonInformationScreen(
        title = "Screen Title",
        icon = {
           iconContent()
           },
        infoMessage = "Some Message Displayed Here",
        subtitle = null,
        showIcon = true,
        showSubtitle = true,
        primaryButtonText = "Primary Button Text",
        secondaryButtonText = "Secondary Button Text",
        showSecondaryButton = false,
        showFooter = true,
    )
}
