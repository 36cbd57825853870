/*
 * Contract for fetching a bridge and its offline-notification setting by id, each as a Single.
 */
package com.brabefen.luna.model.provider.data.intf

import com.brabefen.luna.model.Bridge
import io.reactivex.Single

/**
 * Data provider interface for bridges.
 */
interface BridgeDataProvider {

    fun getBridge(bridgeId: String): Single<Bridge>

    fun areOfflineNotificationsEnabled(bridgeId: String): Single<Boolean>
}
