package com.brabefen.luna.ui.setup.bridgeV2.model

import android.os.Parcelable

/**
 * Parcelable bridge setup data in which each of the three identifiers may be null.
 */
interface BridgeSetupIntf: Parcelable {
    val bridgeId: String?
    val lockId: String?
    val serialNumber: String?
}
