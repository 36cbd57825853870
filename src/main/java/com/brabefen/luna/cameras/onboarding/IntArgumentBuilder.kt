/*
 * Configures a navigation argument as integer-typed, for use wherever a NavArgumentBuilder lambda
 * is expected.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object IntArgumentBuilder : Function1<NavArgumentBuilder, Unit> {
    
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
    }
}
