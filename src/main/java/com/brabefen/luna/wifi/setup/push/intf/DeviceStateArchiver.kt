package com.brabefen.luna.wifi.setup.push.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.push.error.DeviceStateArchiverErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceStateUnarchiverErrorCode

/**
 * Generic interface for saving/restoring device state.
 */
interface DeviceStateArchiver {
    /**
     * Populates a map containing state
     * @param outState - map to be populated - should not be rebound to a new map.
     * @return the result of saving the state
     */
    fun saveState(outState: MutableMap<String, Any>): BasicOperationResult<Unit, DeviceStateArchiverErrorCode, Throwable>

    /**
     * Restores state from a map
     * @param inState - map containing the saved state.
     * @return the result of restoring the state
     */
    fun restoreState(inState: Map<String, Any?>): BasicOperationResult<Unit, DeviceStateUnarchiverErrorCode, Throwable>
}
