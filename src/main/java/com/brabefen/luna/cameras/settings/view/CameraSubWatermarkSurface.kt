/*
 * Renders the watermark settings screens for preview. A Crossfade keyed by screen state picks the
 * screen to draw, and a Material Surface wrapper hosts the result.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun CameraSubWatermarkPreview() {
    // The target state is fixed at INFO, so only the info screen is drawn and no crossfade
    // animation ever runs.
    Crossfade(modifier = Modifier.fillMaxWidth(), targetState = CameraSubWatermarkScreenState.INFO) { screen ->
        when (screen) {
            CameraSubWatermarkScreenState.INFO -> {
                // Every callback is an empty lambda, so back, swipe, clear and edit actions do
                // nothing here.
                CameraSubWatermarkInfoScreen(
                    onBackPressed = {},
                    onWatermarkSwiped = {},
                    onClearWatermark = {},
                    onEdit = {})
            }
            CameraSubWatermarkScreenState.EDIT -> {
                CameraSubWatermarkEditScreen()
            }
            CameraSubWatermarkScreenState.UPDATE_WIFI -> {
                CameraSubWatermarkUpdateWifiScreen()
            }
        }
    }
}

@Composable
fun CameraSubWatermarkPreviewPage() {
    // The Surface supplies the theme's background and content colors.
    Surface(content = {CameraSubWatermarkPreview()})
}
