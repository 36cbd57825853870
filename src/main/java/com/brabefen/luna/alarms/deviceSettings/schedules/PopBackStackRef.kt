package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.navigation.NavHostController

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * The receiver must be a NavHostController, or the cast in popBack throws ClassCastException.
 */
class PopBackStackRef(receiver: Any) :
    AdaptedFunctionReference(0, receiver, NavHostController::class.java, "popBackStack", "popBackStack()Z", 8),
    Function0<Unit> {
    fun popBack() {
        val p = receiver as NavHostController
        // The Boolean result of popBackStack is discarded.
        p.popBackStack()
    }

    override fun invoke() {
        popBack()
    }
}
