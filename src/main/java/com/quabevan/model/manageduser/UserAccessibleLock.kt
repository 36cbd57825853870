/*
 * Holds one lock that a user or invited user can reach, with its house rules, access level and an
 * optional UI warning. It also records whether each credential type is configured: entry code,
 * RFID, fingerprint, face, palm, pin-to-finger and inside-door pin. The secondary constructor
 * builds it from a UserAccessibleLockData record plus the person's id.
 */
package com.quabevan.model.manageduser

import com.quabevan.model.data.manageduser.UserAccessibleLockData
import com.quabevan.network.model.HouseUserRules

data class UserAccessibleLock(
    val lockId: String,
    val lockName: String,
    val rules: HouseUserRules,
    val accessLevel: AccessLevel,
    val entryCode: ConfiguredValue,
    val rfidAccess: ConfiguredValue,
    val fingerprintAccess: ConfiguredValue,
    val face: ConfiguredValue,
    val associatedPinToFinger: ConfiguredValue,
    val uiWarning: String?,
    /**
     * Either a user id or an invited user's id.
     */
    val userIdOrInvitedUserId: String,
    val insideDoorPin: ConfiguredValue,
    val palm: ConfiguredValue
    ) {
    /**
     * Wraps the record's rules in HouseUserRules and passes each of the seven credential fields
     * through ConfiguredValue.translate. It copies uiWarning unchanged into the nullable property.
     */
    constructor(lockData: UserAccessibleLockData,
                userIdOrInvitedUserId: String,
    ) : this(
        lockId = lockData.lockId,
        lockName = lockData.lockName,
        rules = HouseUserRules(lockData.rules),
        accessLevel = AccessLevel.translate(lockData.accessLevel),
        entryCode = ConfiguredValue.translate(lockData.entryCode),
        rfidAccess = ConfiguredValue.translate(lockData.rfidAccess),
        fingerprintAccess = ConfiguredValue.translate(lockData.fingerprintAccess),
        face = ConfiguredValue.translate(lockData.face),
        associatedPinToFinger = ConfiguredValue.translate(lockData.associatedPinToFinger),
        uiWarning = lockData.uiWarning,
        userIdOrInvitedUserId = userIdOrInvitedUserId,
        insideDoorPin = ConfiguredValue.translate(lockData.insideDoorPin),
        palm = ConfiguredValue.translate(lockData.palm)
    )
}
