/*
 * Stores a house user as an entry-code user record and returns the outcome of the save.
 */
package com.brabefen.luna.database

import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.intermediary.UserData
import com.quabevan.network.model.HouseUser

suspend fun SaveUserDataLambda(user: HouseUser): Boolean {
    // Only the name and id are taken from the house user.
    return UserData(
        EntryCodeUser(
            user.name,
            "",
            user.id,
            ""
        )
    ).save()
}
