/*
 * Maps a wi-fi setup failure type to the camera battery-too-low string resource, or to null for
 * every other type; it must run inside a composition.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType

object BatteryTooLowMessage {

    @Composable
    operator fun invoke(wifiFailureType: WifiFailureType): String? =
        if (wifiFailureType == WifiFailureType.BATTERY_TOO_LOW)
            stringResource(R.string.camera_setup_device_battery_too_low_to_onboard)
        else null
}
