/*
 * Private no-op handler; calling invoke has no side effects or result.
 */
package com.brabefen.luna.windowactuators.ota.view

private class EmptyHandler : () -> Unit {
    override fun invoke() {}
}
