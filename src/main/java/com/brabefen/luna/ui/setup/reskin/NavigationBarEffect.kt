/*
 * Effect body for a DisposableEffect: on entry it turns off dark navigation bar content and
 * registers the destination listener, and the returned result removes that same listener when the
 * effect leaves composition or restarts.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.google.accompanist.systemuicontroller.SystemUiController

class NavigationBarEffect(
    private val systemUiController: SystemUiController,
    private val navController: NavHostController,
    private val listener: NavController.OnDestinationChangedListener,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        systemUiController.navigationBarDarkContentEnabled = false
        navController.addOnDestinationChangedListener(listener)
        return object : DisposableEffectResult {
            override fun dispose() {
                // Removing the listener on dispose keeps repeated effect runs from stacking
                // registrations on the controller.
                navController.removeOnDestinationChangedListener(listener)
            }

        }
    }

}
