/*
 * Hilt wiring for app-wide tracing: PerformanceHelper resolves to FirebasePerformanceHelper, whose
 * FirebasePerformance comes from the singleton Firebase.performance provider.
 */
package com.brabefen.luna.performance

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.ktx.performance
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@InstallIn(SingletonComponent::class)
@Module
internal interface PerformanceModule {
    @Binds
    fun bindsPerformanceHelper(impl: FirebasePerformanceHelper): PerformanceHelper

    companion object {
        @Provides
        @[Singleton JvmStatic]
        fun providesPerformanceHelper(): FirebasePerformance = Firebase.performance
    }
}
