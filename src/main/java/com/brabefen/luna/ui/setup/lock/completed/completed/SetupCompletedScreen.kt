/*
 * Renders the last step of device setup: a titled top bar, the product image, a description and a
 * bottom dock with one primary button. A tap on the button logs a click event and then hands
 * control to the caller through onCompleteClicked. Page analytics follow lifecycle callbacks, with
 * a page start event on resume and a page duration event on pause. The screen holds no state of
 * its own.
 */
package com.brabefen.luna.ui.setup.lock.completed.completed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * productImageUrl may be null; it is passed unchanged to ProductImage, which decides how a missing
 * image is shown.
 */
@Composable
fun SetupCompletedScreen(
    productImageUrl: String?,
    onCompleteClicked: () -> Unit,
) {
    // Both events use DEVICE_SETUP_COMPLETED_PAGE, so a resume followed by a pause gives a start
    // and a duration for the same page.
    DisposableEffectWithLifecycle(onResume = { logEventsPageExposure() }, onPause = { logEventsPageDuration() })

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(title = stringResource(R.string.universal_setup_completed_title))
        },
        bottomBar = {
            val allComplete = stringResource(R.string.all_complete)
            PelneTroButtonDock {
                // The click is logged before onCompleteClicked runs, so it is recorded even if the
                // callback navigates away; buttonName is the localized label, so the logged value
                // changes with the device language.
                PelneTroPrimaryButton(text = allComplete, onClick = {
                    logButtonClicked(allComplete)
                    onCompleteClicked()
                })
            }
        }) {
        // The Scaffold's inner padding is applied here so the content sits between the top bar and
        // the button dock.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProductImage(imageUrl = productImageUrl)

            PelneTroParagraphMediumText(
                text = stringResource(R.string.universal_setup_completed_description),
                modifier = Modifier.padding(
                    start = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing16,
                ),
            )
        }
    }

    // Back navigation is swallowed on this screen.
    BackHandler { }
}

/**
 * All three helpers report under the same page and differ only in the event id.
 */
private fun logButtonClicked(buttonText: String) =
    SetupDevicesFlowAnalytic.logEventButtonClicked(
        page = PageTracking.DEVICE_SETUP_COMPLETED_PAGE,
        eventId = EventId.DEVICE_SETUP_COMPLETED_DONE_CLICK,
        buttonName = buttonText
    )

private fun logEventsPageDuration() =
    SetupDevicesFlowAnalytic.logEventPageDuration(
        page = PageTracking.DEVICE_SETUP_COMPLETED_PAGE,
        eventId = EventId.DEVICE_SETUP_COMPLETED_PAGE_DURATION
    )

private fun logEventsPageExposure() =
    SetupDevicesFlowAnalytic.logEventPageStart(
        page = PageTracking.DEVICE_SETUP_COMPLETED_PAGE,
        eventId = EventId.DEVICE_SETUP_COMPLETED_PAGE
    )
