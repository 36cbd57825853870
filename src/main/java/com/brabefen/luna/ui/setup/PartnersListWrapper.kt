/*
 * Wraps a fixed list of access partners and finds the one whose name is exactly "Airbnb".
 */
package com.brabefen.luna.ui.setup

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner

class PartnersListWrapper(private val mPartnersList: List<BrabeFenAccessPartner>) {
    val airbnbPartner: BrabeFenAccessPartner?
        get() {
            // Scans the list on every read and returns the first case-sensitive match; an empty
            // list or no match gives null.
            mPartnersList.forEach { partner ->
                if (AIRBNB_NAME == partner.name) {
                    return partner
                }
            }
            return null
        }

    companion object {
        @VisibleForTesting
        const val AIRBNB_NAME = "Airbnb"
    }
}
