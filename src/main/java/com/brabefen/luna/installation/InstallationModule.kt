/*
 * Hilt module for the singleton component that binds InstallationHelper to
 * FirebaseInstallationHelper and supplies the FirebaseInstallations that class needs from the
 * default Firebase app.
 */
package com.brabefen.luna.installation

import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.ktx.installations
import com.google.firebase.ktx.Firebase
import dagger.Binds
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@dagger.Module
@InstallIn(SingletonComponent::class)
interface InstallationModule {
    @Binds
    fun bindsInstallationHelper(impl: FirebaseInstallationHelper) : InstallationHelper

    companion object {
        @Provides
        @Singleton
        @JvmStatic
        fun providesInstallationHelper() : FirebaseInstallations {
            // Scoped as a singleton, so every injection shares one instance.
            return Firebase.installations
        }
    }
}
