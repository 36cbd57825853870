/*
 * Returns a callback that asks the view model to take a snapshot on each invoke.
 */
package com.brabefen.luna.cameras.livestream.view

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal fun takeSnapshotAction(viewModel: CameraLiveStreamViewModel): () -> Unit =
    { viewModel.takeSnapshot() }
