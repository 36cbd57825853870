/*
 * Shows a progress screen during device registration. It passes the image, scale and message
 * through to ProgressScreen, while a back handler swallows each back press and logs it through the
 * shared LOGGER.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ProgressScreen
import org.slf4j.Logger
import org.slf4j.LoggerFactory

val LOGGER: Logger = LoggerFactory.getLogger("DeviceRegistrationScreen")

/**
 * Progress screen shown while a device registration is in progress.
 * Back presses are ignored and only logged.
 */
@Composable
fun DeviceRegistrationScreen(
    contentDescription: String? = "",
    imageUrl: String? = "",
    scale: ContentScale? = ContentScale.Fit,
    message: String? = stringResource(R.string.universal_device_progress_message)
) {
    BackHandler(onBack = LogBackDisabledAction)

    // A null message becomes an empty string. The string-resource default applies only when the
    // argument is omitted, not when null is passed.
    ProgressScreen(
        title = stringResource(R.string.universal_device_registration_title),
        progressMessage = message ?: "",
        imageUrl = imageUrl,
        scale = scale
    )
}
