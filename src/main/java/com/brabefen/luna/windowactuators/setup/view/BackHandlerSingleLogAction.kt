/*
 * Stateless function object; each call writes one fixed debug message.
 */
package com.brabefen.luna.windowactuators.setup.view

internal object BackHandlerSingleLogAction : () -> Unit {
    override fun invoke() = LOGGER.debug("back handler at WASetupSingleChooseHubScreen")
}
