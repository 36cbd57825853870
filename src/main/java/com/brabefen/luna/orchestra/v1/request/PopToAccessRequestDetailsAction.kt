/*
 * Function object that pops back to the access request details route; inclusive is false, so that
 * destination stays on top.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.navigation.NavHostController
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes

class PopToAccessRequestDetailsAction(private val controller: NavHostController): () -> Unit {
    override fun invoke() {
        controller.popBackStack(AccessDetailsRoutes.ACCESS_REQUEST_DETAILS.path, false)
    }
}
