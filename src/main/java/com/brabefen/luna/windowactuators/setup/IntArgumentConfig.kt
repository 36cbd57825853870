package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Types a nav argument as Int, with no default value set.
 */
object IntArgumentConfig : (NavArgumentBuilder) -> Unit{
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.IntType
    }
}
