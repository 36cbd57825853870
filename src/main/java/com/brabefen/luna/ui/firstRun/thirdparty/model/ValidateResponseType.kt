/*
 * Gson reads resolution strings such as account_created into these constants through their
 * SerializedName values, not through the constant names.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.google.gson.annotations.SerializedName

enum class ValidateResponseType {
    @SerializedName("account_created")
    VALIDATE_ACCOUNT_CREATED,

    @SerializedName("account_associated")
    VALIDATE_ACCOUNT_ASSOCIATED,

    @SerializedName("logged_in_to_previous_account")
    VALIDATE_LOGGED_IN_TO_PREVIOUS_ACCOUNT
}
