/*
 * Groups the network and house-data calls used by the access-management screens. Most methods
 * forward straight to the API client wrapper. The two device queries go to HouseRepo and convert
 * its result to AuResult through adapt. getUserAccessRuleQueryResult builds on
 * getUserAccessibleDevices, turning the user's alarm arm and disarm areas into a single access
 * rule. No state is kept between calls beyond the two injected dependencies.
 */
package com.brabefen.luna.ui.settings.accessManagement

import java.util.Locale
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.CreateUserSlotResponse
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialListResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.UpdateCredentialRequest
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.adapt
import com.quabevan.data.HouseRepo
import com.quabevan.model.manageduser.ManagedUserDevices
import com.quabevan.network.ApiResponse

class AccessControlRepository(
    private val mApiClient: BrabeFenAPIClientWrapper,
    private val mHouseRepo: HouseRepo
) {

    /**
     * Returns ApiResponse rather than the AuResult that the other calls here return, so callers
     * must handle it differently.
     */
    suspend fun getUserInfo(userId: String): ApiResponse<User.UserInfo> {
        return mApiClient.getUserInfo(userId)
    }

    suspend fun getInvitedUserAccessibleDevices(
        houseId: String,
        invitedUserIds: List<String>): AuResult<ManagedUserDevices> = mHouseRepo.managedInvitedUserDevices(houseId, invitedUserIds).adapt()

    suspend fun getUserAccessibleDevices(
        houseId: String,
        managedUserId: String
    ): AuResult<ManagedUserDevices> = mHouseRepo.managedUserDevices(houseId, managedUserId).adapt()

    suspend fun checkSlotForCredential(
        lockId: String,
        userId: String,
        type: CredentialType,
        supportMultiCredential: Boolean
        ): AuResult<CreateUserSlotResponse> {
        return mApiClient.checkCredentialSlotForUser(lockId, userId, type.toString().lowercase(Locale.ROOT), supportMultiCredential)
    }

    suspend fun getMultiCredentialList(
        lockId: String,
        userId: String,
        credentialType: String
    ): AuResult<CredentialListResponse> {
        return mApiClient.getCredentialList(lockId, userId, credentialType)
    }

    suspend fun updateCredential(
        lockId: String,
        otherUserId: String,
        updateCredentialRequest: UpdateCredentialRequest
    ): AuResult<Unit> {
        return mApiClient.updateCredentialSuspend(lockId, otherUserId, updateCredentialRequest)
    }

    /**
     * The user's alarm access as rules: one rule holding the areas that the user may arm or
     * disarm, read from the user's accessible devices. A user with no alarm areas gets no rule.
     */
    suspend fun getUserAccessRuleQueryResult(houseId: String, userId: String): AuResult<List<UserAccessRule>> =
        when (val devices = getUserAccessibleDevices(houseId, userId)) {
            is AuResult.Success -> {
                // For example, arm [a1, a2] and disarm [a2, a3] give [a1, a2, a3]. distinct keeps
                // first-seen order and drops the repeated a2.
                val areaIds = (devices.value.alarm.areaArm + devices.value.alarm.areaDisarm).distinct()
                AuResult.Success(if (areaIds.isEmpty()) emptyList() else listOf(UserAccessRule(areaIds)))
            }
            is AuResult.Failure -> devices
        }

    /**
     * securityAreaIds is nullable, though getUserAccessRuleQueryResult only ever fills it with a
     * non-empty list.
     */
    data class UserAccessRule(val securityAreaIds: List<String>?)
}
