/*
 * Navigation option that pops the back stack down to the disconnecting error route and keeps that
 * entry, since inclusive is left at its default of false.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavOptionsBuilder

object PopUpToErrorScreenOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo("link.to.lock.error.screen.disconnecting")
    }
}
