/*
 * Types a navigation argument as the ScanErrorType enum with no default; ScanErrorComposable reads
 * it back with getSerializable.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import com.brabefen.luna.windowactuators.model.setup.ScanErrorType

object ScanErrorTypeArgument : (NavArgumentBuilder) -> Unit{
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.EnumType(ScanErrorType::class.java)
    }
}
