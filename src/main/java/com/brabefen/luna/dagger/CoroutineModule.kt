/*
 * Supplies the three standard coroutine dispatchers under distinct qualifiers. It also supplies
 * one app-wide scope that runs on the IO dispatcher.
 */
package com.brabefen.luna.dagger

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutineModule {
    @DefaultDispatcher
    @Provides
    @JvmStatic
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @IODispatcher
    @Provides
    @JvmStatic
    fun provideIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @MainDispatcher
    @Provides
    @JvmStatic
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @ApplicationScope
    @Provides
    @Singleton
    fun providesCoroutineScope(@IODispatcher dispatcher: CoroutineDispatcher): CoroutineScope {
        // SupervisorJob stops one failing child from cancelling the scope and its siblings.
        // Nothing here ever cancels the scope, so work launched in it lasts as long as the app
        // process.
        return CoroutineScope(SupervisorJob() + dispatcher)
    }
}
