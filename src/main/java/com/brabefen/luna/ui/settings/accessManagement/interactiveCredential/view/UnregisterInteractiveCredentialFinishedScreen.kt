/*
 * Builds the Compose screen shown once an interactive credential has been unregistered. Only the
 * top bar title depends on the credential type, through the resource data from
 * getUnregisteringFinishResData. The success image, the message text and the button label are the
 * same for every type. The single button hands control back to the caller through onNavigateBack.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getUnregisteringFinishResData
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * Measured from the top of the layout's padded area. Together with TextTopSpacing, this pushes the
 * message 80 + 90 dp plus the image height below the top bar.
 */
val ImageTopMargin = 80.dp
val TextTopSpacing = 90.dp

@Composable
fun UnregisterInteractiveCredentialFinishedScreen(
    onNavigateBack: () -> Unit,
    credentialType: CredentialType
) {
    // Only titleSrcId is read from this resource data, inside the top bar.
    val resData = credentialType.getUnregisteringFinishResData()

    MainTheme {
        Surface {
            // Scaffold passes the space taken by the top bar as innerPadding. Applying it to the
            // ConstraintLayout makes ImageTopMargin count from below the bar rather than from the
            // screen edge.
            Scaffold(
                topBar = {
                    PelneTroTopBar(title = stringResource(resData.titleSrcId))
                },
                content = { innerPadding ->
                    ConstraintLayout(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize()
                    ) {
                        // One reference for each constrained child. The image is declared first so
                        // that the text can link to image.bottom.
                        val (image, text, buttons) = createRefs()
                        Image(
                            painter = painterResource(id = R.drawable.ic_unregister_success_image),
                            contentDescription = null,
                            modifier = Modifier.constrainAs(image) {
                                top.linkTo(parent.top, margin = ImageTopMargin)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                        )
                        PelneTroParagraphMediumText(
                            modifier = Modifier.constrainAs(text) {
                                // Because the text is linked to the image's bottom, a taller
                                // drawable or a larger margin moves the message down by the same
                                // amount.
                                top.linkTo(image.bottom, margin = TextTopSpacing)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                            text = stringResource(id = R.string.face_unregistered_finished_content)
                        )
                        // The dock is pinned to the parent's bottom with no link to the text, so
                        // its position does not follow the image or the message.
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(buttons) {
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                        ) {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.all_complete),
                                onClick = {
                                    onNavigateBack.invoke()
                                },
                            )
                        }
                    }
                }
            )
        }
    }
}
