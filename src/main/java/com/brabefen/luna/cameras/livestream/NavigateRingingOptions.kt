/*
 * Navigation options that pop the back stack up to and including the ringing route, which removes
 * it.
 */
package com.brabefen.luna.cameras.livestream

import androidx.navigation.NavOptionsBuilder

object NavigateRingingOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(route = CallRoute.RINGING.route) {
            inclusive = true
        }
    }
}
