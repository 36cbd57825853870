package com.brabefen.luna.model.provider.data.impl

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.provider.data.intf.BridgeDataProvider
import com.brabefen.luna.network.http.BrabeFenAPIClient
import io.reactivex.Single

/**
 * Implementation of [BridgeDataProvider] interface.
 * It will contact the BrabeFen backend to fetch the data.
 */
class BridgeApiDataProvider : BridgeDataProvider {

    override fun getBridge(bridgeId: String): Single<Bridge> {
        // An empty id fails through the Single's error path, so callers handle it like a backend
        // error; the exception is created only on subscription.
        return if (bridgeId.isEmpty())
            Single.error { NullPointerException("Bridge id is empty") }
        else
            BrabeFenAPIClient.getBridgeInfo(bridgeId)
    }

    /**
     * Gets the offline notification state of the bridge.
     *
     * @param bridgeId [String] the unique identification of the bridge.
     * @return [Single] with [Boolean] value
     */
    override fun areOfflineNotificationsEnabled(bridgeId: String): Single<Boolean> {
        // Same empty-id rule as getBridge.
        return if (bridgeId.isEmpty())
            Single.error { NullPointerException("Bridge id is empty") }
        else
            BrabeFenAPIClient.areOfflineNotificationsEnabled(bridgeId)
    }
}
