package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * This class represents a lambda used for the preview of [CameraDeviceInformation].
 * It wraps [CameraDeviceInformationIndoorPreviewLambda] in a [Surface].
 */
internal class CameraDeviceInformationIndoorSurfaceLambda {
    /**
     * Each call builds a new, stateless wrapper and composes it straight away.
     */
    companion object {
        val instance: @Composable () -> Unit = { CameraDeviceInformationIndoorSurfaceLambda().invoke() }
    }

    @Composable
    operator fun invoke() {
        // Surface gives the column the theme's surface background and content colour.
        Surface(content = CameraDeviceInformationIndoorPreviewLambda.instance)
    }
}
