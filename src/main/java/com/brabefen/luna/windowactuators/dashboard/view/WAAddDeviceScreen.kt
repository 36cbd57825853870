/*
 * Renders a screen with a top bar, a full-width illustration, a tip text and a Continue button,
 * all inside the app theme. It holds no state and does no navigation of its own: the top bar's
 * back arrow calls onFinishActivity and the Continue button calls onNavigateToAddDevice, so the
 * caller decides what each action does.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WAAddDeviceScreen")

/**
 * The illustration's height is fixed while FillWidth scales the picture to the full width, keeping
 * its aspect ratio.
 */
private val imageHeight = 240.dp

@Composable
fun WAAddDeviceScreen(
    controller: NavController = rememberNavController(),
    onNavigateToAddDevice: () -> Unit,
    onFinishActivity: () -> Unit
) {
    MainTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The content lambda receives the paddings taken by the top bar; applying them to the
            // column keeps the image from sitting under the bar.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.wa_add_device_screen_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onFinishActivity
                    )
                },
            ) { paddings ->
                Column(
                    modifier = Modifier
                        .padding(paddings)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null content description marks the image as decorative, so accessibility
                    // services skip it.
                    Image(
                        modifier = Modifier
                            .height(imageHeight)
                            .fillMaxWidth(),
                        contentScale = ContentScale.FillWidth,
                        painter = painterResource(id = R.drawable.wa_multi_device),
                        contentDescription = null,
                    )

                    PelneTroVerticalSpacer16()

                    // Weight 1f gives the text all vertical space left after the image and spacer.
                    // This pushes the button dock to the bottom of the screen; without it the dock
                    // would sit right below the text.
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(
                                horizontal = MainTheme.dimens.spacing16
                            )
                            .weight(weight = 1f),
                        text = stringResource(R.string.wa_add_device_screen_tip)
                    )

                    // The Continue button only calls the supplied callback; it does not use the
                    // navigation controller.
                    PelneTroButtonDock {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.all_continue),
                            onClick = onNavigateToAddDevice
                        )
                    }
                }
            }
        }
    }
}
