/*
 * Builds composable content for a secondary button labelled with the create-custom-location string
 * resource; clicking it asks the given navigation controller to open the create-location route.
 * The label resolves only when the returned content composes.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroSecondaryButton

@Suppress("FunctionName")
fun CreateCustomLocationButton(
    navController: NavController,
): @Composable () -> Unit = {
    PelneTroSecondaryButton(
        text = stringResource(R.string.window_actuator_device_create_custom_location),
        onClick = NavigateToCreateLocationAction(
            navController = navController
        )
    )
}
