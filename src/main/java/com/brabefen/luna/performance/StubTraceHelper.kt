/*
 * Debug-logs each trace call, prefixed with the trace name, recording nothing.
 */
package com.brabefen.luna.performance

import org.slf4j.LoggerFactory

class StubTraceHelper(private val name: String) : TraceHelper {

    companion object {
        private val logger = LoggerFactory.getLogger(StubTraceHelper::class.simpleName)
    }
    override fun incrementMetric(name: String, value: Long) {
        // this.name is the trace; plain name is the shadowing metric parameter.
        logger.debug("${this.name} increment metric $name: $value")
    }

    override fun start() {
        logger.debug("$name start")
    }

    override fun stop() {
        logger.debug("$name stop")
    }
}
