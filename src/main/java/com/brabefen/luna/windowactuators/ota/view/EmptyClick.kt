/*
 * Private do-nothing click callable, usable wherever a () -> Unit is needed.
 */
package com.brabefen.luna.windowactuators.ota.view

private class EmptyClick : () -> Unit {
    override fun invoke() {}
}
