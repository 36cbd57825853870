/*
 * Holds one user's alarm access, built from possibly missing raw alarm data plus the user or
 * invited-user id.
 */
package com.quabevan.model.manageduser

import com.quabevan.model.data.manageduser.UserAccessibleAlarmCredentials
import com.quabevan.model.data.manageduser.UserAccessibleAlarmData
import com.quabevan.network.model.HouseUserRules

data class UserAccessibleAlarm(
    val alarmId: String,
    val credentialId: String,
    val rules: HouseUserRules?,
    val accessLevel: AccessLevel,
    val userIdOrInvitedUserId: String,
    val areaDisarm: List<String>,
    val areaArm: List<String>,
    val credentials: List<UserAccessibleAlarmCredentials>
) {
    /**
     * With null alarmData this gives empty ids, null rules, access level NONE and empty lists.
     * Area lists prefer the top-level value, then the one inside rules, then empty.
     */
    constructor(
        alarmData: UserAccessibleAlarmData?,
        userIdOrInvitedUserId: String
    ): this(
        alarmData?.alarmId ?: "",
        alarmData?.credentialId ?: "",
        alarmData?.let { HouseUserRules(it.rules) },
        AccessLevel.translate(alarmData?.accessLevel ?: AccessLevel.NONE_STR),
        userIdOrInvitedUserId,
        alarmData?.areaDisarm ?: alarmData?.rules?.areaDisarm ?: emptyList(),
        alarmData?.areaArm ?: alarmData?.rules?.areaArm ?: emptyList(),
        alarmData?.credentials ?: emptyList()
    )
}
