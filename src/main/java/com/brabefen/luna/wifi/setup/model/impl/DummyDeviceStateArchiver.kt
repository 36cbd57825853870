/*
 * Implements device state archiving as a no-op. Saving and restoring each build a result from Unit
 * alone, log one info line and return, without reading or writing any state.
 */
package com.brabefen.luna.wifi.setup.model.impl

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.push.error.DeviceStateArchiverErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceStateUnarchiverErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceStateArchiver

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DummyDeviceStateArchiver : DeviceStateArchiver {
    /**
     * The incoming map is ignored, so restoring changes nothing and builds its result without any
     * error code or throwable.
     */
    override fun restoreState(inState: Map<String, Any?>): BasicOperationResult<Unit, DeviceStateUnarchiverErrorCode, Throwable> {
        val ret = BasicOperationResult<Unit, DeviceStateUnarchiverErrorCode, Throwable>(Unit)
        logger.info("Dummy device state restoration completed")
        return ret
    }

    /**
     * Nothing is put into outState, so the caller's map is left exactly as it was passed in.
     */
    override fun saveState(outState: MutableMap<String, Any>): BasicOperationResult<Unit, DeviceStateArchiverErrorCode, Throwable> {
        val ret = BasicOperationResult<Unit, DeviceStateArchiverErrorCode, Throwable>(Unit)
        logger.info("Dummy device state save completed")
        return ret
    }
    companion object {
        /**
         * The logger is named by the class's simple name, not its fully qualified name.
         */
        private val logger: Logger = LoggerFactory.getLogger(DummyDeviceStateArchiver::class.java.simpleName)
    }

}
