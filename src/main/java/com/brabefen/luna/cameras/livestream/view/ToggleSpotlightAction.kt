/*
 * Returns a callback that forwards each spotlight toggle to the view model's onToggleSpotlight
 * handler.
 */
package com.brabefen.luna.cameras.livestream.view

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal fun toggleSpotlightAction(viewModel: CameraLiveStreamViewModel): () -> Unit =
    { viewModel.onToggleSpotlight() }
