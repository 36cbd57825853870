/*
 * Hands each new renderer to the activity and the view model.
 */
package com.brabefen.luna.cameras.livestream

import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer

/**
 * Binds the video surface
 */
internal class SurfaceBinder(private val activity: IncomingVideoCallActivity) :
    (TextureViewRenderer) -> Unit {
    override fun invoke(it: TextureViewRenderer) {
        // Kept so later scale updates can reach it.
        activity.renderer = it
        activity.viewModel.updateSurface(it)
    }
}
