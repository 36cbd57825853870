/*
 * Wires analytics into the app-wide Hilt graph, where each request for AnalyticsHelper gets a
 * FirebaseAnalyticsHelper built from the FirebaseAnalytics provided here.
 */
package com.brabefen.luna.analytics.helper

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AnalyticsModule {

    @Binds
    abstract fun bindsAnalyticsHelper(analyticsHelperImpl: FirebaseAnalyticsHelper): AnalyticsHelper

    companion object {

        /**
         * Singleton scope makes every injection share one Firebase.analytics instance, and
         * JvmStatic exposes the method as static.
         */
        @Provides
        @Singleton
        @JvmStatic
        fun provideFirebaseAnalytics(): FirebaseAnalytics {
            return Firebase.analytics
        }
    }
}
