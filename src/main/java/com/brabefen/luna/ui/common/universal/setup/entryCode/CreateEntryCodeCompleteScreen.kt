/*
 * Renders a completion screen with a product image at the top, a finish message beneath it and a
 * two-button dock pinned to the bottom, all inside the app theme. The screen keeps no state: it
 * draws what its parameters give it and hands each button press back to the caller, which owns
 * navigation.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * productImageUrl goes straight to ProductImage, onGotoGuestAccess is wired only to the primary
 * button and onDone only to the tertiary button.
 */
@Composable
fun CreateEntryCodeCompleteScreen(
    productImageUrl: String,
    onGotoGuestAccess: () -> Unit,
    onDone: () -> Unit
) {
    MainTheme {
        Surface {
            // The Scaffold supplies paddingValues that reserve room for the top bar; applying them
            // to the layout keeps the image from being drawn under the bar.
            Scaffold(topBar = { CreateEntryCodeCompleteScreenTopBarLambda.instance.invoke() }) { paddingValues ->
                val spacing16 = MainTheme.dimens.spacing16

                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxHeight()
                ) {
                    // Each reference gets only a vertical constraint, so the horizontal position
                    // comes from ConstraintLayout's default placement.
                    val (messageRef, buttonsRef, imageRef) = createRefs()

                    // image
                    ProductImage(
                        modifier = Modifier.constrainAs(imageRef) {
                            top.linkTo(parent.top)
                        },
                        imageUrl = productImageUrl
                    )

                    // message, anchored below the image
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(start = spacing16, end = spacing16)
                            .constrainAs(messageRef) {
                                // The message depends on the image's bottom edge, so a taller
                                // image pushes the text down.
                                top.linkTo(imageRef.bottom, margin = spacing16)
                            },
                        text = stringResource(id = R.string.setup_entry_code_finish_message)
                    )

                    // buttons
                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(buttonsRef) {
                            // fillMaxHeight gives the layout the full height left under the top
                            // bar, so parent.bottom is the bottom of the screen and the dock stays
                            // there whatever the message length.
                            bottom.linkTo(parent.bottom)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.setup_entry_code_finish_button),
                                onClick = onGotoGuestAccess
                            )
                        },
                        botButton = {
                            PelneTroTertiaryButton(
                                text = stringResource(R.string.all_done),
                                onClick = onDone
                            )
                        }
                    )
                }

                // back navigation is swallowed on this screen
                BackHandler {}
            }
        }
    }
}

@Preview
@Composable
fun CreateEntryCodeFinishScreenPreview() {
    // Placeholder arguments let the preview render the layout and strings; the no-op callbacks
    // make both buttons inert.
    CreateEntryCodeCompleteScreen(
        productImageUrl = "",
        onGotoGuestAccess = {},
        onDone = {}
    )
}
