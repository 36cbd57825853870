/*
 * Holds a single shared instance whose placeholder composable ignores its back-stack entry and
 * animation scope and simply shows DevicePickerLoading.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class DevicePickerTransitionLambda private constructor() {
    @Composable
    fun AnimatedVisibilityScope.renderPlaceholder(entry: NavBackStackEntry) {
        DevicePickerLoading()
    }

    companion object {
        val instance: DevicePickerTransitionLambda = DevicePickerTransitionLambda()
    }
}
