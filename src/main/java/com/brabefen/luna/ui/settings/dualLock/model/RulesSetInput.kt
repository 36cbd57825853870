/*
 * Holds a list of rule entries, which Gson reads and writes under the JSON key "rules".
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class RulesSetInput(
    @SerializedName("rules")
    val ruleList: List<RuleDetailSetInput>
)
