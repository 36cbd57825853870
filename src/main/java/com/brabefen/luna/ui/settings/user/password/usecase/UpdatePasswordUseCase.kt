/*
 * Passes a step token, new password and confirmation straight to the repository's updatePassword
 * and returns its result unchanged, so the caller must already hold a step token.
 */
package com.brabefen.luna.ui.settings.user.password.usecase

import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class UpdatePasswordUseCase @Inject constructor(
    private val userSettingRepository: UserSettingRepository
) {

    suspend operator fun invoke(
        stepToken: String,
        password: String,
        confirm: String
    ): AuResult<SuccessResponse> {
        return userSettingRepository.updatePassword(stepToken, password, confirm)
    }
}
