/*
 * Turns a model Lock into a Parcelable snapshot of its id, name, house and optional bridge, so it
 * can travel between Android components.
 */
package com.brabefen.luna.orchestra.util.simplified

import android.os.Parcelable
import com.brabefen.luna.model.Lock
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LockInfo constructor(
    val id: String,
    val name: String,
    var lockDescription: String?,
    val houseInfo: HouseInfo,
    val bridgeInfo: BridgeInfo?
) : Parcelable {

    companion object {

        @JvmStatic
        fun fromLock(lock: Lock, lockDescription: String? = null): LockInfo {
            return LockInfo(
                id = lock.id,
                name = lock.name,
                lockDescription = lockDescription,
                houseInfo = HouseInfo(lock.houseID, lock.houseName),
                bridgeInfo = lock.bridge?.let { BridgeInfo.fromBridge(it) }
            )
        }

    }

}
