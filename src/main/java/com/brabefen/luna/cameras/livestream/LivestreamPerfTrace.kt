package com.brabefen.luna.cameras.livestream

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import java.time.Duration
import java.time.Instant
import java.util.Collections
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Class that provides mechanics for performance measurement of Camera Live Streams.
 *
 * To start collection performance data, use [start], then :
 *
 * - [onEvent] can be used at various stages during live stream start
 * - [printToLogcat] will dump all of the event's timestamps with delta's between
 *   each event.
 *
 * N.B. [printToLogcat] can be sent at various events.
 * N.B. [start] is purely optional.
 */
class LivestreamPerfTrace {

    class TraceEvent(val name: String, val instant: Instant = Instant.now())

    /**
     * Singleton access to per-camera performance tracking.
     */
    companion object {

        /**
         * Keys may be null, so every call with a null id shares one trace. Entries are never
         * removed, so each id keeps its trace for the process lifetime.
         */
        private val instances = Collections.synchronizedMap(mutableMapOf<String?, LivestreamPerfTrace>())

        fun forCamera(doorbellId: String?): LivestreamPerfTrace {
            return instances.computeIfAbsent(doorbellId) { LivestreamPerfTrace() }
        }
    }

    private val logger: Logger = LoggerFactory.getLogger("LivestreamPerfTrace")
    private val events = mutableListOf<TraceEvent>()

    /**
     * Read once per instance, so start, onEvent and printing only record while this is true.
     */
    @VisibleForTesting
    var isDebug = AppFeaturesModel.isDebugModeEnabled()

    /** Total Time represents the last event timestamp * minus* the first event */
    val totalTime: Float
        get() {
            synchronized(events) {
                if (events.isNotEmpty()) {
                    // Millisecond precision is converted to seconds, so first at 0 ms and last at
                    // 1500 ms gives 1.5.
                    return Duration.between(events.first().instant, events.last().instant).toMillis() / 1000.0f
                }
            }
            return 0f
        }

    /** Log end state */
    fun printToLogcat() {
        if (isDebug) {
            logger.info("$this")
        }
    }

    fun start() {
        if (isDebug) {
            logger.info( "Camera Live Streaming Performance measurements are enabled.")
            synchronized(events) {
                events.clear()
                events.add(TraceEvent("start"))
            }
        }
    }

    /**
     * Clears even when debug is off, unlike start and onEvent.
     */
    fun stop() {
        synchronized(events) {
            events.clear()
        }
    }

    fun onEvent(name: String) {
        if (isDebug) {
            synchronized(events) {
                events.add(TraceEvent(name))
            }
        }
    }

    override fun toString(): String {
        if (isDebug) {
            synchronized(events) {
                // No events gives an empty string, not the banner lines.
                val first = events.firstOrNull() ?: return ""
                val builder = StringBuilder()
                val base = first.instant
                var prev = first.instant
                builder.append("==========================")
                builder.appendLine()
                for (event in events) {
                    // The first row is always 0, since prev starts at the first event.
                    val delta = Duration.between(prev, event.instant).toMillis() / 1000.0f
                    val total = Duration.between(base, event.instant).toMillis() / 1000.0f
                    builder.append("${event.name.padEnd(48, '.')} ${"Δ₋₁[$delta]".padEnd(16)} Δₜ[$total]")
                    builder.appendLine()
                    prev = event.instant
                }
                builder.append("^^^^^^^^^^^^^^^^^^^^^^^^^^")
                builder.appendLine()
                return builder.toString()
            }
        }
        return ""
    }
}
