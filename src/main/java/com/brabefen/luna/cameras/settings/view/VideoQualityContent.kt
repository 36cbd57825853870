/*
 * Shows the video-quality settings as a navigation destination. It reuses the caller's view model
 * and passes down back navigation plus a banner-dismiss callback that acts on two banner flags
 * owned by the caller.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

internal class VideoQualityContent(
    private val model: CameraSettingsViewModel,
    private val controller: NavHostController,
    private val bannerState: MutableState<Boolean>,
    private val otherBannerState: MutableState<Boolean>
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        CameraSubVideoQuality(
            viewModel = model,
            onTopAppBarClickLeft = { controller.popBackStack() },
            onDismissBanner = remember {
                { dismissBanners(bannerState, otherBannerState) }
            }
        )
    }
}
