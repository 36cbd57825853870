/*
 * Renders a full-screen error page from caller-supplied text and callbacks, holding no state of
 * its own. A top bar carries the title and optional back and close icons. Below it come a tinted
 * exclamation icon, the message and optional extra content. A bottom-docked primary button,
 * sometimes followed by a tertiary one, completes the page, and a preview composable renders it
 * with sample values.
 */
package com.brabefen.luna.orchestra.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer64
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Every click is forwarded to the matching lambda, and each one except the secondary defaults to a
 * no-op. The back and close handlers stay wired to the top bar even when showBack or showClose is
 * false; in that case only a null icon is passed.
 */
@Composable
fun IHSGenericErrorScreen(
    onCloseClick: () -> Unit = {},
    title: String,
    message: String,
    textAlign: TextAlign = TextAlign.Center,
    showClose: Boolean,
    showBack: Boolean,
    primaryButtonText: String,
    onBackClick: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    content: @Composable (() -> Unit)? = null,
    secondaryButtonText: String?,
    onSecondaryClick: (() -> Unit)?
) {
    MainTheme {
        Surface {
            // The Column and the Box are both emitted into the Scaffold's content slot with the
            // same insets. The Box comes second and fills the height with bottom alignment, so the
            // button dock is drawn over the lower edge of the Column.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        navIcon = if (showBack) Icons.ARROW_LEFT.resId else null,
                        onNavClick = onBackClick,
                        actionIcon = if (showClose) Icons.XMARK.resId else null,
                        onActionClick = onCloseClick
                    )
                }
            ) { paddingValues ->

                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    PelneTroVerticalSpacer64()

                    // The icon is sized with the theme's spacing80 dimension rather than an icon
                    // size, and it is tinted with the theme's error colour.
                    PelneTroIcon(
                        modifier = Modifier.size(MainTheme.dimens.spacing80),
                        icon = Icons.EXCLAMATION_CIRCLE,
                        tint = MainTheme.colors.error
                    )
                    PelneTroVerticalSpacer64()

                    // The semantics description is set to the full message, so accessibility
                    // services announce it as a single description, and it comes before the
                    // padding.
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .semantics { contentDescription = message }
                            .padding(horizontal = MainTheme.dimens.spacing16)
                            .padding(top = MainTheme.dimens.spacing8),
                        text = message,
                        textAlign = textAlign
                    )

                    PelneTroVerticalSpacer16()

                    // When content is null, nothing is emitted after the 16 spacer.
                    content?.invoke()
                }

                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    PelneTroButtonDock {

                        PelneTroPrimaryButton(
                            text = primaryButtonText,
                            onClick = onPrimaryClick
                        )

                        // Both the text and the handler must be non-null. If either one is
                        // missing, the spacer and the tertiary button are both left out, leaving
                        // only the primary button.
                        if (secondaryButtonText != null && onSecondaryClick != null) {
                            PelneTroVerticalSpacer12()
                            PelneTroTertiaryButton(
                                text = secondaryButtonText,
                                onClick = onSecondaryClick
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun ErrorScreenPreviews() {
    // Passing non-null content and both secondary values makes the preview render every optional
    // branch, with the close icon shown and the back icon hidden.
    IHSGenericErrorScreen(
        onCloseClick = {},
        title = "Error Screen Title",
        message = "Error Message!",
        showClose = true,
        showBack = false,
        primaryButtonText = "Primary Button",
        onBackClick = {},
        onPrimaryClick = {},
        content = {},
        secondaryButtonText = "Skip for now",
        onSecondaryClick = {}
    )
}
