/*
 * Validates a password in two repository calls: the access token is exchanged for a step token
 * under the password identifier type, then validateUserIdentifier receives that step token with
 * the same type and the password.
 */
package com.brabefen.luna.ui.settings.user.password.usecase

import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.UserIdentifierValidateResponse
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class ValidatePasswordUseCase @Inject constructor(
    private val userSettingRepository: UserSettingRepository
) {
    suspend operator fun invoke(
        accessToken: String,
        password: String
    ): AuResult<UserIdentifierValidateResponse> {
        return when (val exchangeResponse = userSettingRepository.exchangeStepToken(
            accessToken = accessToken,
            identifierType = UserIdentifyType.PASSWORD.value
        )) {
            is AuResult.Success -> {
                // On success the validation response is returned unchanged for the caller to read;
                // a Failure is rebuilt carrying only its error.
                when (
                    val updateResult = userSettingRepository.validateUserIdentifier(
                        idType = UserIdentifyType.PASSWORD.value,
                        stepToken = exchangeResponse.value.stepToken,
                        password = password
                    )
                ) {
                    is AuResult.Success -> AuResult.Success(updateResult.value)
                    is AuResult.Failure -> AuResult.Failure(error = updateResult.error)
                }
            }
            is AuResult.Failure -> {
                // If the exchange fails, validation is never attempted.
                AuResult.Failure(error = exchangeResponse.error)
            }
        }
    }
}
