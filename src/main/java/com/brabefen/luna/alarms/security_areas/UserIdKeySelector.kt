/*
 * Gives each HouseUser's id as its stable item key in lazy lists.
 */
package com.brabefen.luna.alarms.security_areas

import com.quabevan.network.model.HouseUser

internal object UserIdKeySelector : (HouseUser) -> Any {
    override fun invoke(user: HouseUser): Any {
        return user.id
    }
}
