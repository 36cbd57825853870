/*
 * Sends analytics calls nowhere, writing each one only as a debug line through SLF4J from a single
 * shared instance.
 */
package com.brabefen.luna.analytics.helper

import android.os.Bundle

import javax.inject.Inject
import javax.inject.Singleton

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Singleton
class StubAnalyticsHelper @Inject constructor() : AnalyticsHelper {
    companion object {
        val logger: Logger = LoggerFactory.getLogger(StubAnalyticsHelper::class.simpleName)
    }

    /**
     * Only the event name is logged, and the bundle contents never reach the log.
     */
    override fun logEvent(eventName: String, bundle: Bundle) {
        logger.debug("logEvent: ${eventName}")
    }

    override fun setUserProperty(prop: String, value: String) {
        logger.debug("setUserProperty: ${prop} = ${value}")
    }
}
