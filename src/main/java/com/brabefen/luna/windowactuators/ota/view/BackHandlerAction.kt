/*
 * Callable back handler whose only effect is a debug log under the WaOtaUpdatingScreen logger
 * name.
 */
package com.brabefen.luna.windowactuators.ota.view
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaOtaUpdatingScreen")

private class BackHandlerAction : () -> Unit {
    override fun invoke() {
        logger.debug("back handler at WaOtaUpdatingScreen")
    }
}
