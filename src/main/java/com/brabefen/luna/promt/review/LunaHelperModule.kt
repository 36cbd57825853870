/*
 * Hilt binding so injecting LunaHelperDelegate in the singleton component yields a new
 * GlobalLunaHelper.
 */
package com.brabefen.luna.promt.review

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
internal abstract class LunaHelperModule {

    @Binds
    abstract fun bindsLunaHelperDelegate(
        lunaHelperImpl: GlobalLunaHelper
    ): LunaHelperDelegate
}
