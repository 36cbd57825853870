/*
 * Shows a full-screen progress state inside the design theme. The top bar has optional back and
 * close icons, and the bottom bar can hold a cancel button. A centered column holds either the
 * product image or a fixed spacer, then a spinner with its message and an optional extra
 * paragraph. Nullable callbacks are replaced by no-op lambdas before they reach the design
 * components, and onClose serves both the close icon and the cancel button.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDestructiveButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Commonly used screen when a long processing operation is being performed.
 * By default the screen shows a product image at the top; without it a blank space is used instead.
 * The cancel button can be shown as well.
 */
@Composable
fun ProgressScreen(
    title: String,
    progressMessage: String,
    showImagePlaceholder: Boolean = true,
    showCloseIcon: Boolean = false,
    showCancelButton: Boolean = false,
    onClose: (() -> Unit)? = {},
    imageUrl: String? = "",
    scale: ContentScale? = ContentScale.Fit,
    additionalMessage: String? = null,
    showBackNavigation: Boolean = false,
    onBack: (() -> Unit)? = {}
) {
    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            // The paddingValues from Scaffold are applied to the content column, which keeps the
            // spinner and the text clear of the top and bottom bars.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        navIcon = if (showBackNavigation) Icons.ARROW_LEFT.resId else null,
                        onNavClick = onBack ?: {},
                        actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                        onActionClick = onClose ?: {},
                    )
                },
                bottomBar = {
                    if (showCancelButton) {
                        // The dock is composed only when showCancelButton is true, and its button
                        // reuses onClose, so the close icon and the cancel button call the same
                        // callback.
                        PelneTroButtonDock {
                            PelneTroDestructiveButton(
                                text = stringResource(R.string.all_cancel),
                                onClick = onClose ?: {}
                            )
                        }
                    }
                },
            ) { paddingValues ->


                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    // The imageUrl value is passed through unchanged, even when it is null or the
                    // empty default, while a null scale falls back to ContentScale.Fit.
                    if (showImagePlaceholder) {
                        ProductImage(
                            imageUrl = imageUrl,
                            scale = scale ?: ContentScale.Fit,
                            modifier = Modifier.align(CenterHorizontally),
                        )
                    } else {
                        // Without the image, this fixed spacer keeps the spinner lower in the
                        // column instead of letting it start at the top.
                        Spacer(modifier = Modifier.height(240.dp))
                    }

                    // Chained padding calls add up, so the spinner gets spacing20 above it and
                    // spacing16 on its left and right.
                    PelneTroProgressSpinner(
                        text = progressMessage,
                        modifier = Modifier
                            .align(CenterHorizontally)
                            .padding(top = MainTheme.dimens.spacing20)
                            .padding(
                                horizontal = MainTheme.dimens.spacing16
                            ),
                    )

                    // Only null hides the paragraph, and an empty string still composes it. The
                    // two paddings stack, so the top gap is spacing16 plus spacing40, while the
                    // other sides get spacing16.
                    if (additionalMessage != null) {
                        PelneTroParagraphMediumText(
                            text = additionalMessage,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .align(CenterHorizontally)
                                .padding(MainTheme.dimens.spacing16)
                                .padding(
                                    top = MainTheme.dimens.spacing40
                                ),

                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewProgressScreen(
    @PreviewParameter(ProgressScreenPreviewProvider::class) preview: ProgressScreenPreview
) {
    // The preview does not forward onClose, onBack, imageUrl, scale or showBackNavigation, so they
    // keep their defaults: no back icon, an empty URL with Fit scale, and no-op callbacks.
    ProgressScreen(
        title = preview.title,
        progressMessage = preview.progressMessage,
        showImagePlaceholder = preview.showImagePlaceholder,
        showCloseIcon = preview.showCloseIcon,
        showCancelButton = preview.showCancelButton,
        additionalMessage = preview.additionalMessage
    )
}
