/*
 * Shows a screen after a code is saved: a product image at the top, instruction text under it, and
 * a two-button dock pinned to the bottom. The screen holds no state of its own. The continue
 * button calls the caller's `onContinue` lambda, the keypad-help button calls `onInstructions`,
 * and the image comes from `productImageUrl`. A back handler with an empty body takes back
 * presses, so the caller's callbacks are the way off this screen.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.MainTheme

@Composable
fun CodeSavedScreen(
    onContinue: () -> Unit,
    onInstructions: () -> Unit,
    productImageUrl: String,
) {
    MainTheme {
        Surface {
            // The top bar slot is an empty lambda, so no bar is drawn. The padding values the
            // Scaffold reports are still applied to the layout below.
            Scaffold(
                topBar = {
                }
            ) { paddingValues ->
                ConstraintLayout(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
                    // Each child is placed through one of these refs. The text is linked to the
                    // image's bottom, so any change to the image's height moves the text.
                    val (productImage, instructions, buttons) = createRefs()

                    // product image
                    ProductImage(
                        imageUrl = productImageUrl,
                        modifier = Modifier.constrainAs(productImage) {
                            top.linkTo(parent.top)
                        }
                    )

                    // The two padding calls stack: 20 on top and 16 on each side, both applied
                    // before the constraint.
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = MainTheme.dimens.spacing20)
                            .padding(horizontal = MainTheme.dimens.spacing16)
                            .constrainAs(instructions) {
                                top.linkTo(productImage.bottom)
                            },
                        text = stringResource(id = R.string.code_saved_instructions)
                    )

                    // The dock is linked only to the parent's bottom, not to the text, so the two
                    // are placed independently.
                    PelneTroDoubleButtonDock(
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.all_continue),
                                onClick = onContinue
                            )
                        },
                        botButton = {
                            PelneTroSecondaryButton(
                                text = stringResource(id = R.string.learn_how_to_use_a_keypad),
                                onClick = onInstructions
                            )
                        },
                        modifier = Modifier.constrainAs(buttons) {
                            bottom.linkTo(parent.bottom)
                        }
                    )
                }
            }
        }
        // Swallow back presses on this screen
        BackHandler {
        }
    }
}

@Preview
@Composable
fun CodeSavedScreenPreview() {
    // The preview passes no-op callbacks, so tapping either button in the preview does nothing.
    CodeSavedScreen(
        onInstructions = {},
        onContinue = {},
        productImageUrl = "",
    )
}
