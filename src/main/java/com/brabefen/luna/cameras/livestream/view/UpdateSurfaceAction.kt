/*
 * Returns a callback that hands each texture view renderer it receives to the view model's
 * updateSurface, so the view model gets the current rendering view.
 */
package com.brabefen.luna.cameras.livestream.view

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer

internal fun updateSurfaceAction(viewModel: CameraLiveStreamViewModel): (TextureViewRenderer) -> Unit =
    { view -> viewModel.updateSurface(view) }
