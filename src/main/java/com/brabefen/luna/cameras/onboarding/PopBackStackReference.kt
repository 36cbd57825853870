/*
 * Wraps a navigation controller as a no-argument function that pops its back stack once on each
 * call.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

internal class PopBackStackReference(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
