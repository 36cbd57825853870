package com.brabefen.luna.model.provider.mod.intf

import io.reactivex.Single

/**
 * Both calls report failure as a Single error; the disconnect result value means nothing beyond
 * success.
 */
interface BridgeModProvider {
    /**
     * Enable or Disable Offline Notifications for a given bridge
     * Returns [Single] boolean complete with the result value if set successfully, error otherwise
     */
    fun setOfflineNotificationsEnabled(bridgeId: String,
                                       enabled: Boolean): Single<Boolean>

    /**
     * Disconnect a given bridge remotely
     * Returns [Single] complete if disconnected successfully, error otherwise
     */
    fun disconnectBridge(bridgeId: String): Single<Any>
}
