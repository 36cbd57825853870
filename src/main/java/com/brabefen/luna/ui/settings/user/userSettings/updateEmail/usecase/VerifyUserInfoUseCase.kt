/*
 * Runs the verification steps for a user identifier by passing each call on to
 * UserSettingRepository. userIdentifierValidation chains two calls: it swaps an access token for a
 * step token, then validates the identifier with that step token. The requiredCaptcha flag from
 * the first call decides whether the second call uses recaptcha. validateUserIdentifier is a
 * separate call that sends a code with a step token. The class keeps no state between calls.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.usecase

import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.ExchangeStepTokenResponse
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.UserIdentifierValidateResponse
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto.UserIdentifierValidationResponse
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class VerifyUserInfoUseCase @Inject constructor(
    private val userSettingRepository: UserSettingRepository,
    private val recaptchaHelper: RecaptchaHelper,
) {
    /**
     * Used only by userIdentifierValidation; the type comes last here, unlike the public methods.
     */
    private suspend fun exchangeStepToken(
        accessToken: String,
        identifier: String,
        identifierType: String
    ): AuResult<ExchangeStepTokenResponse> = userSettingRepository.exchangeStepToken(
        accessToken, identifier, identifierType
    )

    /**
     * Hands the recaptcha helper and the useRecaptcha flag to the repository rather than running
     * captcha itself.
     */
    suspend fun identifierValidation(
        idType: String,
        stepToken: String,
        identifier: String,
        useRecaptcha: Boolean,
    ): AuResult<UserIdentifierValidationResponse> =
        userSettingRepository.validationUserIdentifier(
            idType,
            stepToken,
            identifier,
            recaptchaHelper,
            useRecaptcha,
        )

    /**
     * A Failure from the exchange skips validation, and a Failure from either step is rewrapped
     * into this return type. On success the pair holds the new step token, or an empty string if
     * the response had none, with the exchange's requiredCaptcha flag.
     */
    suspend fun userIdentifierValidation(
        idType: String,
        accessToken: String,
        identifier: String,
    ): AuResult<Pair<String, Boolean>> =
        when (val exchangeResult = exchangeStepToken(accessToken, identifier, idType)) {
            is AuResult.Failure -> AuResult.Failure(exchangeResult.error)
            is AuResult.Success ->
                when (
                    val result = identifierValidation(
                        idType,
                        exchangeResult.value.stepToken,
                        identifier,
                        exchangeResult.value.requiredCaptcha
                    )
                ) {
                    is AuResult.Failure -> AuResult.Failure(result.error)
                    is AuResult.Success -> AuResult.Success(Pair(result.value.stepToken ?: "", exchangeResult.value.requiredCaptcha))
                }
        }

    /**
     * Calls the repository directly, with no token exchange and no recaptcha.
     */
    suspend fun validateUserIdentifier (
        idType: String,
        stepToken: String,
        code: String,
        identifier: String,
    ): AuResult<UserIdentifierValidateResponse> = userSettingRepository.validateUserIdentifier(
        idType,
        stepToken,
        code,
        identifier
    )
}
