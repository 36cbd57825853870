/*
 * Groups the locks, doorbells, WA systems and alarm that one user can reach. The secondary
 * constructor builds it from ManagedUserData, wrapping each raw entry with the same user id.
 */
package com.quabevan.model.manageduser

import com.quabevan.model.data.manageduser.ManagedUserData

/**
 * This class contains lists of "user-accessible" devices which this user has access
 * to.
 */
data class ManagedUserDevices(
    val locks: List<UserAccessibleLock>,
    val doorbells: List<UserAccessibleDoorbell>,
    val waSystems: List<UserAccessibleWASystem>,
    val alarm: UserAccessibleAlarm
) {

    /**
     * Each list is mapped element by element in its original order. The one id goes into every
     * lock, doorbell, WA system and the alarm.
     */
    constructor(
        managedUserData: ManagedUserData,
        userIdOrInvitedUserId: String
    ): this (
        managedUserData.locks.map {
            UserAccessibleLock(it, userIdOrInvitedUserId)
        },
        managedUserData.doorbells.map {
            UserAccessibleDoorbell(it, userIdOrInvitedUserId)
        },
        managedUserData.waSystems.map {
            UserAccessibleWASystem(it, userIdOrInvitedUserId)
        },
        UserAccessibleAlarm(managedUserData.alarm, userIdOrInvitedUserId)
    )

}
