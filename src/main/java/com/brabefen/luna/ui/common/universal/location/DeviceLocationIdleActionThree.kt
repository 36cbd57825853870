/*
 * Singleton callback with no parameters; invoking it returns immediately and changes no state at
 * all.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionThree: () -> Unit {
    override fun invoke() {
    }

}
