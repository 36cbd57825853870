/*
 * Singleton callback taking no arguments; every invocation returns at once with no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionFifteen: () -> Unit {
    override fun invoke() {
    }

}
