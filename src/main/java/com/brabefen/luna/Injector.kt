package com.brabefen.luna

import com.brabefen.luna.dagger.ApplicationEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * Reach into the app's singleton component from classes that Hilt does not build (models, helpers,
 * Java statics). The entry point is looked up on the application once and kept;
 * [initAppEntryPoint] looks it up again.
 */
object Injector {
    @Volatile
    private var entryPoint: ApplicationEntryPoint? = null

    /** Kotlin callers read the entry point as a property; Java callers use [getAppEntryPoint]. */
    val appEntryPoint: ApplicationEntryPoint
        @JvmName("appEntryPoint") get() = getAppEntryPoint()

    @JvmStatic
    fun getAppEntryPoint(): ApplicationEntryPoint = entryPoint ?: initAppEntryPoint()

    @JvmStatic
    fun initAppEntryPoint(): ApplicationEntryPoint =
        EntryPointAccessors.fromApplication(Luna.getApp(), ApplicationEntryPoint::class.java)
            .also { entryPoint = it }
}
