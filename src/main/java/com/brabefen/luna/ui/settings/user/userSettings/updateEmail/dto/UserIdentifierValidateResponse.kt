package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of v2/validate/{idType}: the step token that carries the flow on (e.g. to set a new
 * password after the old one was checked). Gson can leave it null.
 */
data class UserIdentifierValidateResponse(
    @SerializedName("stepToken") val stepToken: String?
)
