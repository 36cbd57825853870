/*
 * Function object that writes one debug log line per invocation.
 */
package com.brabefen.luna.windowactuators.setup.view

internal object BackHandlerLogAction : () -> Unit {
    override fun invoke() = LOGGER.debug("back handler at WASetupChooseHubScreen")
}
