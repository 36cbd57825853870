/*
 * Hilt binding that makes GlobalSignInWithGoogle the app-wide SignInWithGoogleDelegate wherever
 * one is injected.
 */
package com.brabefen.luna.onboard.common.usecase

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class SignInWithGoogleModule {
    @Binds
    abstract fun bindsSignInWithGoogle(signInWithGoogle: GlobalSignInWithGoogle): SignInWithGoogleDelegate
}
