package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.ConnectingProgressBar
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.ProgressBar
import com.pelnetro.design.theme.Icons

/**
 * Forwards to DynamicButtonInformationScreen and passes no button labels, so the callee's
 * defaults decide them. The two actions default to empty lambdas, and content and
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
    onBackClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) = DynamicButtonInformationScreen(
    modifier = modifier,
    title = title,
    // The header slot stacks the given content (or, without it, the image or the info icon)
    // above the progress bar, which runs indeterminate when animated.
    icon = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            when {
                content != null -> content()
                imageUrl != null -> ProductImage(imageUrl = imageUrl, scale = contentScalePredefined)
                showInfoIcon -> PelneTroIcon(icon = Icons.INFO_CIRCLE)
            }
            if (showProgressIndicator) {
                if (animateProgressIndicator) ConnectingProgressBar() else ProgressBar(progress = 0f)
            }
        }
    },
    infoMessage = infoMessage,
    subInfoMessage = secondaryMessage.takeIf { showInfoText },
    onPrimaryClick = primaryButtonAction,
    onSecondaryClick = secondaryButtonAction,
    scale = contentScalePredefined,
    onBackClick = onBackClick,
    onCloseClick = onCloseClick,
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
