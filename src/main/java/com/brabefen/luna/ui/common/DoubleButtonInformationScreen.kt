/*
 * Turns a set of show flags and optional pieces into a single call to
 * DynamicButtonInformationScreen, which receives a nullable value for each optional piece. A
 * preview renders the result with sample texts and an info icon.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.Icons

/**
 * The showIcon, showSubtitle and showFooter flags all default to false, so an icon, subtitle or
 * footer given without its flag is dropped. For example, subtitle = "Note" with showSubtitle =
 * false reaches the inner screen as null. The click handlers default to empty lambdas, while
 * onBackClick defaults to null.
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
    imageUrl: String? = null,
    onBackClick: (() -> Unit)? = null,
) {
    // The primary button is always shown. The icon, subtitle and footer are passed only when
    // their show flags are set. Every other argument, including the tertiary and quaternary
    // handlers, is forwarded unchanged.
    DynamicButtonInformationScreen(
        modifier = modifier,
        title = title,
        icon = icon.takeIf { showIcon },
        infoMessage = infoMessage,
        subInfoMessage = subtitle.takeIf { showSubtitle },
        showPrimaryButton = true,
        primaryButtonText = primaryButtonText,
        secondaryButtonText = secondaryButtonText,
        showSecondaryButton = showSecondaryButton,
        footerText = footerText.takeIf { showFooter },
        scale = contentScale,
        onPrimaryClick = onPrimaryClick,
        onSecondaryClick = onSecondaryClick,
        onTertiaryClick = onTertiaryClick,
        onFourthClick = onQuaternaryClick,
        imageUrl = imageUrl,
        onBackClick = onBackClick,
    )
}


/**
 * Both subtitle and footerText are null here. So although showSubtitle and showFooter are set,
 * null is still passed for both, and only the icon and the primary button are requested.
 */
@Preview
@Composable
fun DoubleButtonInformationScreenPreview() {
    DoubleButtonInformationScreen(
        title = "Screen Title",
        icon = {
           PelneTroIcon(icon = Icons.INFO_CIRCLE)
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
