/*
 * Shows the final onboarding screen with a product image, a message and one button. The stateful
 * wrapper collects the image URL from the view model and passes it, with a fixed tracker
 * reference, to the stateless version. That version reports a page view on resume, a page exit on
 * pause, and a button click before the completion callback runs.
 */
package com.brabefen.luna.dot.onboarding.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonComplete
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dot.onboarding.YaleDotSetupCompleteEventTracker
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun SetupCompleteScreen(viewModel: DotViewModel, onComplete: () -> Unit) {
	// collectAsState recomposes the screen whenever the view model emits a new image URL.
	val imageUrl by viewModel.productImageUrl.collectAsState()

	SetupCompleteScreenStateless(
		imageUrl = imageUrl,
		onComplete = onComplete,
		onTrackingEventTrigger = YaleDotSetupCompleteEventTracker::onTrackingEvent
	)
}

@Composable
fun SetupCompleteScreenStateless(
	imageUrl: String? = "",
	onComplete: () -> Unit,
	onTrackingEventTrigger: (TrackingEventTrigger) -> Unit
) {
	// The same string labels both the button and its click event, so the tracked name matches the
	// visible text.
	val buttonText = stringResource(R.string.all_done)
	// The description is both the body text and the page-view label.
	val description = stringResource(R.string.dot_onboarding_setup_complete_screen_description)

	DisposableEffectWithLifecycle(
		onResume = {
			onTrackingEventTrigger(TrackingEventTrigger.PageView(description))
		},
		onPause = {
			onTrackingEventTrigger(TrackingEventTrigger.PageExit)
		})

	// On click, tracking fires before onComplete, so the event is sent before the caller reacts,
	// for example by leaving the screen.
	SingleButtonInformationScreen(
		title = stringResource(R.string.all_setup_complete),
		infoMessage = description,
		primaryButtonText = buttonText,
		productImageUrl = imageUrl,
		onPrimaryClick = {
			onTrackingEventTrigger(TrackingEventTrigger.ButtonClick(TrackingEventButtonComplete(buttonText)))
			onComplete()
		})
}

@Preview()
@Composable
fun SetupCompleteScreenPreview() {
	SetupCompleteScreenStateless(
		onComplete = {},
		onTrackingEventTrigger = {}
	)
}
