/*
 * Shows a completion screen with the product image, an updated-device message and one continue
 * button, wrapped in page analytics. Because back presses are swallowed, the only exit is the
 * button, which logs a click event and then calls onCompleteClicked so the caller decides where to
 * go next.
 */
package com.brabefen.luna.ui.setup.lock.ota

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.brabefen.luna.R
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.setup.DeviceSetupAnalytic
import com.brabefen.luna.analytics.setup.lock.ota.OtaPageEvent
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

@Composable
fun CompletedScreen(
    imageUrl: String?,
    onCompleteClicked: () -> Unit
) {
    // The context is read during composition because the button's onClick lambda is not composable
    // and cannot call stringResource, so the label is resolved there through getString instead.
    val localContext = LocalContext.current
    // Back presses are consumed and ignored on this screen
    BackHandler { }
    // The page event carries the same content string the body displays, and the
    // CompletePageDuration reference is passed uncalled, leaving TrackPage to decide when to build
    // the duration event.
    TrackPage(
        OtaPageEvent.CompletePage(stringResource(id = R.string.all_device_updated_content)),
        OtaPageEvent::CompletePageDuration
    ) {
        // The Scaffold's inner padding is applied to the Column below so the image and text are
        // not drawn under the top bar or the button dock.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                PelneTroTopBar(stringResource(id = R.string.all_device_updated))
            },
            bottomBar = {
                PelneTroButtonDock {
                    // The click is logged before onCompleteClicked runs, so the event is recorded
                    // even if the callback navigates away from this screen.
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.all_continue),
                        onClick = {
                            DeviceSetupAnalytic.log(OtaPageEvent.ContinueClick(localContext.getString(R.string.all_continue)))
                            onCompleteClicked()
                        }
                    )
                }
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxSize().padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // imageUrl may be null and is passed to ProductImage unchanged.
                    ProductImage(imageUrl = imageUrl)
                    PelneTroParagraphMediumText(
                        text = stringResource(id = R.string.all_device_updated_content),
                        modifier = Modifier.fillMaxWidth().padding(MainTheme.dimens.spacing16),
                        textAlign = TextAlign.Center
                    )
                }
            }
        )
    }
}
