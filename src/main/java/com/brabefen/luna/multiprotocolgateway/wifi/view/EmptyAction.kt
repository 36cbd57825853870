/*
 * A shared function object that does nothing when invoked.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
