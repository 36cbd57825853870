/*
 * Saves the current Wi-Fi connection info into a state map and later reconnects to that network.
 * saveState stores the WifiInfo under "networkInfo". restoreState reads it back and skips
 * reconnecting when no network was connected. Otherwise it asks APUtils to reconnect by network id
 * and SSID with a request that needs internet capability. Each failure is logged and returned as
 * an error code in a BasicOperationResult rather than thrown.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.utils.wifi.RequestErrorCode
import com.brabefen.luna.wifi.setup.APUtils
import com.brabefen.luna.wifi.setup.push.error.DeviceStateArchiverErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceStateUnarchiverErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceStateArchiver
import org.slf4j.LoggerFactory

class LegacyWifiStateArchiver(private val mContext: Context) : DeviceStateArchiver {

    companion object {
        private val logger = LoggerFactory.getLogger(LegacyWifiStateArchiver::class.java.simpleName)
    }

    override fun saveState(outState: MutableMap<String, Any>): BasicOperationResult<Unit, DeviceStateArchiverErrorCode, Throwable> {
        // Without a WifiManager there is nothing to save, so it returns ILLEGAL_DEVICE_STATE
        // instead of throwing.
        val wifiManager: WifiManager? = mContext.applicationContext.getSystemService(WifiManager::class.java)
        if(wifiManager == null) {
            val error = IllegalStateException("Could not find the Wifi Manager.  Wifi may not be an option on this device")
            logger.error(error.message, error)
            return BasicOperationResult(DeviceStateArchiverErrorCode.ILLEGAL_DEVICE_STATE, error)
        }

        // This key must match the one restoreState reads back.
        outState["networkInfo"] = wifiManager.connectionInfo

        return BasicOperationResult(Unit)
    }

    override fun restoreState(inState: Map<String, Any?>): BasicOperationResult<Unit, DeviceStateUnarchiverErrorCode, Throwable> {
        logger.info("Restoring State")
        val applicationContext = mContext.applicationContext

        val wifiManager: WifiManager? = applicationContext.getSystemService(WifiManager::class.java)
        if(wifiManager == null) {
            val error = IllegalStateException("Could not find the Wifi Manager.  Wifi may not be an option on this device.  How the H... did we get here??!")
            logger.error(error.message, error)
            return BasicOperationResult(DeviceStateUnarchiverErrorCode.ILLEGAL_DEVICE_STATE, error)
        }

        // Precondition: saveState has already filled this map, because a missing entry makes the
        // cast throw instead of returning an error result.
        val networkInfo = inState["networkInfo"] as WifiInfo
        val networkId = networkInfo.networkId
        // WifiInfo reports a network id of -1 when no network was connected, so there is nothing
        // to restore and the call counts as success.
        if(-1 == networkId){
            logger.info("No previously connected wifi network")
            return BasicOperationResult(Unit)
        }

        logger.info("Restoring wifi state: net=$networkId")
        // Removes every match of PATTERN_QUOTE from the SSID, and a null SSID becomes an empty
        // string.
        val ssid = BrabeFenUtils.PATTERN_QUOTE.matcher(networkInfo.ssid ?: "").replaceAll("")
        val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

        logger.info("Connecting to wifi network")
        val networkConnectionResult = APUtils.connectToWifiNetwork(applicationContext, wifiManager, networkId, request, ssid)
        val errorCode: RequestErrorCode? = networkConnectionResult.errorCode
        // A non-null error code is the only failure test, and it maps to UNARCHIVE_FAILED carrying
        // the connection error.
        if (errorCode != null) {
            val error = networkConnectionResult.error
            logger.logErrorCode(errorCode, error)
            return BasicOperationResult(DeviceStateUnarchiverErrorCode.UNARCHIVE_FAILED, error)
        }

        val connectedWrapper: NetworkConnectionWrapper = networkConnectionResult.requireSuccess()
        logger.debug("Connected to network $connectedWrapper")
        // The wrapper is closed before returning, so the connection handle is not passed on to the
        // caller.
        connectedWrapper.close()

        logger.info("Wifi Restoration complete")
        return BasicOperationResult(Unit)
    }
}
