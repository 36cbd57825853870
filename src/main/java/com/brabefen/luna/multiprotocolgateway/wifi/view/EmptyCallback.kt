/*
 * A function object whose invocation has no effect at all.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

private object EmptyCallback : () -> Unit {
    override fun invoke() {}
}
