/*
 * Singleton callback with no parameters; its empty invoke body means calls have no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionFourteen: () -> Unit {
    override fun invoke() {
    }

}
