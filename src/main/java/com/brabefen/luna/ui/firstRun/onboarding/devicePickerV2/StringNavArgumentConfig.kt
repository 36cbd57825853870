/*
 * Configures any navigation argument builder it is given as a string type whose default value is
 * an empty string.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object StringNavArgumentConfig : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = ""
    }
}
