/*
 * Keeps only houses whose type equals the OWNER access level and returns them as a new list, so an
 * empty input gives an empty list.
 */
package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.model.MyHouseData

object OwnerHouseFilter : (List<MyHouseData>) -> List<MyHouseData> {
    override operator fun invoke(houseList: List<MyHouseData>): List<MyHouseData> {
        return houseList.filter { it.type == UserAccessLevel.OWNER.level }
    }
}
