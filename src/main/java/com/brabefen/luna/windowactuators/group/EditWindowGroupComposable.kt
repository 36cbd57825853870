/*
 * Supplies a navigation destination renderer that accepts a back stack entry but emits no UI; a
 * single shared instance lives in the companion.
 */
package com.brabefen.luna.windowactuators.group

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class EditWindowGroupComposable {

    /**
     * Callable only with an AnimatedVisibilityScope receiver.
     */
    @Composable
    fun AnimatedVisibilityScope.renderContent(
        backStackEntry: NavBackStackEntry
    ) {
        // This destination renders no content.
    }

    companion object {
        val instance = EditWindowGroupComposable()
    }
}
