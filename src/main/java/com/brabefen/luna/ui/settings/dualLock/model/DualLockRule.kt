/*
 * Holds the rule details read from a "rules" JSON array.
 */
package com.brabefen.luna.ui.settings.dualLock.model

import com.google.gson.annotations.SerializedName

data class DualLockRule(
    @SerializedName("rules") val ruleList: List<DualLockRuleDetail>
)
