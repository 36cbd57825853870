/*
 * Builds the live stream view model; fromButtonPush defaults to false.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface CameraLiveStreamViewModelFactory {
    fun create(fromButtonPush: Boolean = false): CameraLiveStreamViewModel
}
