package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable

/**
 * The updating screen's surface content: the updating description, a spinner with [loadingHint]
 * and the continue button, which calls [onCancel] (the update goes on in the background).
 */
@Composable
internal fun WaOtaUpdatingContentSurface(loadingHint: String, onCancel: () -> Unit) {
    WaOtaUpdatingContentLambda(loadingHint, onCancel)()
}

/**
 * The failed-list screen's surface content: the devices whose update failed, with try again and
 * update later.
 */
@Composable
internal fun WaOtaFailedListContentSurface(
    failedDeviceList: List<String>,
    onTryAgain: () -> Unit,
    onFinish: () -> Unit
) {
    FailedListScreenContent(failedDeviceList, onTryAgain, onFinish)()
}
