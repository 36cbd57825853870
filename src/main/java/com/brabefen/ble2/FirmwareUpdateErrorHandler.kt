package com.brabefen.ble2

/**
 * Callback that receives the throwable behind a failed firmware update.
 */
interface FirmwareUpdateErrorHandler {
    /**
     * This method will get called if there is a firmware update error
     */
    fun onFirmwareUpdateError(error : Throwable)
}
