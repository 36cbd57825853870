/*
 * Callable that toggles video cropping on the given view model when invoked.
 */
package com.brabefen.luna.cameras.livestream

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal class VideoCropToggleRef(private val viewModel: CameraLiveStreamViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.toggleVideoCrop()
    }
}
