/*
 * Wires crash reporting into the app-wide Hilt component. Requests for CrashlyticsHelper receive a
 * FirebaseCrashlyticsHelper, which is constructed with the single FirebaseCrashlytics instance
 * provided below.
 */
package com.brabefen.luna.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
interface CrashlyticsModule {

    @Binds
    fun bindsCrashlyticsHelper(impl: FirebaseCrashlyticsHelper): CrashlyticsHelper

    companion object {

        @Provides
        @Singleton
        @JvmStatic
        fun providesCrashlyticsHelper(): FirebaseCrashlytics {
            return Firebase.crashlytics
        }
    }
}
