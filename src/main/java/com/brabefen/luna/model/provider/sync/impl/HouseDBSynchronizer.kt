/*
 * Starts a house data sync through DatabaseSyncProxy, but only for a non-empty house id.
 */
package com.brabefen.luna.model.provider.sync.impl

import android.content.Context
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.provider.sync.intf.HouseDataSynchronizer
import io.reactivex.Single

class HouseDBSynchronizer : HouseDataSynchronizer {

    override fun synchronizeHouse(context: Context, houseId: String): Single<Boolean> =
        houseId.isNotEmpty().let {
            // An empty id gives an error Single carrying NullPointerException, and no sync is
            // started.
            when (it) {
                true -> DatabaseSyncProxy.performHouseSync(context, houseId)
                else -> Single.error { NullPointerException("House id is empty") }
            }
        }
}
