package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview

/**
 * Forwards every argument unchanged to DynamicButtonInformationScreen and passes no button labels,
 * so the callee's defaults decide them. The two actions default to empty lambdas, and content and
 * imageUrl default to null.
 */
@Composable
fun NoButtonInformationScreen(
    modifier: Modifier = Modifier,
    title: String,
    content: (@Composable () -> Unit)? = null,
    infoMessage: String,
    secondaryMessage: String? = null,
    showProgressIndicator: Boolean = false,
    animateProgressIndicator: Boolean = false,
    showInfoIcon: Boolean = false,
    primaryButtonAction: () -> Unit = {},
    secondaryButtonAction: () -> Unit = {},
    imageUrl: String? = null,
    contentScalePredefined: ContentScale = ContentScale.Fit,
    showInfoText: Boolean = false,
) = DynamicButtonInformationScreen(
    modifier = modifier,
    title = title,
    content = content,
    infoMessage = infoMessage,
    secondaryMessage = secondaryMessage,
    showProgressIndicator = showProgressIndicator,
    animateProgressIndicator = animateProgressIndicator,
    showInfoIcon = showInfoIcon,
    primaryButtonAction = primaryButtonAction,
    secondaryButtonAction = secondaryButtonAction,
    imageUrl = imageUrl,
    contentScalePredefined = contentScalePredefined,
    showInfoText = showInfoText,
)

@Preview
@Composable
fun NoButtonInformationScreenPreview() {
    // The preview leaves content and imageUrl null, so only the text and the animated progress
    // indicator are exercised.
    NoButtonInformationScreen(
        title = "Screen Title",
        infoMessage = "Some Message Displayed Here",
        secondaryMessage = "Some other Message Displayed Here",
        showProgressIndicator = true,
        animateProgressIndicator = true,
        showInfoText = true
    )
}
