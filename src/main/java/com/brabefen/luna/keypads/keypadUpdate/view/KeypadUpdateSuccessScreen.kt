/*
 * Shows the screen that follows a successful keypad update. The stateful entry point collects the
 * product image URL from the resources view model and passes it, with the callbacks, to a
 * stateless content composable. That composable fills a single-button information screen with
 * fixed update-success texts. The previews call only the content, so they need no view model.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.common.viewmodel.KeypadResourcesViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun KeypadUpdateSuccessScreen(keypadResourcesViewModel: KeypadResourcesViewModel, onContinue: () -> Unit, showCloseIcon: Boolean, onCloseIcon: () -> Unit) {
  KeypadUpdateSuccessContent(
    imageUrl = keypadResourcesViewModel.productImageUrl.collectAsState().readImageUrl(),
    onContinue = onContinue,
    showCloseIcon = showCloseIcon,
    onCloseIcon = onCloseIcon,
  )
  // Passes a back action that does nothing, so the back gesture triggers neither continue nor
  // close.
  BackHandler(onBack = { })
}

@Composable
fun KeypadUpdateSuccessContent(imageUrl: String, onContinue: () -> Unit, showCloseIcon: Boolean, onCloseIcon: () -> Unit) {
  SingleButtonInformationScreen(
    stringResource(R.string.all_device_updated),
    infoMessage = stringResource(R.string.all_device_updated_content),
    showCloseIcon = showCloseIcon,
    primaryButtonText = stringResource(R.string.all_continue),
    onCloseClick = onCloseIcon,
    onPrimaryClick = onContinue,
    productImageUrl = imageUrl,
  )
}

/**
 * The value is read during composition, so each new URL from the flow recomposes the screen.
 */
private fun State<String>.readImageUrl() = value

@Preview
@Composable
fun MercuryPreview() {
  KeypadUpdateSuccessContent("", {}, true, {})
}

@Preview
@Composable
fun PandoraPreview() {
  KeypadUpdateSuccessContent("", {}, false, {})
}
