package com.brabefen.luna.windowactuators.ota.view

/**
 * Only logs. It never navigates and never touches the view model.
 */
private class BackHandlerAction : () -> Unit {
    override fun invoke() {
        logger.debug("back handler at WaOtaUpdatingScreen")
    }
}
