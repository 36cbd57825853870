/*
 * Builds an action that pops the controller's back stack, discarding popBackStack's boolean
 * result.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

@Suppress("FunctionName")
fun PopBackStackAction(
    navController: NavController,
): () -> Unit = { navController.popBackStack() }
