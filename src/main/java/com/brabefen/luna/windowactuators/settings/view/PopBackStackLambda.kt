/*
 * Callback that pops the top destination off the given NavController's back stack on each call.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

internal class PopBackStackLambda(private val controller: NavController) : () -> Unit {

    override fun invoke() {
        controller.popBackStack()
    }

}
