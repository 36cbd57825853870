package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import com.brabefen.luna.windowactuators.model.setup.ScanErrorType

object ScanErrorTypeArgument : (NavArgumentBuilder) -> Unit{
    override fun invoke(p1: NavArgumentBuilder) {
        // EnumType stores the value as Serializable, read back with getSerializable.
        p1.type = NavType.EnumType(ScanErrorType::class.java)
    }
}
