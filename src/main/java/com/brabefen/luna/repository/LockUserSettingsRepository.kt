/*
 * Reads and writes per-user lock settings through the injected API client, offering each operation
 * both as a suspend function returning AuResult and as an RxJava Single built on that same suspend
 * call. The Rx variants emit the Success value, and they throw the Failure error inside rxSingle
 * so that it reaches subscribers as a Single error.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.model.settings.lock.LockUserSettingsBooleanInput
import com.brabefen.luna.model.settings.lock.LockUserSettingsResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle

class LockUserSettingsRepository @Inject constructor(
    api: BrabeFenAPIClientWrapper,
) {
    private val apiClient = api

    suspend fun getLockUserSettings(lockId: String, userId: String, type: String): AuResult<LockUserSettingsResponse> {
        return apiClient.getLockUserSettings(lockId, userId, type)
    }

    fun getLockUserSettingsRx(lockId: String, userId: String, type: String): Single<LockUserSettingsResponse> {
        // rxSingle starts the suspend call only when subscribed, so each subscription sends a new
        // request.
        return rxSingle {
            when (val result = getLockUserSettings(lockId, userId, type)) {
                is AuResult.Success -> result.value
                is AuResult.Failure -> throw result.error
            }
        }
    }

    suspend fun setBooleanLockUserSetting(
        lockId: String,
        userId: String,
        type: String,
        enabled: Boolean,
    ): AuResult<Unit> {
        // The enabled flag and setting type travel together in one LockUserSettingsBooleanInput
        // body, while lockId and userId are passed separately.
        return apiClient.putLockUserBooleanSetting(lockId, userId, LockUserSettingsBooleanInput(enabled, type))
    }

    fun setBooleanLockUserSettingRx(
        lockId: String,
        userId: String,
        type: String,
        enabled: Boolean
    ): Single<Unit> {
        return rxSingle {
            when (val result = setBooleanLockUserSetting(lockId, userId, type, enabled)) {
                is AuResult.Success -> result.value
                is AuResult.Failure -> throw result.error
            }
        }
    }
}
