package com.brabefen.luna.ui.setup.reskin

import androidx.navigation.NavArgumentBuilder

/**
 * Sets the navigation argument's default value to an empty string.
 */
class EmptyStringArgSetter : (NavArgumentBuilder) -> Unit {

    private fun NavArgumentBuilder.applyEmptyDefault() {
        defaultValue = ""
    }

    /**
     * Lets one instance stand wherever a NavArgumentBuilder lambda is expected.
     */
    override fun invoke(navArgument: NavArgumentBuilder) = navArgument.applyEmptyDefault()
    companion object {
        // A single instance is enough because invoke holds no state.
        val instance = EmptyStringArgSetter()
    }
}
