/*
 * Hilt bindings that supply StubVideoStreamingHelper wherever VideoStreamingHelper is injected,
 * and StubVideoStreamingRepository for VideoStreamingRepository. Both bindings live in the
 * singleton component.
 */
package com.brabefen.luna.ui.videostreaming

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VideoStreamingModule {
    @Binds
    abstract fun bindsVideoStreamingHelper(
        stubVideoStreamingHelper: StubVideoStreamingHelper
    ): VideoStreamingHelper
    @Binds
    abstract fun bindsVideoStreamingRepository(
        stubVideoStreamingRepository: StubVideoStreamingRepository
    ): VideoStreamingRepository
}
