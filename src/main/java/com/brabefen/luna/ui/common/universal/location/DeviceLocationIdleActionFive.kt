/*
 * Singleton zero-argument callback whose empty invoke body makes each call a no-op.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionFive: () -> Unit {
    override fun invoke() {
    }

}
