package com.brabefen.luna.model.provider.mod.impl

import com.brabefen.luna.model.provider.mod.intf.BridgeModProvider
import com.brabefen.luna.network.http.BrabeFenAPIClient
import io.reactivex.Single

/**
 * Implementation of [BridgeModProvider] interface.
 * It will contact the BrabeFen backend to perform the modification operations to the data.
 */
class BridgeApiModProvider : BridgeModProvider {

    override fun disconnectBridge(bridgeId: String): Single<Any> {
        // An empty id never reaches the backend; the Single fails with NullPointerException on
        // subscription.
        return if (bridgeId.isEmpty())
            Single.error { NullPointerException("Bridge id is empty") }
        else
            BrabeFenAPIClient.disconnectBridge(bridgeId)
    }

    /**
     * Changes the offline notification preferences on the target bridge, see [BrabeFenAPIClient.setOfflineNotificationsForBridge].
     *
     * @param bridgeId [String] the unique identification of the bridge.
     * @param enabled whether the bridge should send the notifications.
     * @return [Single] with [Boolean] value
     */
    override fun setOfflineNotificationsEnabled(bridgeId: String, enabled: Boolean): Single<Boolean> {
        return if (bridgeId.isEmpty())
            Single.error { NullPointerException("Bridge id is empty") }
        else {
            BrabeFenAPIClient.setOfflineNotificationsForBridge(bridgeId, enabled)
                    .flatMap { Single.just(enabled) }
        }
    }
}
