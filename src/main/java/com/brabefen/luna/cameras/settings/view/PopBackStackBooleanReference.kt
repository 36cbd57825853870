/*
 * Wraps popBackStack as a function that returns whether a back stack entry was popped.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class PopBackStackBooleanReference(private val controller: NavHostController) : () -> Boolean {
    override fun invoke(): Boolean = controller.popBackStack()
}
