/*
 * Function object that pops one destination off the controller's back stack.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController

class PopBackStackAction(private val controller: NavHostController): () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
