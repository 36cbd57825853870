/*
 * Shows a full-screen progress view: a top bar, then either a product image or a 240dp gap, a
 * progress bar, a centred secondary message and an optional cancel button pinned to the bottom.
 * Everything below the top bar hangs from one vertical chain in a ConstraintLayout. The single
 * onCancel callback drives both the close icon and the cancel button. A preview renders the screen
 * with values from a preview provider.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressBar
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDestructiveButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Null and empty inputs behave alike where handled here: a null progressMessageExtra renders as an
 * empty string and a null onCancel becomes a no-op lambda, so tapping the close icon or button
 * does nothing.
 */
@Composable
fun ProgressBarScreen(
    title: String,
    progressMessage: String,
    progressMessageExtra: String? = "",
    showProductImage: Boolean = true,
    showCloseIcon: Boolean = false,
    showCancelButton: Boolean = false,
    onCancel: (() -> Unit)? = {},
    productImageUrl: String? = "",
    progress: Float,
    showPercentage: Boolean = true,
) {
    MainTheme {
        Surface {
            // Scaffold passes its content padding as it, and applying it to the ConstraintLayout
            // keeps the content from drawing under the top bar.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                        onActionClick = onCancel ?: {}
                    )
                }
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                ) {
                    // All four references are created up front even when the button is hidden,
                    // since createRefs must be destructured in one call.
                    val (productImageRef, progressBarRef, messageRef, buttonRef) = createRefs()

                    if (showProductImage) {
                        ProductImage(
                            modifier = Modifier.constrainAs(productImageRef) {
                                top.linkTo(parent.top)
                            },
                            imageUrl = productImageUrl
                        )
                    } else {
                        // The Spacer takes over productImageRef so the progress bar below still
                        // has an anchor; without it the bar's top constraint would point at an
                        // unplaced reference.
                        Spacer(
                            Modifier
                                .height(240.dp)
                                .constrainAs(productImageRef) { top.linkTo(parent.top) },
                        )
                    }

                    val spacing16 = MainTheme.dimens.spacing16
                    val spacing20 = MainTheme.dimens.spacing20

                    PelneTroProgressBar(
                        modifier = Modifier
                            .padding(horizontal = spacing16)
                            .constrainAs(progressBarRef) {
                                // The gaps stack downward, so with spacing20 the bar starts 20dp
                                // under the image or spacer bottom.
                                top.linkTo(productImageRef.bottom, margin = spacing20)
                                // Linking both start and end to the parent centres the bar
                                // horizontally, and the padding set before constrainAs insets it
                                // by spacing16 on each side.
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        progress = progress,
                        text = progressMessage,
                        showPercentage = showPercentage
                    )

                    PelneTroParagraphSmallText(
                        modifier = Modifier
                            .padding(horizontal = spacing16)
                            .constrainAs(messageRef) {
                                // The message follows the bar with the same spacing20 gap,
                                // continuing the chain.
                                top.linkTo(progressBarRef.bottom, margin = spacing20)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        text = progressMessageExtra ?: "",
                        color = MainTheme.colors.contentSecondary,
                        textAlign = TextAlign.Center
                        )

                    if (showCancelButton) {
                        // The dock is tied only to the parent bottom, not to the chain above, so
                        // its position does not depend on how tall the content is.
                        PelneTroButtonDock(modifier = Modifier.constrainAs(buttonRef) {
                            bottom.linkTo(parent.bottom)
                        }) {
                            // The button label comes from string resources and shares onCancel
                            // with the top bar's close icon.
                            PelneTroDestructiveButton(
                                text = stringResource(id = R.string.all_cancel),
                                onClick = onCancel ?: {}
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only the fields the provider supplies are passed, so the image and the percentage use their
 * defaults (both shown), and progress is fixed at 0.25f, a quarter-filled bar.
 */
@Preview
@Composable
fun PreviewProgressBarScreen(
    @PreviewParameter(provider = ProgressBarScreenPreviewProvider::class) preview: ProgressBarScreenPreview
) {
    ProgressBarScreen(
        title = preview.title,
        progressMessage = preview.progressMessage,
        progressMessageExtra = preview.progressMessageExtra,
        showCloseIcon = preview.showCloseIcon,
        showCancelButton = preview.showCancelButton,
        progress = 0.25f
    )
}
