/*
 * Returns a callback that hands each bitmap it receives straight to the view model's snapshot
 * handler.
 */
package com.brabefen.luna.cameras.livestream.view

import android.graphics.Bitmap

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal fun snapshotAvailableAction(viewModel: CameraLiveStreamViewModel): (Bitmap) -> Unit =
    { bitmap -> viewModel.onSnapshotAvailable(bitmap) }
