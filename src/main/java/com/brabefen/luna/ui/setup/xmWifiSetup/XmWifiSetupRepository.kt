package com.brabefen.luna.ui.setup.xmWifiSetup

import com.brabefen.luna.model.xmWifiSetup.VendorinfosResponse
import com.brabefen.luna.model.xmWifiSetup.XmWifiSetupResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper

import javax.inject.Inject

/**
 * Repository for handling Xm WiFi setup operations.
 */
class XmWifiSetupRepository @Inject constructor(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    /**
     * Get config for regions.
     *
     * @param platform platform
     * @param array Area List
     *
     * @return [VendorinfosResponse] when search is successful
     */
    suspend fun xmGetWifiConfigureParams(platform: String, array: List<String>) =
        brabeFenAPIClientWrapper.getXmConfig(platform, array)

    /**
     * Get wifi config key
     *
     * @param lockSerialNumber lock serial number
     * @param wifiModuleSerialNumber wifi module serial number
     * @param retryToken token from a previous request, if any
     * @return [XmWifiSetupResponse] when search is successful
     */
    suspend fun xmGetWifiKey(
        lockSerialNumber: String,
        wifiModuleSerialNumber: String,
        retryToken: String?
    ) =
        brabeFenAPIClientWrapper.getXmWifikey(lockSerialNumber, wifiModuleSerialNumber, retryToken)
}
