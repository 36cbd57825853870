/*
 * Renders the watermark screen with a back-stack pop callback and a banner dismissal callback
 * built from the two shared banner visibility states.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

/**
 * Watermark destination of CameraSettingsNavHost
 */
class WatermarkDestination(
    private val model: CameraSettingsViewModel,
    private val controller: NavHostController,
    private val successBannerVisible: MutableState<Boolean>,
    private val failureBannerVisible: MutableState<Boolean>
) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Built anew on every recomposition.
        val popBack = PopBackStackReference(controller)
        // Because remember has no keys, the first instance is kept at this point in the
        // composition, so different MutableState objects passed later are not picked up.
        val dismissBanners = remember {
            DismissBannersReference(successBannerVisible, failureBannerVisible)
        }
        CameraSubWatermark(model, popBack, dismissBanners)
    }
}
