/*
 * Chooses, for each house user, between deleting their stored alarm credentials and re-syncing
 * them.
 */
package com.brabefen.luna.database

import com.quabevan.network.model.HouseUser

suspend fun CleanupUserCredentialsLambda(user: HouseUser, userID: String, utility: DatabaseSyncUtility, houseID: String) {
    // Only users other than userID who lack a credential are deleted; the userID user is always
    // synced.
    if (user.rules.alarmSchedules?.credentialId == null && user.id != userID) {
        utility.alarmRepository.deleteAlarmUserCredentialsFromDb(houseID, user.id)
    } else {
        utility.syncUserAlarmCredentials(user.id, houseID)
    }
}
