/*
 * Passes each bridge request to the API client wrapper and returns its AuResult unchanged, with no
 * mapping, caching or error handling added here. Every method suspends, so it must be called from
 * a coroutine.
 */
package com.brabefen.luna.repository.bridge

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.bridge.CreateBridgeResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.wifi.setup.model.BridgeModel

class BridgeRemote(private val mApi: BrabeFenAPIClientWrapper) {

    suspend fun addLockToBridge(bridgeID: String, lockId: String): AuResult<Unit> =
        mApi.addLockToBridge(bridgeID, lockId)

    /**
     * Passes mfgBridgeId, lockId and model straight to the API's createBridge.
     */
    suspend fun createBridge(mfgBridgeId: String, lockId: String, model: BridgeModel): AuResult<CreateBridgeResponse> =
        mApi.createBridge(mfgBridgeId, lockId, model)

    suspend fun deleteLockFromBridge(bridgeID: String, lockId: String): AuResult<Unit> =
        mApi.deleteLockFromBridge(bridgeID, lockId)

    suspend fun disconnectBridgeSuspend(bridgeID: String): AuResult<Unit> =
        mApi.disconnectBridgeSuspend(bridgeID)

    /**
     * Gets one bridge by ID through getBridgeInfo, while getBridgesFromAPI below returns a
     * String-keyed map of bridges.
     */
    suspend fun getBridgeFromAPI(bridgeID: String): AuResult<Bridge> =
        mApi.getBridgeInfo(bridgeID)

    suspend fun getBridgesFromAPI(): AuResult<Map<String, Bridge>> =
            mApi.getUserBridgesCoroutine()

    suspend fun isBridgeOnline(bridgeID: String): AuResult<Boolean> =
        mApi.isBridgeOnline(bridgeID)

}
