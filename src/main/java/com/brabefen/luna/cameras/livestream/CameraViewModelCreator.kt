package com.brabefen.luna.cameras.livestream

import androidx.lifecycle.ViewModel
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModelFactory

/**
 * Creates the live stream view model through the given factory.
 */
internal object CameraViewModelCreator : (CameraLiveStreamViewModelFactory) -> ViewModel {
    /**
     * Always passes true to create, so every view model built here gets that flag.
     */
    override fun invoke(it: CameraLiveStreamViewModelFactory): ViewModel = it.create(true)
}
