/*
 * Adds the device picker's loading destination to a navigation graph, showing only a progress
 * indicator.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.material3.CircularProgressIndicator
import androidx.navigation.NavGraphBuilder
import com.brabefen.luna.ui.animation.defaultTransitionComposable

internal object LoadingRouteNavGraph {
    /**
     * The route is a literal string, so navigation to it must use this exact text.
     */
    fun registerLoadingRoute(navGraph: NavGraphBuilder) = navGraph.defaultTransitionComposable("DEVICE_PICKER_LOADING_ROUTE") {
        CircularProgressIndicator()
    }
}
