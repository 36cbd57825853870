/*
 * Registers the Wi-Fi-complete destination in a navigation graph and draws it. The route carries
 * an optional image URL, which is passed to ProductImage; a title and a success message are shown
 * beneath it. A single primary button logs its click and then calls onComplete, which the graph
 * wires to onBack. Page view and page exit events go to logEvent over the screen's lifetime.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroHeaderMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * Reached as "wifi_setup_complete_screen_route/<encoded image url>"; the argument is decoded by
 * navigation before it is read here.
 */
const val WIFI_SETUP_COMPLETE_SCREEN_ROUTE = "wifi_setup_complete_screen_route"
/**
 * Names both the path placeholder in the route and the key read back from the back-stack
 * arguments, so the two uses must stay the same.
 */
private const val IMAGE_URL_ARGUMENT = "imageUrl"

fun NavGraphBuilder.wifiSetupCompleteScreen(
    onBack: () -> Unit,
    logEvent: (TrackingEventTrigger) -> Unit,
) {
    // The route matches one path segment after the base; for example,
    // "wifi_setup_complete_screen_route/abc" gives imageUrl "abc". arguments?.getString below
    // yields null when there is no bundle or no such key, and that null is passed on to
    // ProductImage.
    defaultTransitionComposable(
        route = "$WIFI_SETUP_COMPLETE_SCREEN_ROUTE/{$IMAGE_URL_ARGUMENT}",
        arguments = listOf(navArgument(IMAGE_URL_ARGUMENT) { type = NavType.StringType; nullable = true }),
    ) { backStackEntry ->
        WifiSetupCompleteScreen(
            imageUrl = backStackEntry.arguments?.getString(IMAGE_URL_ARGUMENT),
            onComplete = onBack,
            logEvent = logEvent,
        )
    }
}

@Composable
fun WifiSetupCompleteScreen(
    imageUrl: String?,
    onComplete: () -> Unit,
    logEvent: (TrackingEventTrigger) -> Unit,
) {
    // Unlike the password screen, this page view carries no page name argument.
    DisposableEffectWithLifecycle(
        onCreate = { logEvent(TrackingEventTrigger.PageView()) },
        onDestroy = { logEvent(TrackingEventTrigger.PageExit) },
    )
    // Read once so that the text drawn on the button and the text logged on click are the same
    // string.
    val buttonText = stringResource(R.string.all_complete)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            PelneTroButtonDock {
                // The click is logged first, so it is recorded before onComplete can move
                // navigation away from this screen.
                PelneTroPrimaryButton(
                    text = buttonText,
                    onClick = {
                        logEvent(TrackingEventTrigger.ButtonClick(TrackingEventButtonPrimary(buttonText)))
                        onComplete()
                    },
                )
            }
        },
    ) { contentPadding ->
        val padding = MainTheme.dimens.spacing16
        // Only the scaffold padding applies here, so the image spans the full width while the
        // texts add their own start, top and end inset.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
        ) {
            ProductImage(imageUrl = imageUrl)
            PelneTroHeaderMediumText(
                text = stringResource(R.string.universal_setup_wifi_title),
                modifier = Modifier.fillMaxWidth().padding(start = padding, top = padding, end = padding),
            )
            PelneTroParagraphMediumText(
                text = stringResource(R.string.universal_setup_wifi_success_content),
                modifier = Modifier.fillMaxWidth().padding(start = padding, top = padding, end = padding),
            )
        }
    }
}
