/*
 * Holds a rule identifier that Gson reads from the JSON key RuleID.
 */
package com.brabefen.luna.model.userAccess

import com.google.gson.annotations.SerializedName

data class RuleIdResponse(
    @SerializedName("RuleID")
    val ruleId: String
)
