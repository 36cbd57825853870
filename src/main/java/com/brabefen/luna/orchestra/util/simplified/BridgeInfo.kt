/*
 * Holds a bridge id and its raw status string in parcelable form; the status type and online flag
 * are worked out from that string on every read.
 */
package com.brabefen.luna.orchestra.util.simplified

import android.os.Parcelable
import com.brabefen.luna.model.Bridge
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BridgeInfo(
    val id: String,
    val status: String
) : Parcelable {

    val isOnline: Boolean
        get() = statusType == StatusType.ONLINE

    /**
     * Matching is exact and case-sensitive, so a string like "Online" or "unknown" maps to
     * UNKNOWN.
     */
    val statusType: StatusType
        get() = when (status) {
            STATUS_ONLINE -> StatusType.ONLINE
            STATUS_OFFLINE -> StatusType.OFFLINE
            else -> StatusType.UNKNOWN
        }

    enum class StatusType {
        ONLINE, OFFLINE, UNKNOWN
    }

    companion object {

        const val STATUS_ONLINE = "online"
        const val STATUS_OFFLINE = "offline"
        const val STATUS_UNKNOWN = "unknown"

        /**
         * A bridge whose status object or current status is null gets STATUS_UNKNOWN.
         */
        @JvmStatic
        fun fromBridge(bridge: Bridge): BridgeInfo = BridgeInfo(
            id = bridge.getID(),
            status = bridge.bridgeStatus?.currentStatus ?: STATUS_UNKNOWN
        )
    }
}
