/*
 * Singleton zero-argument callback whose invoke has an empty body, so each call does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionEighteen: () -> Unit {
    override fun invoke() {
    }

}
