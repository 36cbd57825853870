/*
 * Holds one WA system hub that a user or invited user can reach, with its house rules and access
 * level.
 */
package com.quabevan.model.manageduser

import com.quabevan.model.data.manageduser.UserAccessibleWASystemData
import com.quabevan.network.model.HouseUserRules

data class UserAccessibleWASystem(
    val systemID: String,
    val hubName: String,
    val rules: HouseUserRules,
    val accessLevel: AccessLevel,
    /**
     * Either a user id or an invited user's id.
     */
    val userIdOrInvitedUserId: String) {

    /**
     * Maps the record's systemId into systemID, wraps its rules in HouseUserRules and translates
     * its access level.
     */
    constructor(waSystemData: UserAccessibleWASystemData,
                userIdOrInvitedUserId: String)
    : this(waSystemData.systemId,
           waSystemData.hubName,
           HouseUserRules(waSystemData.rules),
           AccessLevel.translate(waSystemData.accessLevel),
           userIdOrInvitedUserId)
}
