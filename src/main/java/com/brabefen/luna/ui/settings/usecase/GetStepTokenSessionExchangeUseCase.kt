/*
 * Exchanges an access token plus an identifier and its type for a step token through
 * UserSettingRepository, passing a reCAPTCHA action that defaults to UPDATE_IDENTIFIER. Success
 * yields the token; failure is logged and returned as an empty string, so no exception reaches
 * callers.
 */
package com.brabefen.luna.ui.settings.usecase

import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GetStepTokenSessionExchangeUseCase @Inject constructor(
    private val repository: UserSettingRepository
) {

    suspend operator fun invoke(
        accessToken: String,
        identifier: String,
        identifierType: String,
        captchaAction: RecaptchaExecuteAction = RecaptchaExecuteAction.UPDATE_IDENTIFIER
    ): String {
        // The when needs no else branch because it matches both Success and Failure.
        return when (val response = repository.exchangeStepToken(
            accessToken = accessToken,
            identifier = identifier,
            identifierType = identifierType,
            captchaAction = captchaAction
        )) {
            is AuResult.Success -> {
                LOG.info("Successfully get step token")
                response.value.stepToken
            }

            is AuResult.Failure -> {
                // Callers must treat a blank result as failure, since it is the only failure
                // signal they get.
                LOG.error("Failed to get step token", response.error)
                ""
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(GetStepTokenSessionExchangeUseCase::class.java)
    }
}
