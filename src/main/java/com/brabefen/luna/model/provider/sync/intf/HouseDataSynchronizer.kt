package com.brabefen.luna.model.provider.sync.intf

import android.content.Context
import io.reactivex.Single

/**
 * Handles Data Updates based on [houseId]
 */
interface HouseDataSynchronizer {
    /**
     * Callers get the outcome through the Single, including failures such as an empty houseId.
     */
    fun synchronizeHouse(context: Context, houseId: String): Single<Boolean>
}
