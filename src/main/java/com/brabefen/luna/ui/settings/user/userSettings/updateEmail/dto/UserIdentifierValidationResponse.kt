package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of v2/validation/{idType}: the step token to send with the code. Gson can leave it null.
 */
data class UserIdentifierValidationResponse(
    @SerializedName("stepToken") val stepToken: String?
)
