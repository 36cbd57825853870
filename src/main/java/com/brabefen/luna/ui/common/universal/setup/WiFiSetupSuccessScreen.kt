/*
 * Renders a full-screen confirmation page: a top bar with a title, a product image with a fixed
 * message under it, and one continue button kept at the bottom. The caller supplies the bar title,
 * image URL and image scaling, and receives the button press through onContinueClicked. The screen
 * keeps no state of its own, so every value it shows comes from parameters or string resources.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * The default bar title is resolved from resources at call time; passing null instead gives an
 * empty title.
 */
@Composable
fun WiFiSetupSuccessScreen(
    appBarTitle: String? = stringResource(R.string.wa_wifi_signals_test_screen_title),
    title: String? = null,
    scale: ContentScale = ContentScale.Fit,
    productImageUrl: String? = null,
    onContinueClicked: () -> Unit = {}) {

    MainTheme {

        Surface(modifier = Modifier.fillMaxSize()) {

            // The Scaffold's padding is applied to the ConstraintLayout so the body starts below
            // the top bar rather than under it.
            Scaffold(
                topBar = {
                    PelneTroTopBar(title = appBarTitle ?: "")
                }
            ) { padding ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues = padding)
                        .fillMaxSize()
                ) {

                    // Two references are created: the header is linked only to the top edge and
                    // the footer only to the bottom edge, with no link between the two.
                    val (headerGroup, footerGroup) = createRefs()

                    // Header
                    Column(
                        modifier = Modifier
                            .constrainAs(headerGroup) {
                                // Only the top is linked, so the column keeps its natural height
                                // and starts at the top edge.
                                top.linkTo(parent.top)
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        ProductImage(
                            imageUrl = productImageUrl,
                            scale = scale
                        )

                        PelneTroVerticalSpacer16()

                        // Horizontal padding is set on the text alone, so the image above it is
                        // not inset.
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(horizontal = dimens().spacing16),
                            text = stringResource(R.string.universal_setup_wifi_success_content)
                        )
                    }

                    // Footer
                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(footerGroup) {
                            // Linking the bottom keeps the dock at the bottom of the padded area.
                            bottom.linkTo(parent.bottom)
                        }
                    ) {
                        // The callback is passed straight through, so the default no-op makes the
                        // button do nothing.
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.all_continue),
                            onClick = onContinueClicked
                        )
                    }
                }
            }
        }
    }
}
