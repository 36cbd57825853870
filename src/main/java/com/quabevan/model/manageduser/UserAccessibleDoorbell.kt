/*
 * Holds one doorbell that a user or invited user can reach, with that person's access level.
 */
package com.quabevan.model.manageduser

import com.quabevan.model.data.manageduser.UserAccessibleDoorbellData

data class UserAccessibleDoorbell(
    val doorbellId: String,
    val doorbellName: String,
    val accessLevel: AccessLevel,
    /**
     * Either a user id or an invited user's id.
     */
    val userIdOrInvitedUserId: String) {

    /**
     * Copies the id and name from the data record and converts its raw access level through
     * AccessLevel.translate.
     */
    constructor(doorbellData: UserAccessibleDoorbellData,
                userIdOrInvitedUserId: String)
    : this(doorbellData.doorbellId,
           doorbellData.doorbellName,
           AccessLevel.translate(doorbellData.accessLevel),
           userIdOrInvitedUserId)
}
