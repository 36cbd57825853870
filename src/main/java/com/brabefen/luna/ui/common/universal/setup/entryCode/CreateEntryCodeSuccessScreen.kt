/*
 * Shows a newly created entry code on a themed screen. A Scaffold holds the top bar, and a
 * ConstraintLayout stacks the product image, the code and the message from the top, with the
 * button dock pinned to the bottom. The screen keeps no state of its own: everything it draws
 * comes from the parameters. Every user action goes back to the caller through onClose, onContinue
 * or onEntryCodeHelp.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroHeaderLargeText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Shows the entry code just created on the device, with the product image and the created
 * message. The help button is offered only when the device supports entry codes; back presses are
 * ignored, so the close icon, continue and help are the only ways on.
 */
@Composable
fun CreateEntryCodeSuccessScreen(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    entryCode: String,
    productImageUrl: String,
    isEntryCodeSupported: Boolean,
    onClose: () -> Unit,
    onContinue: () -> Unit,
    onEntryCodeHelp: () -> Unit
) {
    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(titleRes),
                        navIcon = Icons.XMARK.resId,
                        onNavClick = onClose
                    )
                }
            ) { paddingValues ->
                val spacing16 = MainTheme.dimens.spacing16
                // The Scaffold's padding keeps the content clear of the top bar. fillMaxHeight
                // makes parent.bottom the bottom of the screen, which is where the button dock
                // anchors.
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxHeight()
                ) {
                    // Gives one reference to each of the four children, in this order. Adding a
                    // child to the layout needs another name here.
                    val (imageRef, codeRef, messageRef, buttonsRef) = createRefs()

                    ProductImage(
                        modifier = Modifier.constrainAs(imageRef) {
                            // The image is the top of the vertical chain, and the code and the
                            // message hang below it.
                            top.linkTo(parent.top)
                        },
                        imageUrl = productImageUrl
                    )

                    PelneTroHeaderLargeText(
                        modifier = Modifier
                            .padding(start = spacing16, end = spacing16)
                            .constrainAs(codeRef) {
                                // Each text links only to the bottom of the element above it, with
                                // a 16dp margin. Moving or removing the image therefore shifts
                                // everything below it.
                                top.linkTo(imageRef.bottom, margin = spacing16)
                            },
                        text = entryCode
                    )

                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(start = spacing16, end = spacing16)
                            .constrainAs(messageRef) {
                                top.linkTo(codeRef.bottom, margin = spacing16)
                            },
                        text = stringResource(messageRes)
                    )

                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(buttonsRef) {
                            // The dock is tied only to the parent's bottom edge, so its position
                            // does not depend on the text chain above it.
                            bottom.linkTo(parent.bottom)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.all_continue),
                                onClick = onContinue
                            )
                        },
                        botButton = {
                            if (isEntryCodeSupported) {
                                // When isEntryCodeSupported is false, this slot renders nothing,
                                // and only Continue is left in the dock.
                                PelneTroTertiaryButton(
                                    text = stringResource(R.string.all_get_help),
                                    onClick = onEntryCodeHelp
                                )
                            }
                        }
                    )
                }

                BackHandler {}
            }
        }
    }
}
