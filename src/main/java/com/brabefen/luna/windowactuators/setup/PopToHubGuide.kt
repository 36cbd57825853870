/*
 * Pops the back stack down to the HUB_GUIDE destination, leaving that destination on top.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavHostController

class PopToHubGuide(private val controller: NavHostController) : () -> Unit{
    override fun invoke() {
        controller.popBackStack("HUB_GUIDE", false)
    }


}
