/*
 * Function object that pops back to the lock instructions route; inclusive is false, so that
 * destination stays on top.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes

class PopToLockInstructionsAction(private val controller: NavHostController): () -> Unit {
    override fun invoke() {
        controller.popBackStack(AccessDetailsRoutes.LOCK_INSTRUCTIONS.path, false)
    }
}
