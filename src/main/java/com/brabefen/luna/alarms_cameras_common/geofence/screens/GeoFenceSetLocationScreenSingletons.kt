/*
 * Holds one reusable composable lambda that draws the house-location map pin drawable with an
 * empty content description.
 */
package com.brabefen.luna.alarms_cameras_common.geofence.screens

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.brabefen.luna.R

internal val lambda_1: @Composable () -> Unit = {
    Image(painterResource(id = R.drawable.map_pin_house_location), contentDescription = "")
}
