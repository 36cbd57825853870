/*
 * Builds an action that sends the given controller to the CREATE_CUSTOM_LOCATION route.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

@Suppress("FunctionName")
fun NavigateToCreateLocationAction(
    navController: NavController,
): () -> Unit = {
    navController.navigate("CREATE_CUSTOM_LOCATION")
}
