/*
 * Passes the controller and the wrapped back callback to navigateUpOrAction each time it is
 * invoked.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

import com.brabefen.luna.utils.navigateUpOrAction

internal class NavigateUpOrActionLambda(
    private val navController: NavController,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() = navigateUpOrAction(navController, InvokeCallbackAction(onBack))
}
