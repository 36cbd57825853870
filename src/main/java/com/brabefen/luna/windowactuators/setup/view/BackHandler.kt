/*
 * Singleton no-argument callback that only writes a debug line through the file-level logger and
 * takes no other action.
 */
package com.brabefen.luna.windowactuators.setup.view
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupChooseDeviceScreen")

object BackHandler : () -> Unit {
	override fun invoke() {
		logger.debug("back handler at WASetupChooseDeviceScreen")
	}
}
