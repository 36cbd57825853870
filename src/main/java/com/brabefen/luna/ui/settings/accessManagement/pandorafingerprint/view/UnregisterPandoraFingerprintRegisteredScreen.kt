/*
 * Draws a Compose screen showing that a fingerprint is registered, with a back arrow in the top
 * bar and an unregister button at the bottom. It holds no state and passes both taps to the
 * caller's lambdas. The Scaffold supplies the top bar and inner padding, and a ConstraintLayout
 * fills the rest. In that layout, an icon-and-text column is pinned to the top and a button dock
 * to the bottom.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Both callbacks default to empty lambdas, so the screen renders without any handlers, as the
 * preview does.
 */
@Composable
fun UnregisterPandoraFingerprintRegisteredScreen(
    onBackClick: () -> Unit = {},
    onUnregisterClick: () -> Unit = {},
) {
    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.label_pandora_fingerprint_registered),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackClick
                    )
                }
            ) {
                // The Scaffold's content padding is applied before fillMaxSize, so the layout
                // starts below the top bar. Filling the remaining space lets parent.bottom mean
                // the screen bottom for the dock.
                ConstraintLayout(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                ) {
                    // One reference per constrained child: the top column and the bottom dock.
                    val (icon, dock) = createRefs()

                    Column(
                        modifier = Modifier
                            .constrainAs(icon) {
                                // Linking both start and end to the parent centres the column
                                // horizontally, while only its top is fixed.
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                            .padding(top = MainTheme.dimens.spacing80),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        PelneTroIcon(
                            modifier = Modifier.size(MainTheme.dimens.spacing64),
                            icon = Icons.FINGERPRINT
                        )
                        PelneTroVerticalSpacer32()
                        // Uses the same string resource as the top bar title.
                        PelneTroParagraphMediumText(text = stringResource(R.string.label_pandora_fingerprint_registered))
                    }

                    PelneTroButtonDock(
                        modifier = Modifier
                            .constrainAs(dock) {
                                // Anchoring only the bottom keeps the dock at the screen's foot
                                // whatever the column's height.
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                    ) {
                        PelneTroTertiaryButton(
                            text = stringResource(id = R.string.label_pandora_unregister_fingerprint),
                            onClick = onUnregisterClick
                        )
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun FingerprintRegisteredScreenPreview() {
    // Relies on the default no-op callbacks, so tapping in the preview does nothing.
    UnregisterPandoraFingerprintRegisteredScreen()
}
