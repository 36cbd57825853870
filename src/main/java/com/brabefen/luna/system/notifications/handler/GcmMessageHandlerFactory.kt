/*
 * Maps a message version to its handler. Each handler is created lazily on first request and then
 * reused for the life of the process.
 */
package com.brabefen.luna.system.notifications.handler

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.Injector
import com.brabefen.luna.system.notifications.handler.v3.GcmMessageHandlerV3

@StabilityInferred(parameters = 0)
object GcmMessageHandlerFactory {
    /**
     * The version 2 handler comes from the app's dependency-injection entry point, while the
     * others are constructed directly.
     */
    private val v2Handler: GcmMessageHandler by lazy { Injector.appEntryPoint.gcmMessageHandlerV2() }
    private val v3Handler: GcmMessageHandler by lazy { GcmMessageHandlerV3() }
    private val unversionedHandler: GcmMessageHandler by lazy { UnversionedGcmMessageHandler() }

    fun getGcmMessageHandler(version: GcmMessageVersion): GcmMessageHandler = when (version) {
        GcmMessageVersion.VERSION_2 -> v2Handler
        GcmMessageVersion.VERSION_3 -> v3Handler
        GcmMessageVersion.UNVERSIONED -> unversionedHandler
        // VERSION_1 shares the unversioned handler.
        GcmMessageVersion.VERSION_1 -> unversionedHandler
    }
}
