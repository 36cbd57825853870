package com.brabefen.luna.windowactuators.setup.view

object BackHandler : () -> Unit {
	/**
	 * Only writes a debug line; nothing else happens when back is pressed.
	 */
	override fun invoke() {
		// uses the screen file's logger
		logger.debug("back handler at WASetupChooseDeviceScreen")
	}
}
