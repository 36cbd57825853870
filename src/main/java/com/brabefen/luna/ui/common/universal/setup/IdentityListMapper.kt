/*
 * Is a function object that returns the given house list as it is, with no mapping.
 */
package com.brabefen.luna.ui.common.universal.setup

import com.brabefen.luna.model.MyHouseData

private class IdentityListMapper : (List<MyHouseData>) -> List<MyHouseData> {
    override fun invoke(houses: List<MyHouseData>): List<MyHouseData> {
        return houses
    }

    companion object {
        /**
         * IDENTITY is one shared instance, so callers need not create their own.
         */
        val IDENTITY = IdentityListMapper()
    }
}
