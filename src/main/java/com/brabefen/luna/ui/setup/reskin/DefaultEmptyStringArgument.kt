/*
 * Sets a navigation argument builder's default value to the empty string.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.navigation.NavArgumentBuilder

object DefaultEmptyStringArgument {
    fun setDefaultEmpty(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = ""
    }
}
