/*
 * Function object popping the controller's top destination, identical in behaviour to
 * PopBackStackAction.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

class PopBackStackAltAction(private val controller: NavHostController): () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
