/*
 * Private no-op callable; invoke returns immediately without touching any state.
 */
package com.brabefen.luna.windowactuators.ota.view

private class EmptyCallback : () -> Unit {
    override fun invoke() {}
}
