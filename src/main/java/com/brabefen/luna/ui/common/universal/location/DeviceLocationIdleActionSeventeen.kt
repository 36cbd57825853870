/*
 * Singleton zero-argument callback; invoking it runs an empty body and leaves all state untouched.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionSeventeen: () -> Unit {
    override fun invoke() {
    }

}
