/*
 * Sets a new password in two repository calls: the access token is exchanged for a step token
 * under the password identifier type, then that step token, the password and its confirmation go
 * to updatePassword.
 */
package com.brabefen.luna.ui.settings.user.password.usecase

import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class CreatePasswordUseCase @Inject constructor(
    private val userSettingRepository: UserSettingRepository
) {

    suspend operator fun invoke(
        accessToken: String,
        password: String,
        confirm: String
    ): AuResult<Unit> {
        return when (val exchangeResponse = userSettingRepository.exchangeStepToken(
            accessToken = accessToken,
            identifierType = UserIdentifyType.PASSWORD.value
        )) {
            is AuResult.Success -> {
                // Any Success body from the update is dropped and Unit returned; a Failure keeps
                // only its error.
                when (val updateResult = userSettingRepository.updatePassword(
                    exchangeResponse.value.stepToken,
                    password,
                    confirm
                )) {
                    is AuResult.Success -> AuResult.Success(Unit)
                    is AuResult.Failure -> AuResult.Failure(error = updateResult.error)
                }
            }
            is AuResult.Failure -> {
                // A failed exchange stops the flow, so updatePassword is never called.
                AuResult.Failure(error = exchangeResponse.error)
            }
        }
    }
}
