/*
 * Singleton zero-argument callback; invoking it runs an empty body and touches no state at all.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionEleven: () -> Unit {
    override fun invoke() {
    }

}
